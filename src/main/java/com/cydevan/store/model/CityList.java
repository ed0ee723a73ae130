/*
 * Result of a city lookup: a success flag as text and a list of cities, each with a name and an
 * id.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CityList implements Serializable {
    @SerializedName("success")
    public String success;
    @SerializedName("cities")
    public ArrayList<Cities> cities = null;

    public static class Cities {
        @SerializedName("city_name")
        public String city_name;
        @SerializedName("id")
        public String id;


    }
}
