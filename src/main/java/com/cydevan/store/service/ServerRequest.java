/*
 * Sends each request as a form-encoded POST to a single server URL through one Volley queue, and
 * turns the JSON reply into a call on the caller's ServerListener. Callers get the shared instance
 * from getInstance and call createRequest with their form fields and a RequestID. When the reply
 * has success 1, the ID decides what is passed on: some IDs get the message or batchCodes string,
 * and the rest get the whole reply parsed by Gson into the class that getModel picks. Any other
 * success value, unreadable JSON or a network error reaches onFailure with a message string.
 */
package com.cydevan.store.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.cydevan.store.common.Contents;
import com.cydevan.store.model.AcceptOrderList;
import com.cydevan.store.model.AreaList;
import com.cydevan.store.model.AssignDriverList;
import com.cydevan.store.model.CategoryList;
import com.cydevan.store.model.CityList;
import com.cydevan.store.model.CompleteOrderList;
import com.cydevan.store.model.GetCountDetails;
import com.cydevan.store.model.LoginDetails;
import com.cydevan.store.model.NewOrderList;
import com.cydevan.store.model.OrderStatusChange;
import com.cydevan.store.model.ProcessingOrderList;
import com.cydevan.store.model.ProductPrice;
import com.cydevan.store.model.ProfileDetails;
import com.cydevan.store.model.StateList;
import com.cydevan.store.model.StoreDriverList;
import com.cydevan.store.model.StoreProduct;
import com.cydevan.store.model.SubCategoryList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequest {

    /**
     * The queue is static, so every ServerRequest instance sends through the one queue created by
     * the first constructor call.
     */
    private static RequestQueue queue;
    public static ServerListener serverListener;
    RequestID requestID;
    Context context;
    Map<String, String> param;
    public static ServerRequest serverRequest;

    /**
     * Even an instance created directly reuses the existing static queue; only the first
     * construction builds it.
     */
    public ServerRequest(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        this.context = context;
    }

    /**
     * The first caller's context is kept for the lifetime of the process, and contexts passed on
     * later calls are ignored.
     */
    public static ServerRequest getInstance(Context context) {
        if (serverRequest == null) {
            serverRequest = new ServerRequest(context);
        }
        return serverRequest;
    }

    /**
     * The listener, parameters and request ID are also stored on the shared instance, but the
     * reply callbacks and the form body use the ones passed to this call, so requests that
     * overlap keep their own.
     */
    public void createRequest(final ServerListener serverListener, final Map<String, String> param, final RequestID requestID) {
        this.param = param;
        ServerRequest.serverListener = serverListener;
        // This must be set before getURL runs on the next statement, because getURL switches on
        // this field. A null ID makes that switch throw NullPointerException before anything is
        // queued.
        this.requestID = requestID;
        // only the parameter names are logged, values may hold passwords
        Log.e("passing",""+(param == null ? null : param.keySet()));
        StringRequest request = new StringRequest(Request.Method.POST, getURL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",""+response);
                        // For a null response neither callback is called, so the listener gets no
                        // answer for this request.
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only a "success" value of 1 counts as success. A missing or
                                // non-numeric field throws JSONException, which reaches the
                                // listener as a failure.
                                if (jsonObject.getInt("success") == 1) {
                                    // For these IDs the listener gets the server's "message" text
                                    // instead of a model object. For REQ_BATCHCODELIST it gets the
                                    // "batchCodes" value as a string. A missing key throws
                                    // JSONException, which becomes the generic failure below.
                                    switch (requestID) {
                                        case REQ_LOGOUT:
                                        case REQ_REGISTER_GCM:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_FORGOT_PASSWORD:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQUEST_DRIVER_ASSIGN:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_UPDATE_PROFILE:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_CHANGE_PASSWORD:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case DRIVERS_STATUS:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case ADD_DRIVERS:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case PRODUCT_STATUS:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_DELETE_PRODUCTIMAGE:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        case REQ_BATCHCODELIST:
                                            serverListener.onSuccess(jsonObject.getString("batchCodes"), requestID);
                                            break;
                                        case REQ_ADD_PRODUCT:
                                            serverListener.onSuccess(jsonObject.getString("message"), requestID);
                                            break;
                                        default:
                                            // Every other ID gets the whole response parsed again
                                            // by Gson into the class that getModel picks. If that
                                            // parse fails, getJsonModelType returns null and
                                            // onSuccess still receives it, rather than onFailure.
                                            serverListener.onSuccess(getJsonModelType(response, requestID), requestID);
                                    }
                                }
                                else{
                                    switch (requestID){
                                        case REQUEST_STORE_PRODUCT:
                                            // Store product failures report two counts joined by a
                                            // comma, so planProduct "5" and storeProduct "3" give
                                            // "5,3". Any other ID gets the server's message.
                                            serverListener.onFailure(jsonObject.getString("planProduct")+","+jsonObject.getString("storeProduct"), requestID);
                                            Log.e("Error",jsonObject.optString("message")+requestID);
                                            break;
                                        default:
                                            serverListener.onFailure(jsonObject.getString("message"), requestID);
                                            Log.e("Error",jsonObject.getString("message")+requestID);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Any JSON error in either branch ends here, including a body that
                                // is not JSON or a missing success or message key, and it replaces
                                // the server text with this fixed message.
                                serverListener.onFailure("Something went wrong please try again", requestID);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Volley calls this for timeouts, connection failures and HTTP error
                        // statuses. The listener gets the same fixed message as for a parse error,
                        // so the two cannot be told apart.
                        serverListener.onFailure("Something went wrong please try again", requestID);
                    }
                }) {

            // Volley reads the form body from here when it sends the request.
            protected Map<String, String> getParams() {
                return param;
            }
        };
        // This sets an initial timeout of 120000 ms, or two minutes, with Volley's default retry
        // count and backoff multiplier. A retry sends the same form fields again.
        request.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);
    }

    /**
     * Every RequestID resolves to Contents.Server_url, so the ID affects only how the reply is
     * read, not where the request goes.
     */
    public String getURL() {
        switch (requestID) {
            default:
                return Contents.Server_url;
        }

    }

    /**
     * This picks the Gson target class for the default success path. IDs not listed here fall back
     * to String.class.
     */
    private Class getModel(RequestID requestID) {
        Class cls;
        switch (requestID) {
            case REQ_NEW_ORDERS:
                cls = NewOrderList.class;
                break;
            case REQ_PROCESSING_ORDERS:
                cls = ProcessingOrderList.class;
                break;
            case REQ_GET_COUNT:
                cls = GetCountDetails.class;
                break;
            case REQ_ORDER_STATUS_CHANGE:
                cls = OrderStatusChange.class;
                break;
            case REQ_ACCEPT_ORDER:
                cls = AcceptOrderList.class;
                break;
            case REQ_COMPLETED_ORDER_LIST:
                cls = CompleteOrderList.class;
                break;
            case REQ_LOGIN:
                cls = LoginDetails.class;
                break;
            case REQ_LOGOUT:
                cls = String.class;
                break;
            case REQUEST_DRIVER_LIST:
                cls = AssignDriverList.class;
                break;
            case REQUEST_DRIVER_ASSIGN:
                cls = String.class;
                break;
            case REQ_CHANGE_PASSWORD:
                cls = String.class;
                break;
            case REQ_GET_PROFILE:
                cls = ProfileDetails.class;
                break;
            case REQ_UPDATE_PROFILE:
                cls = String.class;
                break;
            case REQ_REGISTER_GCM:
                cls = String.class;
                break;
            case REQUEST_STORE_DRIVERS:
                cls = StoreDriverList.class;
                break;
            case DRIVERS_STATUS:
                cls = String.class;
                break;
            case REQ_STATELIST:
                cls = StateList.class;
                break;
            case REQ_CITYLIST:
                cls = CityList.class;
                break;
            case REQ_AREALIST:
                cls = AreaList.class;
                break;
            case REQUEST_STORE_PRODUCT:
                cls = StoreProduct.class;
                break;
            case PRODUCT_STATUS:
                cls = String.class;
                break;
            case REQ_CATEGORY_LIST:
                cls = CategoryList.class;
                break;
            case REQ_SUB_CATEGORYLIST:
                cls = SubCategoryList.class;
                break;
            case REQ_PRODUCT_PRICE_LIST:
                cls = ProductPrice.class;
                break;
            default:
                cls = String.class;
        }
        return cls;
    }

    /**
     * A new Gson is made on each call. Any exception, such as JSON whose shape does not match the
     * chosen class, is logged and turned into a null result.
     */
    private Object getJsonModelType(String response, RequestID requestID) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(response, getModel(requestID));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ServerRequestHandler ", "" + e);
            return null;
        }
    }

}
