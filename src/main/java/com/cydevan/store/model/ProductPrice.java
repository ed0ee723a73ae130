/*
 * Holds a product's price variants under "menu_details". Each variant's fields start as empty
 * strings, so a key missing from the JSON leaves "" instead of null.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductPrice implements Serializable {
    /**
     * The list itself defaults to null when the key is absent.
     */
    @SerializedName("menu_details")
    public ArrayList<Menu_details> menu_details = null;

    public static class Menu_details {
        @SerializedName("id")
        public String id = "";
        @SerializedName("menu_id")
        public String menu_id = "";
        @SerializedName("product_code")
        public String product_code = "";
        /**
         * The key "orginal_price" must keep the JSON spelling.
         */
        @SerializedName("orginal_price")
        public String orginal_price = "";
        @SerializedName("compare_price")
        public String compare_price = "";
        @SerializedName("sub_name")
        public String sub_name = "";
        @SerializedName("quantity")
        public String quantity = "";

    }
}
