/*
 * Holds, in one public field, the acceptList of processing order details.
 */
package com.cydevan.store.model;

import java.util.ArrayList;

public class ProcessingOrderList {
    public ArrayList<ProcessingOrderDetails> acceptList;
}
