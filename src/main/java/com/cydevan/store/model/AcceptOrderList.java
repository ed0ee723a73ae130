/*
 * Holds, in one public field, the orderdetail list of order details.
 */
package com.cydevan.store.model;

import java.util.ArrayList;

public class AcceptOrderList {
    public ArrayList<AcceptOrderDetails> orderdetail;

}
