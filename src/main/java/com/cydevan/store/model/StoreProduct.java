/*
 * Result of the store's product list: a success flag, a productUrl, storeProduct and planProduct
 * values as text, and the products. Each product carries the same fields as
 * ProductDetails.ProductDetail. However, its two lists are ArrayLists initialised to null, and
 * menu_type starts as "", so a missing menu_type reads as empty instead of null. The nested types
 * copy the names and fields of those in ProductDetails but are separate classes, so values cannot
 * be assigned from one to the other.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreProduct implements Serializable {

    @SerializedName("success")
    public String success;
    /**
     * productList is null when the key is absent, not an empty list.
     */
    @SerializedName("productList")
    public ArrayList<ProductList> productList = null;
    @SerializedName("productUrl")
    public String productUrl;
    /**
     * These two values also appear in ProfileDetails under the same keys.
     */
    @SerializedName("storeProduct")
    public String storeProduct;
    @SerializedName("planProduct")
    public String planProduct;

    /**
     * Each entry is one product of the store. restaurant_id, category_id and sub_category_id are
     * text ids.
     */
    public static class ProductList {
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
        /**
         * Both lists are explicitly null until Gson finds their keys, so callers need a null check
         * before iterating.
         */
        @SerializedName("menu_details")
        public ArrayList<Menu_details> menu_details = null;
        @SerializedName("product_images")
        public ArrayList<Product_images> product_images = null;
        /**
         * Reads the same "menu_type" key as ProductDetails. The "" default survives only when the
         * key is missing.
         */
        @SerializedName("menu_type")
        public String menu_type = "";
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
     * Prices stay text. Unlike ProductPrice.Menu_details, these fields default to null.
     */
    public static class Menu_details {
        @SerializedName("id")
        public String id;
        @SerializedName("menu_id")
        public String menu_id;
        @SerializedName("product_code")
        public String product_code;
        /**
         * The key "orginal_price" must keep the JSON spelling.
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
