/*
 * Holds one finished order's ids, delivery date, total, order type and payment type as strings,
 * with setters for code that fills it by hand instead of through Gson.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * One completed order. Filled by Gson from an "orderDetail" row, or by the history
 * screen's own parser from the same keys.
 */
public class CompleteOrders {

    /**
     * Two ids: orderID comes from "id" and orderNo from "order_id", so the two are not
     * interchangeable.
     */
    @SerializedName("id")
    String orderID;
    @SerializedName("order_id")
    String orderNo;
    /**
     * Only a setter exists; nothing in this class reads the delivery date back.
     */
    @SerializedName("delivered_date")
    String deliveryDate;
    @SerializedName("total")
    String grandTotal;
    @SerializedName("orderType")
    String orderType;
    @SerializedName("paymentType")
    String paymentType;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
