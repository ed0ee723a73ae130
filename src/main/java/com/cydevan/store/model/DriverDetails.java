/*
 * Result of a single-driver lookup: a success flag as text and one nested driver record. Every
 * column of the record is a String, including status flags, image and document fields, payout
 * figures and the created and modified values. Nothing is converted, so callers compare flags such
 * as driver_status, is_logged and delete_status as strings.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverDetails implements Serializable {

    /**
     * Stays null when the response has no "driverDetails" object.
     */
    @SerializedName("driverDetails")
    public DriverDetail driverDetails;
    @SerializedName("success")
    public String success;

    /**
     * Has the same fields and keys as StoreDriverList.DriverList but is a separate type, so a
     * change to the JSON shape must be made in both.
     */
    public static class DriverDetail {
        @SerializedName("id")
        public String id;
        @SerializedName("driver_name")
        public String driver_name;
        @SerializedName("email")
        public String email;
        @SerializedName("phone_number")
        public String phone_number;
        @SerializedName("address")
        public String address;
        @SerializedName("zip_code")
        public String zip_code;
        @SerializedName("vehicle_type")
        public String vehicle_type;
        @SerializedName("state_id")
        public String state_id;
        /**
         * The state, city and area ids are text, in the same form as the id fields of StateList,
         * CityList and AreaList.
         */
        @SerializedName("city_id")
        public String city_id;
        @SerializedName("area_id")
        public String area_id;
        @SerializedName("driver_status")
        public String driver_status;
        @SerializedName("status")
        public String status;
        /**
         * "driver_img" and "image" are distinct keys, and both are kept.
         */
        @SerializedName("driver_img")
        public String driver_img;
        @SerializedName("image")
        public String image;
        @SerializedName("license_img")
        public String license_img;
        @SerializedName("passport_file")
        public String passport_file;
        @SerializedName("device_id")
        public String device_id;
        /**
         * The key "vechile_name" must stay spelled as the JSON sends it.
         */
        @SerializedName("vechile_name")
        public String vechile_name;
        @SerializedName("user_id")
        public String user_id;
        @SerializedName("invoice")
        public String invoice;
        @SerializedName("payout")
        public String payout;
        /**
         * Payout amounts stay text, so any sum or comparison needs parsing first.
         */
        @SerializedName("payout_amount")
        public String payout_amount;
        @SerializedName("is_logged")
        public String is_logged;
        @SerializedName("device_name")
        public String device_name;
        @SerializedName("file_extension")
        public String file_extension;
        @SerializedName("modified")
        public String modified;
        @SerializedName("created")
        public String created;
        @SerializedName("created_id")
        public String created_id;
        @SerializedName("delete_status")
        public String delete_status;

    }
}
