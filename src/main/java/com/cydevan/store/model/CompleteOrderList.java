/*
 * Holds the orderDetail list of completed orders in one public field.
 */
package com.cydevan.store.model;

import java.util.ArrayList;

public class CompleteOrderList {

    public ArrayList<CompleteOrders> orderDetail;
}
