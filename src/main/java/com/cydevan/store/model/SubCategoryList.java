/*
 * Result of a sub-category lookup: a success flag and a list of entries. Each entry has an id and
 * a name read from "category_name", the same key used for categories.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryList implements Serializable {

    @SerializedName("subCategoryList")
    public ArrayList<SubCategoryLists> subCategoryList = null;
    @SerializedName("success")
    public String success;

    public static class SubCategoryLists {
        @SerializedName("id")
        public String id;
        @SerializedName("category_name")
        public String category_name;

    }
}
