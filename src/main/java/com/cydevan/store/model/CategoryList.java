/*
 * Result of a category lookup: a success flag as text and a list of entries, each with an id and a
 * category name.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryList implements Serializable{
    @SerializedName("categoryList")
    public ArrayList<CategoryLists> categoryList = null;
    @SerializedName("success")
    public String success;

    public static class CategoryLists {
        @SerializedName("id")
        public String id;
        @SerializedName("category_name")
        public String category_name;

    }
}
