/*
 * Result of a state lookup: a success flag as text and a list of states, each with an id and a
 * name.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StateList implements Serializable {
    @SerializedName("success")
    public String success;
    @SerializedName("states")
    public ArrayList<States> states = null;

    public static class States {
        @SerializedName("id")
        public String id;
        @SerializedName("state_name")
        public String state_name;


    }
}
