package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a successful store login: the store's id and name.
 */
public class LoginDetails {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
