/*
 * Holds one pending order's ids, customer, dates, amounts and payment details as plain strings set
 * one by one, since no field carries a Gson name.
 */
package com.cydevan.store.model;

/**
 * One row of the pending list, filled from its JSON by the order screen.
 */
public class NewOrderDetails {

    /**
     * Every field stays null until its setter is called, and nothing here checks or converts the
     * values.
     */
    String orderID;
    String orderNumber;
    String cusName;
    String orderDate;
    String orderType;
    /**
     * Names such as cusMoblie and timeSolt are used as they stand by the getters and setters, so
     * renaming one means changing every caller.
     */
    String cusMoblie;
    String timeSolt;
    String totalAmount;
    String paymentMethod;
    String paymentType;
    String assoonas;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCusMoblie() {
        return cusMoblie;
    }

    public void setCusMoblie(String cusMoblie) {
        this.cusMoblie = cusMoblie;
    }

    public String getTimeSolt() {
        return timeSolt;
    }

    public void setTimeSolt(String timeSolt) {
        this.timeSolt = timeSolt;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Only a setter exists, and nothing in this class reads paymentMethod back, so only
     * paymentType is readable from a row.
     */
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getAssoonas() {
        return assoonas;
    }

    public void setAssoonas(String assoonas) {
        this.assoonas = assoonas;
    }
}
