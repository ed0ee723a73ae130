/*
 * Holds a productdetail list of cart items in a package-private field with no accessors.
 */
package com.cydevan.store.model;

import java.util.ArrayList;

public class CartDetailsList {
    ArrayList<CartDetails> productdetail;
}
