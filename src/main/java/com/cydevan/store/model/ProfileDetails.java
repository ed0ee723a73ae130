/*
 * Result of a store profile lookup: a success flag, id, name, email, phone, logo, product counts
 * and totals, all as text.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileDetails implements Serializable {

    @SerializedName("success")
    public String success;
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("phone")
    public String phone;
    /**
     * Reads "restaurant_logo" and exposes it as store_logo.
     */
    @SerializedName("restaurant_logo")
    public String store_logo;
    /**
     * storeProduct and planProduct are also read by StoreProduct from the same keys.
     */
    @SerializedName("storeProduct")
    public String storeProduct;
    @SerializedName("planProduct")
    public String planProduct;

    /**
     * The totals and counts are text and must be parsed before any arithmetic.
     */
    @SerializedName("totalOrders")
    public String totalOrders;
    @SerializedName("totalCustomers")
    public String totalCustomers;
    @SerializedName("salesPrice")
    public String salesPrice;
    @SerializedName("deliveredCount")
    public String deliveredCount;
}
