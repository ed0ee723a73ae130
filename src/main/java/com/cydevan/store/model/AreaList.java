/*
 * Result of an area lookup: a success flag as text plus a list of areas. Each area has an id, a
 * zip code and a name read from "area_name".
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaList implements Serializable {
    @SerializedName("locations")
    public ArrayList<Locations> locations = null;
    @SerializedName("success")
    public String success;

    public static class Locations {
        @SerializedName("id")
        public String id;
        @SerializedName("zip_code")
        public String zip_code;
        @SerializedName("area_name")
        public String location_name;


    }
}
