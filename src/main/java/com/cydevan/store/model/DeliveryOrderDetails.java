package com.cydevan.store.model;

/**
 * One row of the delivered list, filled from its JSON by the order screen. It is the accepted
 * list's row, whose driver name is shown too.
 */
public class DeliveryOrderDetails extends ProcessingOrderDetails {

    public String getDeriverName() {
        return deriverName;
    }
}
