package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to an order status change.
 */
public class OrderStatusChange {

    @SerializedName("success")
    public String success;
    @SerializedName("message")
    public String message;
}
