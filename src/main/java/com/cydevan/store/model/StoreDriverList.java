/*
 * Result of a driver-list lookup for the store: a success flag, a list of driver records, and
 * three base URL strings named for driver images, passports and licenses. Each record holds the
 * same string fields as DriverDetails.DriverDetail, including the image, license and passport
 * fields. Nothing here joins those fields to the base URLs; callers combine them.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreDriverList implements Serializable {

    @SerializedName("success")
    public String success;
    /**
     * Null when the key is absent. An empty JSON array gives an empty list.
     */
    @SerializedName("driverList")
    public ArrayList<DriverList> driverList = null;
    /**
     * The three URL values sit on the outer object, so each is shared by every driver in the list.
     */
    @SerializedName("driverImageUrl")
    public String driverImageUrl;
    @SerializedName("driverPassportUrl")
    public String driverPassportUrl;
    @SerializedName("driverLicenseUrl")
    public String driverLicenseUrl;

    /**
     * Has the same fields as DriverDetails.DriverDetail but is a separate type, so a JSON change
     * needs edits in both.
     */
    public static class DriverList {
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
        @SerializedName("city_id")
        public String city_id;
        @SerializedName("area_id")
        public String area_id;
        /**
         * driver_status and status are separate keys, both kept as raw text.
         */
        @SerializedName("driver_status")
        public String driver_status;
        @SerializedName("status")
        public String status;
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
         * The key "vechile_name" must keep the JSON spelling.
         */
        @SerializedName("vechile_name")
        public String vechile_name;
        @SerializedName("user_id")
        public String user_id;
        @SerializedName("invoice")
        public String invoice;
        @SerializedName("payout")
        public String payout;
        @SerializedName("payout_amount")
        public String payout_amount;
        /**
         * is_logged stays a string rather than a boolean, so callers compare its text.
         */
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
        /**
         * delete_status is text too. Any filtering on it is left to callers.
         */
        @SerializedName("delete_status")
        public String delete_status;
    }
}
