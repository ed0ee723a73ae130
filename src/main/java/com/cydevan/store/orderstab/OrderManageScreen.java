/*
 * Fragment listing a store's orders in three tabs: new (pending), accepted (processing) and
 * delivered. Each list comes from a form POST to Contents.Server_url. The tab buttons, the refresh
 * icon, a local "pushNotification" broadcast and onResume each choose one of three AsyncTasks,
 * using currentTab (held by this fragment) and utility.lastTab (held by the shared Utility
 * instance, so a later instance of this screen can restore it). Each task clears its success flag
 * on the main thread, parses the JSON reply into a private row list in the background, and then,
 * back on the main thread, either swaps those rows into the shown list with a new adapter or shows
 * the error views. The delivered task also fills the totals strip, using the currency symbol that
 * the new-orders task stored in LoginSession.
 */
package com.cydevan.store.orderstab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydevan.store.R;
import com.cydevan.store.base.BaseFragment;
import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.common.Contents;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.common.Utility;
import com.cydevan.store.model.DeliveryOrderDetails;
import com.cydevan.store.model.NewOrderDetails;
import com.cydevan.store.model.ProcessingOrderDetails;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManageScreen  extends BaseFragment {
    RadioGroup tabRadioGroup;
    ListView orderListView;
    RadioButton newOrderButton,processingOrderButton,deliveryOrderButton;
    ImageView errorImageView;
    TextView errorTextView;
    BaseHomeScreen baseHomeScreen;
    /**
     * Created in onCreateView. Every task calls client.newCall on it, so tasks must only be
     * started after the view has been created.
     */
    OkHttpClient client=null;
    LoginSession loginSession;
    NewOrderDetails newOrderDetails;
    /**
     * Backing list handed to the new-orders adapter. Its contents are replaced only when a fetch
     * succeeds, so a failed fetch leaves the previous rows in it.
     */
    List<NewOrderDetails> newOrderDetailsList = new ArrayList<NewOrderDetails>();
    ProcessingOrderDetails processingOrderDetails;
    List<ProcessingOrderDetails> processingOrderDetailsList=new ArrayList<>();
    /**
     * Success flags, one per task. Each is set to 0 in onPreExecute, may be overwritten in
     * doInBackground from the reply's "success" field, and is read in onPostExecute. Only the
     * value 1 leads to the list being shown.
     */
    int newOrderSuccess,acceptOrderSuccess,deliveredOrderSuccess;
    BroadcastReceiver broadcastReceiver;
    /**
     * Totals from the delivered-orders reply. They are shown only after a successful delivered
     * fetch and stay "" until a reply supplies them.
     */
    String pickupOrders="",deliveryOrders="",totalSales="";
    TextView pickupOrdersTextView,deliveredOrdersTextView,todaySaleTextView;
    LinearLayout totalSaleLayout;
    /**
     * Messaging token. It is sent as device_id with the new-orders request only.
     */
    String token="";
    /**
     * Tab whose data is shown, as one of "New", "Accept" or "Deliver". The tab listener compares
     * against it to skip reloading a tab that is already shown.
     */
    String currentTab="New";
    Utility utility;
    DeliveryOrderDetails deliveryOrderDetails;
    List<DeliveryOrderDetails> deliveryOrderDetailsList = new ArrayList<DeliveryOrderDetails>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.new_order_manage_screen, container, false);

        // Both are obtained through getInstance, so lastTab and update_check on utility are shared
        // with other code that uses the same instance.
        this.loginSession = LoginSession.getInstance(getActivity());
        this.utility = Utility.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();

        tabRadioGroup = (RadioGroup) myView.findViewById(R.id.tabRadioGroup);
        newOrderButton = (RadioButton) myView.findViewById(R.id.newOrderButton);
        processingOrderButton = (RadioButton) myView.findViewById(R.id.processingOrderButton);
        deliveryOrderButton = (RadioButton) myView.findViewById(R.id.deliveryOrderButton);
        orderListView = (ListView) myView.findViewById(R.id.orderListView);
        errorImageView = (ImageView) myView.findViewById(R.id.errorImageView);
        errorTextView = (TextView) myView.findViewById(R.id.errorTextView);
        totalSaleLayout = (LinearLayout) myView.findViewById(R.id.totalSaleLayout);
        pickupOrdersTextView = (TextView) myView.findViewById(R.id.pickupOrdersTextView);
        deliveredOrdersTextView = (TextView) myView.findViewById(R.id.deliveredOrdersTextView);
        todaySaleTextView = (TextView) myView.findViewById(R.id.todaySaleTextView);

        // Read once, when the view is created. Later token changes are not picked up until the
        // view is created again.
        token = FirebaseInstanceId.getInstance().getToken();
        client=new OkHttpClient();

        // Refresh reloads whatever tab currentTab names, even when that tab is already shown. That
        // makes it the only path that re-fetches the current tab on demand.
        baseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assignments restate the current values. They also write lastTab, so onResume
                // and the push receiver later restore this tab.
                if (currentTab.equalsIgnoreCase("New")) {
                    utility.lastTab = "new";
                    currentTab = "New";
                    if (checkInternet())
                        new GET_NEW_ORDERS_RESPONSE().execute();
                    else
                        noInternetAlertDialog();
                }
                else if (currentTab.equalsIgnoreCase("Accept")) {
                    utility.lastTab = "accept";
                    currentTab = "Accept";
                    if (checkInternet())
                        new GET_PROCESSING_ORDERS_RESPONSE().execute();
                    else
                        noInternetAlertDialog();
                }
                else if (currentTab.equalsIgnoreCase("Deliver")) {
                    utility.lastTab = "delivered";
                    currentTab = "Deliver";
                    if (checkInternet())
                        new GET_DELIVERED_ORDERS_RESPONSE().execute();
                    else
                        noInternetAlertDialog();
                }
            }
        });

        // Fetches only when the checked tab differs from currentTab. onResume and the push
        // receiver set currentTab before calling setChecked, so the change event that setChecked
        // fires reaches this listener with the same tab and does not start a second fetch.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId)
                {
                    case R.id.newOrderButton:
                        // Example: with currentTab "Accept", tapping New sets lastTab to "new" and
                        // currentTab to "New", then either runs GET_NEW_ORDERS_RESPONSE or shows
                        // the no-internet dialog.
                        if (!currentTab.equalsIgnoreCase("New")) {
                            utility.lastTab = "new";
                            currentTab = "New";
                            if (checkInternet())
                                new GET_NEW_ORDERS_RESPONSE().execute();
                            else
                                noInternetAlertDialog();
                        }
                        break;
                    case R.id.processingOrderButton:
                        if (!currentTab.equalsIgnoreCase("Accept")) {
                            utility.lastTab = "accept";
                            currentTab = "Accept";
                            if (checkInternet())
                                new GET_PROCESSING_ORDERS_RESPONSE().execute();
                            else
                                noInternetAlertDialog();
                        }
                        break;
                    case R.id.deliveryOrderButton:
                        if (!currentTab.equalsIgnoreCase("Deliver")) {
                            utility.lastTab = "delivered";
                            currentTab = "Deliver";
                            if (checkInternet())
                                new GET_DELIVERED_ORDERS_RESPONSE().execute();
                            else
                                noInternetAlertDialog();
                        }
                        break;
                }
            }
        });

        // Registered in onResume for "pushNotification" intents. It acts only when the boolean
        // extra "update" is true, and then reloads the tab recorded in lastTab, rechecking its
        // button so the radio group matches.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                boolean check = intent.getBooleanExtra("update", false);

                if (check) {
                    // Writing lastTab back to the value it was just compared with keeps it
                    // unchanged. Any lastTab other than the four values tested causes no reload.
                    if (utility.lastTab.equalsIgnoreCase("new")) {
                        utility.lastTab = "new";
                        currentTab = "New";
                        newOrderButton.setChecked(true);
                        if (checkInternet())
                            new GET_NEW_ORDERS_RESPONSE().execute();
                        else
                            noInternetAlertDialog();
                    } else if (utility.lastTab.equalsIgnoreCase("accept")) {
                        utility.lastTab = "accept";
                        currentTab = "Accept";
                        processingOrderButton.setChecked(true);
                        if (checkInternet())
                            new GET_PROCESSING_ORDERS_RESPONSE().execute();
                        else
                            noInternetAlertDialog();
                    } else if (utility.lastTab.equalsIgnoreCase("delivered")) {
                        utility.lastTab = "delivered";
                        currentTab = "Deliver";
                        deliveryOrderButton.setChecked(true);
                        if (checkInternet())
                            new GET_DELIVERED_ORDERS_RESPONSE().execute();
                        else
                            noInternetAlertDialog();
                    } else if (utility.lastTab.equalsIgnoreCase("000")) {

                        currentTab = "New";
                        newOrderButton.setChecked(true);
                        if (checkInternet())
                            new GET_NEW_ORDERS_RESPONSE().execute();
                        else
                            noInternetAlertDialog();
                    }
                }
            }
        };
        return myView;
    }

    /**
     * Public entry that forces the New state and re-fetches pending orders. It does not change
     * which radio button is checked.
     */
    public  void stausChangeToRefresh()
    {
        utility.lastTab = "new";
        currentTab = "New";
        if (checkInternet())
            new GET_NEW_ORDERS_RESPONSE().execute();
        else
            noInternetAlertDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        Utility.getInstance(getActivity());
        // update_check is true from here until onStop or onDestroy clears it, so it tracks whether
        // this screen is started.
        utility.update_check = true ;

        // Registered here and unregistered in onStop, so pushes are only handled while the
        // fragment is started. A resume after a pause alone drops the earlier registration first.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                broadcastReceiver, new IntentFilter("pushNotification"));

        Log.e("utility.lastTab", "" + utility.lastTab);

        // Restores the tab named by lastTab each time the fragment resumes, which also re-fetches
        // that tab. A lastTab that matches none of the four values leaves the buttons and the list
        // unchanged.
        if (utility.lastTab.equalsIgnoreCase("new"))
        {
            utility.lastTab = "new";
            currentTab ="New";
            newOrderButton.setChecked(true);
            if (checkInternet())
                new GET_NEW_ORDERS_RESPONSE().execute();
            else
                noInternetAlertDialog();
        }
        else if (utility.lastTab.equalsIgnoreCase("accept"))
        {
            utility.lastTab = "accept";
            currentTab ="Accept";
            processingOrderButton.setChecked(true);
            if (checkInternet())
                new GET_PROCESSING_ORDERS_RESPONSE().execute();
            else
                noInternetAlertDialog();
        }
        else if (utility.lastTab.equalsIgnoreCase("delivered"))
        {
            utility.lastTab = "delivered";
            currentTab ="Deliver";
            deliveryOrderButton.setChecked(true);
            if (checkInternet())
                new GET_DELIVERED_ORDERS_RESPONSE().execute();
            else
                noInternetAlertDialog();
        }
        else if (utility.lastTab.equalsIgnoreCase("000"))
        {
            currentTab ="New";
            newOrderButton.setChecked(true);
            if (checkInternet())
                new GET_NEW_ORDERS_RESPONSE().execute();
            else
                noInternetAlertDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cleared together with removing the receiver, so no push-driven reload starts while the
        // fragment is stopped.
        utility.update_check = false;

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared again because the fragment can be destroyed through a path that this code does
        // not observe as a stop.
        utility.update_check = false;

    }

    private class GET_NEW_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        // Filled in the background and swapped into the shown list on the main thread in
        // onPostExecute, so each run starts from an empty list and does not append to the previous
        // one.
        List<NewOrderDetails> rows = new ArrayList<NewOrderDetails>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset before the request, so any failure in doInBackground that stops before
            // "success" is read leads to the error views.
            newOrderSuccess = 0;
            showProgressDialog();
        }

        protected Void doInBackground(String... params) {
            String resp = "";
            try {
                // The whole request sits inside a catch-all. A network failure, or a failure
                // building the body, only prints a stack trace, and onPostExecute then shows the
                // error views, as the success flag was cleared before the request.
                FormBody body = new FormBody.Builder()
                        .add("action", "pendingList")
                        .add("user_id", loginSession.getuserid())
                        .add("device_id", token)
                        .build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                resp = response.body().string();
                Log.e("Order_response", resp);

                if (resp != null) {
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        // success is read before currency. If "currency" is missing, a
                        // JSONException follows after the flag already holds the server value,
                        // rows stay empty, and a reply with success 1 is then shown as an empty
                        // list.
                        newOrderSuccess = respObj.getInt("success");

                        // A BDT code is stored in LoginSession as a fixed symbol, and any other
                        // code is stored as received. The delivered tab later prefixes totals with
                        // this value, so it reflects the most recent new-orders reply.
                        if(respObj.getString("currency").equalsIgnoreCase("BDT"))
                        {
                            loginSession.setCurrencyCode("\u09F3");
                        }
                        else
                        {
                            loginSession.setCurrencyCode(respObj.getString("currency"));
                        }

                        if(newOrderSuccess==1)
                        {
                            // getJSONArray throws if "pendinglist" is absent, which is caught
                            // below. An empty array leaves rows empty, and with success 1 the list
                            // is shown with no items.
                            JSONArray newOrderDetailsArray = respObj.getJSONArray("pendinglist");
                            if(newOrderDetailsArray!=null && newOrderDetailsArray.length()>0)
                            {
                                for(int i =0;i<newOrderDetailsArray.length();i++)
                                {
                                    // The newOrderDetails field is reused as a scratch variable,
                                    // but a fresh object is created on each pass, so every row is
                                    // a separate instance.
                                    newOrderDetails = new NewOrderDetails();
                                    // Every getString throws on a missing key, which ends the
                                    // loop. Rows added before that stay in the list: if the third
                                    // item lacks "assoonas", the first two are still shown,
                                    // because the flag is already 1.
                                    newOrderDetails.setOrderID(newOrderDetailsArray.getJSONObject(i).getString("id"));
                                    newOrderDetails.setOrderNumber(newOrderDetailsArray.getJSONObject(i).getString("orderId"));
                                    newOrderDetails.setCusName(newOrderDetailsArray.getJSONObject(i).getString("name"));
                                    newOrderDetails.setOrderDate(newOrderDetailsArray.getJSONObject(i).getString("date"));
                                    newOrderDetails.setOrderType(newOrderDetailsArray.getJSONObject(i).getString("orderType"));
                                    newOrderDetails.setCusMoblie(newOrderDetailsArray.getJSONObject(i).getString("phonenumber"));
                                    newOrderDetails.setTimeSolt(newOrderDetailsArray.getJSONObject(i).getString("deliverytime"));
                                    newOrderDetails.setTotalAmount(newOrderDetailsArray.getJSONObject(i).getString("totalAmount"));
                                    newOrderDetails.setPaymentMethod(newOrderDetailsArray.getJSONObject(i).getString("paymentMethod"));
                                    newOrderDetails.setPaymentType(newOrderDetailsArray.getJSONObject(i).getString("paymentType"));
                                    newOrderDetails.setAssoonas(newOrderDetailsArray.getJSONObject(i).getString("assoonas"));
                                    rows.add(newOrderDetails);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the shared list and the views are only touched here and
            // never from the background thread.
            if(newOrderSuccess==1)
            {
                newOrderDetailsList.clear();
                newOrderDetailsList.addAll(rows);
                // A new adapter is built on every successful load. Unlike the other two adapters,
                // this one also gets a reference to this fragment.
                NewOrdersDataAdapter newOrdersDataAdapter = new NewOrdersDataAdapter(getActivity(), newOrderDetailsList,OrderManageScreen.this);
                orderListView.setAdapter(newOrdersDataAdapter);
                newOrdersDataAdapter.notifyDataSetChanged();

                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                // The totals strip belongs to the delivered tab only, so it is hidden here.
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
            else
            {
                orderListView.setVisibility(View.GONE);
                // Detaching the adapter means the old rows are no longer bound while the error
                // views are shown.
                orderListView.setAdapter(null);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    private class GET_PROCESSING_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        List<ProcessingOrderDetails> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            // The order relative to showProgressDialog does not matter, because both run on the
            // main thread before doInBackground starts.
            acceptOrderSuccess = 0;
        }

        protected Void doInBackground(String... params) {
            String resp = "";
            try {
                // Unlike the new-orders request, this body sends no device_id.
                FormBody body = new FormBody.Builder()
                        .add("action", "acceptList")
                        .add("user_id", loginSession.getuserid())
                        .build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                resp = response.body().string();
                Log.e("Order_response", resp);
                // Logs the user id sent with the request next to the reply.
                Log.e("Order_response", loginSession.getuserid());

                if (resp != null) {
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        // Here success is the first field read, so a later parse failure leaves
                        // the flag at the server value and keeps whatever rows were already added.
                        acceptOrderSuccess = respObj.getInt("success");

                        if(acceptOrderSuccess==1)
                        {
                            // The rows are read from "acceptList". Every key read from each item
                            // must be present, or parsing stops at that item.
                            JSONArray processingOrderDetailsArray = respObj.getJSONArray("acceptList");
                            if(processingOrderDetailsArray!=null && processingOrderDetailsArray.length()>0)
                            {
                                for(int i =0;i<processingOrderDetailsArray.length();i++)
                                {
                                    processingOrderDetails = new ProcessingOrderDetails();
                                    processingOrderDetails.setOrderId(processingOrderDetailsArray.getJSONObject(i).getString("id"));
                                    processingOrderDetails.setOrderNumber(processingOrderDetailsArray.getJSONObject(i).getString("orderId"));
                                    processingOrderDetails.setStatus(processingOrderDetailsArray.getJSONObject(i).getString("status"));
                                    processingOrderDetails.setUsername(processingOrderDetailsArray.getJSONObject(i).getString("username"));
                                    processingOrderDetails.setPhone(processingOrderDetailsArray.getJSONObject(i).getString("phone"));
                                    processingOrderDetails.setDate(processingOrderDetailsArray.getJSONObject(i).getString("date"));
                                    processingOrderDetails.setOrderType(processingOrderDetailsArray.getJSONObject(i).getString("orderType"));
                                    processingOrderDetails.setDeliverytime(processingOrderDetailsArray.getJSONObject(i).getString("deliverytime"));
                                    // The driver fields are read from the keys "deriverId" and
                                    // "deriverName" exactly as spelled here. The delivered task
                                    // reads the name from a different key.
                                    processingOrderDetails.setDeriverId(processingOrderDetailsArray.getJSONObject(i).getString("deriverId"));
                                    processingOrderDetails.setDeriverName(processingOrderDetailsArray.getJSONObject(i).getString("deriverName"));
                                    processingOrderDetails.setTotalAmount(processingOrderDetailsArray.getJSONObject(i).getString("totalAmount"));
                                    processingOrderDetails.setPaymentMethod(processingOrderDetailsArray.getJSONObject(i).getString("paymentMethod"));
                                    processingOrderDetails.setPaymentType(processingOrderDetailsArray.getJSONObject(i).getString("paymentType"));
                                    processingOrderDetails.setStoreLat(processingOrderDetailsArray.getJSONObject(i).getString("storeLat"));
                                    processingOrderDetails.setStoreLong(processingOrderDetailsArray.getJSONObject(i).getString("storeLong"));
                                    processingOrderDetails.setCustomerLat(processingOrderDetailsArray.getJSONObject(i).getString("customerLat"));
                                    processingOrderDetails.setCustomerLong(processingOrderDetailsArray.getJSONObject(i).getString("customerLong"));
                                    processingOrderDetails.setAssoonas(processingOrderDetailsArray.getJSONObject(i).getString("assoonas"));
                                    rows.add(processingOrderDetails);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(acceptOrderSuccess==1)
            {
                processingOrderDetailsList.clear();
                processingOrderDetailsList.addAll(rows);
                AcceptOrdersDataAdapter acceptOrdersDataAdapter = new AcceptOrdersDataAdapter(getActivity(), processingOrderDetailsList);
                orderListView.setAdapter(acceptOrdersDataAdapter);
                acceptOrdersDataAdapter.notifyDataSetChanged();

                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
            else
            {
                // On failure the previous adapter stays attached while the list is hidden, so
                // switching visibility alone would bring old rows back.
                orderListView.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                totalSaleLayout.setVisibility(View.GONE);
                hideProgressDialog();
            }
        }
    }

    private class GET_DELIVERED_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        List<DeliveryOrderDetails> rows = new ArrayList<DeliveryOrderDetails>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
            // Cleared here so that the totals and list are applied only if this reply parses
            // through "success".
            deliveredOrderSuccess = 0;
        }

        protected Void doInBackground(String... params) {
            String resp = "";
            try {
                FormBody body = new FormBody.Builder()
                        .add("action", "deliverList")
                        .add("user_id", loginSession.getuserid())
                        .build();
                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                resp = response.body().string();
                Log.e("Order_response", resp);

                if (resp != null) {
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        // The three totals are read before "success". If any of them is missing,
                        // parsing stops before success is assigned, so the flag stays cleared.
                        pickupOrders=respObj.getString("pickupOrders");
                        deliveryOrders=respObj.getString("deliveryOrders");
                        totalSales=respObj.getString("totalSales");
                        deliveredOrderSuccess = respObj.getInt("success");

                        if(deliveredOrderSuccess==1)
                        {
                            // The delivered reply keeps its rows under "acceptList", the same key
                            // the accepted reply uses.
                            JSONArray deliveryOrderDetailsArray = respObj.getJSONArray("acceptList");
                            if(deliveryOrderDetailsArray!=null && deliveryOrderDetailsArray.length()>0)
                            {
                                for(int i =0;i<deliveryOrderDetailsArray.length();i++)
                                {
                                    deliveryOrderDetails = new DeliveryOrderDetails();
                                    deliveryOrderDetails.setOrderId(deliveryOrderDetailsArray.getJSONObject(i).getString("id"));
                                    deliveryOrderDetails.setOrderNumber(deliveryOrderDetailsArray.getJSONObject(i).getString("orderId"));
                                    deliveryOrderDetails.setStatus(deliveryOrderDetailsArray.getJSONObject(i).getString("status"));
                                    deliveryOrderDetails.setUsername(deliveryOrderDetailsArray.getJSONObject(i).getString("username"));
                                    deliveryOrderDetails.setPhone(deliveryOrderDetailsArray.getJSONObject(i).getString("phone"));
                                    deliveryOrderDetails.setDate(deliveryOrderDetailsArray.getJSONObject(i).getString("date"));
                                    deliveryOrderDetails.setOrderType(deliveryOrderDetailsArray.getJSONObject(i).getString("orderType"));
                                    deliveryOrderDetails.setDeliverytime(deliveryOrderDetailsArray.getJSONObject(i).getString("deliverytime"));
                                    deliveryOrderDetails.setDeriverId(deliveryOrderDetailsArray.getJSONObject(i).getString("deriverId"));
                                    // The name comes from "driverName" here, while the accepted
                                    // tab reads "deriverName". Both are stored with
                                    // setDeriverName.
                                    deliveryOrderDetails.setDeriverName(deliveryOrderDetailsArray.getJSONObject(i).getString("driverName"));
                                    deliveryOrderDetails.setTotalAmount(deliveryOrderDetailsArray.getJSONObject(i).getString("totalAmount"));
                                    deliveryOrderDetails.setPaymentMethod(deliveryOrderDetailsArray.getJSONObject(i).getString("paymentMethod"));
                                    deliveryOrderDetails.setPaymentType(deliveryOrderDetailsArray.getJSONObject(i).getString("paymentType"));
                                    deliveryOrderDetails.setAssoonas(deliveryOrderDetailsArray.getJSONObject(i).getString("assoonas"));
                                    rows.add(deliveryOrderDetails);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(deliveredOrderSuccess==1)
            {
                // The totals are written only on success. Otherwise the text views keep whatever
                // was last set on them.
                pickupOrdersTextView.setText(pickupOrders);
                deliveredOrdersTextView.setText(deliveryOrders);
                // Example: if the last new-orders reply had currency "BDT", the text is the stored
                // symbol, a space, then totalSales. Before any new-orders reply, it is whatever
                // LoginSession returns.
                todaySaleTextView.setText(loginSession.getCurrencyCode()+" "+totalSales);

                deliveryOrderDetailsList.clear();
                deliveryOrderDetailsList.addAll(rows);
                DeliveredOrdersDataAdapter deliveredOrdersDataAdapter = new DeliveredOrdersDataAdapter(getActivity(), deliveryOrderDetailsList);
                orderListView.setAdapter(deliveredOrdersDataAdapter);
                deliveredOrdersDataAdapter.notifyDataSetChanged();

                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);
                // The totals strip is shown only on this tab. Every other result handler hides it.
                totalSaleLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
            }
            else
            {
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
                // On failure the totals strip is still shown. Its texts keep their last values
                // because they are only updated on success.
                totalSaleLayout.setVisibility(View.VISIBLE);
                hideProgressDialog();
            }
        }
    }
}
