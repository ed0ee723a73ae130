/*
 * Result of a single-product lookup: a success flag, a productUrl on the outer object, and one
 * nested product record. The record carries ids, name, description, tax and several flags as
 * Strings. It also holds nested category and sub-category objects, price variants in menu_details
 * and image entries in product_images. Each image entry has its own id, the product_id it belongs
 * to and an image value, while productUrl appears once per response.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetails implements Serializable{
    @SerializedName("productDetails")
    public ProductDetail productDetails;
    @SerializedName("success")
    public String success;
    @SerializedName("productUrl")
    public String productUrl;

    /**
     * Differs from StoreProduct.ProductList in two ways: its lists have no initialiser, and
     * product_images is typed as List rather than ArrayList.
     */
    public static class ProductDetail {
        @SerializedName("id")
        public String id;
        @SerializedName("category_id")
        public String category_id;
        @SerializedName("sub_category_id")
        public String sub_category_id;
        @SerializedName("restaurant_id")
        public String restaurant_id;
        @SerializedName("menu_name")
        public String menu_name;
        @SerializedName("price_option")
        public String price_option;
        @SerializedName("menu_addon")
        public String menu_addon;
        @SerializedName("menu_type")
        public String menu_type;
        @SerializedName("tax")
        public String tax;
        @SerializedName("favourite")
        public String favourite;
        @SerializedName("spicy_dish")
        public String spicy_dish;
        @SerializedName("popular_dish")
        public String popular_dish;
        @SerializedName("menu_description")
        public String menu_description;
        @SerializedName("status")
        public String status;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;
        @SerializedName("delete_status")
        public String delete_status;
        @SerializedName("category")
        public Category category;
        @SerializedName("sub_category")
        public Sub_category sub_category;
        @SerializedName("menu_details")
        public ArrayList<Menu_details> menu_details;
        /**
         * Gson fills a List field with its own list type, so callers should not assume a
         * particular implementation.
         */
        @SerializedName("product_images")
        public List<Product_images> product_images;

    }

    public static class Product_images {
        @SerializedName("id")
        public String id;
        @SerializedName("product_id")
        public String product_id;
        @SerializedName("image")
        public String image;
    }

    /**
     * Each entry is one price variant: original and compare prices as text, a sub name and a
     * quantity. Unlike ProductPrice.Menu_details, these fields default to null.
     */
    public static class Menu_details {
        @SerializedName("id")
        public String id;
        @SerializedName("menu_id")
        public String menu_id;
        @SerializedName("product_code")
        public String product_code;
        /**
         * The key "orginal_price" must match the JSON spelling.
         */
        @SerializedName("orginal_price")
        public String orginal_price;
        @SerializedName("compare_price")
        public String compare_price;
        @SerializedName("sub_name")
        public String sub_name;
        @SerializedName("quantity")
        public String quantity;

    }


    /**
     * Sub_category and Category have the same two fields but are distinct types and cannot be
     * assigned to each other.
     */
    public static class Sub_category {
        @SerializedName("id")
        public String id;
        @SerializedName("category_name")
        public String category_name;

    }


    public static class Category {
        @SerializedName("id")
        public String id;
        @SerializedName("category_name")
        public String category_name;

    }
}
