/*
 * Holds two order counts read from JSON as text. "pendingCount" is read as the new-order count and
 * "processCount" as the processing count. Callers must parse them before doing arithmetic.
 */
package com.cydevan.store.model;

import com.google.gson.annotations.SerializedName;

public class GetCountDetails {
    @SerializedName("pendingCount")
    String newOrderCount;
    @SerializedName("processCount")
    String processingOrderCount;

    public String getNewOrderCount() {
        return newOrderCount;
    }

    public void setNewOrderCount(String newOrderCount) {
        this.newOrderCount = newOrderCount;
    }

    public String getProcessingOrderCount() {
        return processingOrderCount;
    }

    public void setProcessingOrderCount(String processingOrderCount) {
        this.processingOrderCount = processingOrderCount;
    }
}
