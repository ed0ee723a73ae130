/*
 * Holds one order's details as read from JSON. It covers customer contact, delivery address and
 * timing, the line items, and the money breakdown: sub total, tax, delivery charge, offer,
 * voucher, reward offer, tip and grand total. Each annotated field reads the JSON key named in its
 * @SerializedName, which often differs from the Java name. Every amount and percentage stays a
 * String, so a caller that does arithmetic must parse it and handle null or non-numeric text. The
 * getters and setters pass values through with no checks or conversion.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AcceptOrderDetails {
    /**
     * Reads the JSON key "payment_type" and is returned by getPaymentStatus. Its naming is the
     * reverse of paymentType below.
     */
    @SerializedName("payment_type")
    String paymentStatus;
    /**
     * The JSON "ref_number" is the value that getOrderNo returns.
     */
    @SerializedName("ref_number")
    String orderNo;
    @SerializedName("address")
    String cusAddress;
    @SerializedName("name")
    String cusName;
    @SerializedName("mail")
    String cusEmail;
    @SerializedName("phone")
    String cusMobile;
    /**
     * Has no annotation, so the JSON key must be "productdetail" exactly. It stays null when that
     * key is absent.
     */
    public ArrayList<CartDetails> productdetail;
    /**
     * Sub total, tax and delivery charge are raw text, and nothing here checks that they are
     * numeric.
     */
    @SerializedName("sub_tot")
    String subTotal;
    @SerializedName("tax")
    String taxValue;
    @SerializedName("delivery")
    String deliveryCharge;
    @SerializedName("Distancevalue")
    String deliveryDistance;
    @SerializedName("DeliveryDate")
    String DeliveryDate;
    /**
     * Reads the JSON key "paymentStatus" but is returned by getPaymentType, the reverse of
     * paymentStatus above.
     */
    @SerializedName("paymentStatus")
    String paymentType;
    /**
     * The keys "orderdescrption" and "deliverydescrption" must stay spelled as the incoming JSON
     * sends them, or these fields stay null.
     */
    @SerializedName("orderdescrption")
    String instuction;
    @SerializedName("deliverydescrption")
    String deliveryInstruction;
    @SerializedName("offer")
    String offerAmount;
    /**
     * The grand total is text. A display that parses it, as the completed-order adapter does,
     * throws on null or non-numeric values.
     */
    @SerializedName("grand_tot")
    String grandTotal;
    /**
     * Holds the delivery time slot and is read through getTimeSolt.
     */
    @SerializedName("DeliveryTime")
    String timeSolt;
    @SerializedName("orderType")
    String orderType;
    @SerializedName("offerPercentage")
    String offerPercentage;
    @SerializedName("taxPercentage")
    String tax_percentage;
    /**
     * The voucher code, percentage and amount are three separate texts. Nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("voucherCode")
    String voucherCode;
    @SerializedName("voucherPercentage")
    String voucherPercentage;
    @SerializedName("voucherAmount")
    String voucherAmount;
    @SerializedName("tipAmount")
    String tipAmount;
    @SerializedName("doorNo")
    String doorNo;
    /**
     * The raw text of the "assoonas" key, passed through unchanged.
     */
    @SerializedName("assoonas")
    String assoonas;
    @SerializedName("rewardOfferPercentage")
    String rewardOfferPercentage;
    @SerializedName("rewardOffer")
    String rewardOffer;

    public String getDeliveryInstruction() {
        return deliveryInstruction;
    }

    public void setDeliveryInstruction(String deliveryInstruction) {
        this.deliveryInstruction = deliveryInstruction;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusAddress() {
        return cusAddress;
    }

    public void setCusAddress(String cusAddress) {
        this.cusAddress = cusAddress;
    }

    public String getCusEmail() {
        return cusEmail;
    }

    public void setCusEmail(String cusEmail) {
        this.cusEmail = cusEmail;
    }

    public String getCusMobile() {
        return cusMobile;
    }

    public void setCusMobile(String cusMobile) {
        this.cusMobile = cusMobile;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(String taxValue) {
        this.taxValue = taxValue;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryDistance() {
        return deliveryDistance;
    }

    public void setDeliveryDistance(String deliveryDistance) {
        this.deliveryDistance = deliveryDistance;
    }

    /**
     * Returns the "paymentStatus" key, not "payment_type".
     */
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getInstuction() {
        return instuction;
    }

    public void setInstuction(String instuction) {
        this.instuction = instuction;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public void setOfferAmount(String offerAmount) {
        this.offerAmount = offerAmount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getTimeSolt() {
        return timeSolt;
    }

    public void setTimeSolt(String timeSolt) {
        this.timeSolt = timeSolt;
    }

    /**
     * Returns the "payment_type" key, despite the getter's name.
     */
    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public void setOfferPercentage(String offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(String tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherPercentage() {
        return voucherPercentage;
    }

    public void setVoucherPercentage(String voucherPercentage) {
        this.voucherPercentage = voucherPercentage;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public ArrayList<CartDetails> getProductdetail() {
        return productdetail;
    }

    public void setProductdetail(ArrayList<CartDetails> productdetail) {
        this.productdetail = productdetail;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    /**
     * The parameter differs from the field only in case, so the assignment works without a "this."
     * prefix.
     */
    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public String getAssoonas() {
        return assoonas;
    }

    public void setAssoonas(String assoonas) {
        this.assoonas = assoonas;
    }

    public String getRewardOfferPercentage() {
        return rewardOfferPercentage;
    }

    public void setRewardOfferPercentage(String rewardOfferPercentage) {
        this.rewardOfferPercentage = rewardOfferPercentage;
    }

    public String getRewardOffer() {
        return rewardOffer;
    }

    public void setRewardOffer(String rewardOffer) {
        this.rewardOffer = rewardOffer;
    }
}
