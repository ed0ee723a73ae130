/*
 * Holds one driver's id, name and distance as the strings the server sends.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * One available driver of a "driverDetail" row, read by Gson.
 */
public class AssignDriverDetails {

    @SerializedName("id")
    String driverID;
    @SerializedName("driver_name")
    String driverName;
    /**
     * Kept as the server's string; no unit or number parsing happens here.
     */
    @SerializedName("distance")
    String driverDistance;

    public String getDriverID() {
        return driverID;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverDistance() {
        return driverDistance;
    }
}
