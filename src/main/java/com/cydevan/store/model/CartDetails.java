/*
 * Holds one ordered product's name, quantity, unit price and line total as strings.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product row of an order, read by Gson from "productdetail".
 */
public class CartDetails {
    @SerializedName("productName")
    String productName;
    @SerializedName("quantity")
    String quantity;
    @SerializedName("price")
    String price;
    /**
     * Taken as sent; nothing here computes it from price and quantity.
     */
    @SerializedName("total")
    String total;

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal() {
        return total;
    }
}
