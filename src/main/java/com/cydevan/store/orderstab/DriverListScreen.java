/*
 * Lets a store user pick one available driver for an order and assign the order to that driver. On
 * create it reads the order id from the intent and asks the server, through ServerRequest, for
 * available drivers. The reply comes back in onSuccess, which fills the list, or in onFailure,
 * which hides the assign button. The adapter tracks one selected row, and getSelectedItem copies
 * that row's id and name into the activity fields driverId and driverNames, which the assign step
 * then reads. getAssignDriver posts the assignment with Volley on a queue that all instances
 * share. A readable reply either shows a confirmation that closes the screen after two seconds or
 * shows the server's message and closes.
 */
package com.cydevan.store.orderstab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.Contents;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.common.Utility;
import com.cydevan.store.database.DBHandle;
import com.cydevan.store.model.AssignDriverDetails;
import com.cydevan.store.model.AssignDriverList;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverListScreen extends BaseActivity implements ServerListener {
    ListView driverAssingListView;
    /**
     * Static, so the first instance of this screen creates the Volley queue and later instances
     * reuse it for the life of the process.
     */
    private static RequestQueue queue;
    ServerRequest serverRequest;
    Utility utility;
    ImageView closeImageView, assignImageView;
    /**
     * driverId and driverNames start empty, and only CustomDriverAdapter.getSelectedItem fills
     * them; the assign click treats an empty driverId as no driver chosen.
     */
    String orderid, orderNo, driverId = "", driverNames = "";
    Toolbar toolbar;
    DBHandle dbHandle;
    Dialog dialog;
    /**
     * Null until the first driver list arrives; both the assign click and getAssignDriver call
     * into it.
     */
    CustomDriverAdapter customDriverAdapter;

    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_screen);
        hideActionBar();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        closeImageView = (ImageView) toolbar.findViewById(R.id.closeImageView);
        assignImageView = (ImageView) toolbar.findViewById(R.id.assignImageView);

        driverAssingListView = (ListView) findViewById(R.id.driverAssignListView);
        serverRequest = ServerRequest.getInstance(this);
        utility = Utility.getInstance(this);
        dbHandle = new DBHandle(this);
        loginSession = LoginSession.getInstance(this);

        @SuppressWarnings("unused")
        HurlStack hurlStack = new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);
                try {
                    httpsURLConnection.setSSLSocketFactory(getSSLSocketFactory());
                    httpsURLConnection.setHostnameVerifier(getHostnameVerifier());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return httpsURLConnection;
            }

        };

        // Only the first instance builds the queue; every later screen uses the same one.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }

        Intent intent = getIntent();

        if (intent != null) {

            orderid = intent.getStringExtra("orderid");
            orderNo = intent.getStringExtra("order_no");
            Log.e("order nim", "" + orderNo);
            Log.e("new order", "" + orderid);
            // The driver request is sent only when online; the progress dialog shown here is
            // hidden by onSuccess or onFailure, whichever the reply reaches.
            if (utility.CheckInternet()) {
                Map<String, String> push_input = new HashMap<String, String>();
                push_input.put("action", "availableDriver");
                push_input.put("order_id", orderid);
                // The store id comes from the logged-in session, so the server can answer for this
                // store.
                push_input.put("store_id", loginSession.getuserid());
                showProgressDialog();
                serverRequest.createRequest(this, push_input, RequestID.REQUEST_DRIVER_LIST);
                Log.e("new order", "" + push_input);
            } else {
                utility.showAlertDialog("No internet connection!!!");
            }
        }

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        assignImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Called for its side effect: it copies the selected row's id and name into
                // driverId and driverNames. With no row selected they keep their earlier values,
                // which are empty until a selection has been read once.
                customDriverAdapter.getSelectedItem();
                if (!driverId.isEmpty()) {
                    getAssignDriver();
                } else {
                    toast("Please select a driver");
                }
            }
        });
    }

    /**
     * Hides the progress dialog first, so it goes away for any request id; only
     * REQUEST_DRIVER_LIST has a case, and any other id leaves the screen unchanged.
     */
    @Override
    public void onSuccess(Object result, RequestID requestId) {
        hideProgressDialog();
        switch (requestId) {

            case REQUEST_DRIVER_LIST:
                AssignDriverList assignDriverList = (AssignDriverList) result;

                // A null result leaves any earlier adapter in place, and the assign button shows
                // only with an adapter. A new adapter starts with no row selected.
                if (assignDriverList != null) {
                    assignImageView.setVisibility(View.VISIBLE);
                    // The adapter is given this list itself, so it reads the same list object the
                    // parsed result holds.
                    ArrayList<AssignDriverDetails> detailsArrayList = assignDriverList.driverDetail;

                    customDriverAdapter = new CustomDriverAdapter(DriverListScreen.this, detailsArrayList);
                    driverAssingListView.setAdapter(customDriverAdapter);
                    customDriverAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Every failure, whatever the request id, is reported as no drivers and hides the assign
     * button, so no new assignment can be started from this screen.
     */
    @Override
    public void onFailure(String result, RequestID requestId) {
        hideProgressDialog();
        utility.toast("No Driver(s)");
        assignImageView.setVisibility(View.GONE);
    }

    /**
     * Adapter over the driver details that tracks a single selected row by position;
     * selectedPosition is -1 until a row's radio button or select area is tapped.
     */
    class CustomDriverAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        Activity activity;
        ArrayList<AssignDriverDetails> assignDriverDetailsArrayList;
        private int selectedPosition = -1;

        public CustomDriverAdapter(Activity activity, ArrayList<AssignDriverDetails> driverDetailsList) {
            this.activity = activity;
            this.assignDriverDetailsArrayList = driverDetailsList;
            inflater = LayoutInflater.from(this.activity);
            Log.e("detailsArrayList", "" + driverDetailsList);
        }


        public int getCount() {
            return this.assignDriverDetailsArrayList.size();
        }

        /**
         * A row's id is just its position in the list.
         */
        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            Log.e("detailsArrayList", "" + this.assignDriverDetailsArrayList.get(position));
            return this.assignDriverDetailsArrayList.get(position);
        }

        /**
         * A recycled view arrives with its ViewHolder in its tag, so the lookups are done only on
         * inflate. The position tags are rewritten on every bind because a recycled row may now
         * show a different position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.custom_driver_list, parent, false);
                holder.driverName = ((TextView) convertView.findViewById(R.id.driverName));
                holder.driverDistance = (TextView) convertView.findViewById(R.id.distance);
                holder.selectRadioButton = ((RadioButton) convertView.findViewById(R.id.selectRadioButton));
                holder.selectButton = ((RelativeLayout) convertView.findViewById(R.id.selectButton));
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.driverName.setText(this.assignDriverDetailsArrayList.get(position).getDriverName());
            holder.driverDistance.setText(this.assignDriverDetailsArrayList.get(position).getDriverDistance());
            // Only the row at selectedPosition is checked, so at most one radio is on; with
            // selectedPosition 2, rows 0, 1 and 3 come back unchecked when rebound.
            holder.selectRadioButton.setChecked(position == selectedPosition);
            holder.selectRadioButton.setTag(position);
            holder.driverName.setTag(position);
            holder.driverDistance.setTag(position);
            holder.selectButton.setTag(position);
            // Both listeners read the position from the tapped view's tag, so tapping the radio or
            // the select area of a row picks the same row.
            holder.selectRadioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemCheckChanged(v);
                }
            });
            holder.selectButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemCheckChanged(v);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private TextView driverName, driverDistance;
            private RadioButton selectRadioButton;
            private RelativeLayout selectButton;
        }

        /**
         * Reads the position stored in the tapped view's tag and redraws the list, so the old
         * radio clears and the new one checks; tapping the select area of row 3 sets
         * selectedPosition to 3.
         */
        private void itemCheckChanged(View v) {
            selectedPosition = (Integer) v.getTag();
            notifyDataSetChanged();
        }

        /**
         * Returns the selected driver's id as text, or an empty string with no selection. As a
         * side effect it stores the driver's id and name in the activity's driverId and
         * driverNames, and leaves both untouched while selectedPosition is -1.
         */
        public String getSelectedItem() {
            if (selectedPosition != -1) {
                driverId = assignDriverDetailsArrayList.get(selectedPosition).getDriverID();
                driverNames = assignDriverDetailsArrayList.get(selectedPosition).getDriverName();
                return String.valueOf(assignDriverDetailsArrayList.get(selectedPosition).getDriverID());
            } else
                return "";
        }
    }

    // Requesting assign order
    public void getAssignDriver() {
        // The assignment is built and sent only when a connection is present.
        if (utility.CheckInternet()) {
            String url = Contents.Server_url;
            // Refreshes driverId and driverNames from the current selection before they go into
            // the request and into the confirmation text.
            this.customDriverAdapter.getSelectedItem();
            final Map<String, String> push_input = new HashMap<>();
            push_input.put("action", "assignOrder");
            // The status sent is fixed; this screen never sends any other status with assignOrder.
            push_input.put("status", "Driver Accepted");
            push_input.put("order_id", this.orderid);
            push_input.put("driver_id", this.driverId);

            showProgressDialog();

            // getParams() below supplies push_input as the form body.
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    Log.e("Get Count orders", "" + response);
                    utility.hideProgressDialog();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // getInt throws JSONException if "success" is absent or not numeric. The
                        // catch below then hides the progress and says so.
                        int success = jsonObject.getInt("success");

                        // A success value of 1 means the order was assigned: a dialog that cannot
                        // be cancelled names the driver from driverNames.
                        if (success == 1) {
                            hideProgressDialog();
                            dialog = new Dialog(DriverListScreen.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.setContentView(R.layout.driver_assigned_dialogue);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            TextView driverName = (TextView) dialog.findViewById(R.id.driverName);
                            driverName.setText("This Order successfully assigned to Driver " + driverNames);


                            // The Handler is created on the main thread inside the response
                            // callback, so 2000 ms later it dismisses the dialog and finishes the
                            // activity there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    finish();
                                }
                            }, 2000);

                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            hideProgressDialog();
                            utility.toast(jsonObject.getString("message"));
                            finish();
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        hideProgressDialog();
                        utility.toast("Something went wrong please try again");
                    }
                }
            }, new Response.ErrorListener() {
                // Network and HTTP errors leave the screen open with the selection intact, so the
                // user can tap assign again.
                public void onErrorResponse(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    hideProgressDialog();
                    utility.toast("Something went wrong please try again");
                }
            }) {
                // Volley calls this while building the POST body, so push_input is sent
                // form-encoded.
                protected Map<String, String> getParams() {
                    return push_input;
                }
            };
            // The request goes on the shared static queue, and its listeners run on the main
            // thread.
            queue.add(sr);
        }
    }

    private HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {

                HostnameVerifier hr = HttpsURLConnection.getDefaultHostnameVerifier();
                return hr.verify("www.storehost.example", session);
            }
        };
    }

    /**
     * Takes only the first trust manager in the array and casts it to X509TrustManager; all three
     * calls are passed to it with their arguments unchanged.
     */
    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkClientTrusted(certs, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }

    /**
     * Builds a TLS socket factory whose trust store holds just the one certificate read from the
     * raw resource.
     */
    private SSLSocketFactory getSSLSocketFactory()
            throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = getResources().openRawResource(R.raw.random);
        Certificate ca = cf.generateCertificate(caInput);
        // The stream is closed only after the certificate has been parsed from it; if parsing
        // throws, the exception leaves the method before this line.
        caInput.close();

        KeyStore keyStore = KeyStore.getInstance("BKS");
        // Loading with a null stream and password gives an empty key store, and the certificate is
        // then added to it under the alias ca.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // The factory is initialised from that store, so its trust managers check server chains
        // against that one certificate.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        TrustManager[] wrappedTrustManagers = getWrappedTrustManagers(tmf.getTrustManagers());

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null key manager array means no client certificate is offered, and a null random
        // source lets the context use its default.
        sslContext.init(null, wrappedTrustManagers, null);

        return sslContext.getSocketFactory();
    }

}
