/*
 * Callbacks that ServerRequest uses to hand back each reply with its request ID.
 */
package com.cydevan.store.service;

public interface ServerListener {
    void onSuccess(Object response, RequestID requestID);
    void onFailure(String message, RequestID requestID);
}
