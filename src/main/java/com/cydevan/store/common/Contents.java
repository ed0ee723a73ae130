/*
 * Holds mutable static strings for server endpoints in live and local variants. The active WebView
 * signup and check URLs take their values from the live variants.
 */
package com.cydevan.store.common;

public class Contents {

    public static String CHECK_URL_LIVE = "https://app.courier-hub.example/";
    public static String CHECK_URL_LOCAL = "http://192.168.1.49/digitalstore/";
    public static String Server_url =  "https://app.courier-hub.example/v1/StoreMobileApi/request";


    public static String WebView_LIVE = "https://app.courier-hub.example/storeSignup/device";
    public static String WebView_LOCAL = "http://192.168.1.49/digitalstore/storeSignup/device";
    /**
     * This is set once when the class loads, so a later change to WebView_LIVE does not change it.
     */
    public static String WebView_Server_url = WebView_LIVE;
    public static String WebView_Check_url = CHECK_URL_LIVE;

}
