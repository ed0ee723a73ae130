/*
 * Holds, in one public field, the pendinglist of new order details.
 */
package com.cydevan.store.model;

import java.util.ArrayList;

public class NewOrderList {

    public ArrayList<NewOrderDetails> pendinglist;

}
