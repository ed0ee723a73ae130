/*
 * Lists the store's drivers and lets the store add, edit, activate or deactivate them. The list is
 * fetched from the server each time the screen resumes, so it refreshes after returning from
 * AddDriverScreen; each response builds a new adapter and keeps three URL strings that are later
 * handed to the edit screen. Each row's menu either opens AddDriverScreen in edit mode or sends a
 * status change whose success callback fetches the list again. Server replies come back through
 * onSuccess or onFailure, which close the progress dialog opened before each request.
 */
package com.cydevan.store.myaccounttab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.common.Utility;
import com.cydevan.store.database.DBHandle;
import com.cydevan.store.model.StoreDriverList;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DriversListScreen extends BaseActivity implements ServerListener {

    private Utility utility;
    private ServerRequest serverRequest;
    private DBHandle dbHandle;
    private CustomDriverAdapter customDriverAdapter;

    private ListView driverAssingListView;
    private TextView driverAddButton, driverListError;
    private ImageView backIconImageView;
    /**
     * URL strings copied from the last driver-list response and forwarded to AddDriverScreen on
     * edit; they stay empty until a list has loaded successfully.
     */
    String driverImageUrl = "";
    String driverLicenseUrl = "";
    String driverPassportUrl = "";

    /**
     * Static, so one Volley queue is created for the process and reused by every instance of this
     * screen instead of one per onCreate.
     */
    private static RequestQueue queue;
    private LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_list_screen);
        // The action bar is hidden, so the layout's own back icon below stands in for its back
        // arrow.
        hideActionBar();

        driverAssingListView = (ListView) findViewById(R.id.driverAssignListView);
        driverAddButton = (TextView) findViewById(R.id.driverAddButton);
        driverListError = (TextView) findViewById(R.id.driverListError);
        backIconImageView = (ImageView) findViewById(R.id.backIconImageView);

        serverRequest = ServerRequest.getInstance(this);
        utility = Utility.getInstance(this);
        dbHandle = new DBHandle(this);
        loginSession = LoginSession.getInstance(this);

        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }

        backIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the form in add mode; every key the edit path sends is sent here too, empty, so
        // AddDriverScreen receives the same set of extras in both modes and can tell them apart by
        // screenType.
        driverAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriversListScreen.this,AddDriverScreen.class);
                intent.putExtra("screenType","AddDriver");

                intent.putExtra("id","");
                intent.putExtra("drivername","");
                intent.putExtra("driverImage","");
                intent.putExtra("phonenumber","");
                intent.putExtra("password","");
                intent.putExtra("vichelType","");
                intent.putExtra("email","");
                intent.putExtra("address","");
                intent.putExtra("stateName","");
                intent.putExtra("stateId","");
                intent.putExtra("cityName","");
                intent.putExtra("cityid","");
                intent.putExtra("locationName","");
                intent.putExtra("locationid","");
                intent.putExtra("zipcode","");
                intent.putExtra("payout","");
                intent.putExtra("payoutAmount","");
                intent.putExtra("passport","");
                intent.putExtra("license","");
                intent.putExtra("userid","");
                intent.putExtra("driverImageUrl","");
                intent.putExtra("driverLicenseUrl","");
                intent.putExtra("driverPassportUrl","");
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the server for this store's drivers, using the logged-in user id as the store id; the
     * reply arrives in onSuccess under REQUEST_STORE_DRIVERS. Offline, an alert is shown and the
     * current list is left unchanged.
     */
    private void getDriverList() {
        if (utility.CheckInternet()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "driverList");
            map.put("storeId", loginSession.getuserid());
            showProgressDialog();
            serverRequest.createRequest(DriversListScreen.this, map, RequestID.REQUEST_STORE_DRIVERS);
            // Logs the full request map, including the store id, at error level.
            Log.e("new order", "" + map);
        } else {
            utility.showAlertDialog("No internet connection!!!");
        }
    }

    @Override
    public void onSuccess(Object object, RequestID requst_id) {
        hideProgressDialog();
        // Request ids other than the two handled here only close the progress dialog.
        switch (requst_id) {
            case REQUEST_STORE_DRIVERS:
                StoreDriverList storeDriverList = (StoreDriverList) object;
                // A non-null response with an empty driver list still shows the list, which is
                // then empty; the error text appears only when the response itself is null.
                if (storeDriverList != null) {
                    ArrayList<StoreDriverList.DriverList> assignDriversArrayList = storeDriverList.driverList;
                    // A fresh adapter is created for each response rather than updating the old
                    // one's list.
                    customDriverAdapter = new CustomDriverAdapter(this, assignDriversArrayList);
                    driverAssingListView.setAdapter(customDriverAdapter);
                    driverAssingListView.setVisibility(View.VISIBLE);
                    // Hides the error text that an earlier null response may have shown.
                    driverListError.setVisibility(View.GONE);
                    customDriverAdapter.notifyDataSetChanged();
                    driverPassportUrl = storeDriverList.driverPassportUrl;
                    driverImageUrl = storeDriverList.driverImageUrl;
                    driverLicenseUrl = storeDriverList.driverLicenseUrl;
                } else {
                    driverAssingListView.setVisibility(View.GONE);
                    driverListError.setVisibility(View.VISIBLE);
                }
                break;
            // A status change succeeded: the list is fetched again so the row shows the new state,
            // which opens a new progress dialog right after the one closed above.
            case DRIVERS_STATUS:
                getDriverList();
                toast(object.toString());
                break;
        }
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        hideProgressDialog();
        // On failure the list shown stays as it was; after a failed status change the row keeps
        // its old state until the next reload.
        utility.toast(error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list on first show and again whenever
        // the user comes back, for example after saving in AddDriverScreen.
        getDriverList();
    }

    /**
     * Adapter over one response's driver list; getItemId returns the position, so ids are not
     * stable across reloads.
     */
    public class CustomDriverAdapter extends BaseAdapter {
        Activity activity;
        ArrayList<StoreDriverList.DriverList> assignDriverDetailsArrayList;
        private LayoutInflater inflater = null;

        public CustomDriverAdapter(Activity activity,
                                   ArrayList<StoreDriverList.DriverList> assignDriverDetailsArrayList) {
            this.activity = activity;
            this.assignDriverDetailsArrayList = assignDriverDetailsArrayList;

            inflater = LayoutInflater.from(this.activity);
        }

        public int getCount() {
            return assignDriverDetailsArrayList.size();
        }

        public Object getItem(int position) {
            return assignDriverDetailsArrayList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when there is no view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.custom_drivers, parent, false);

                holder.driverName = (TextView) convertView.findViewById(R.id.driverName);
                holder.driverMobileNumber = (TextView) convertView.findViewById(R.id.driverMobileNumber);
                holder.driverStatus = (TextView) convertView.findViewById(R.id.driverStatus);
                holder.dotMenuImageview = (ImageView) convertView.findViewById(R.id.dotMenuImageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.driverName.setText(assignDriverDetailsArrayList.get(position).driver_name);
            holder.driverMobileNumber.setText(assignDriverDetailsArrayList.get(position).phone_number);

            // Only a status of "1" counts as active; any other value, such as "0", is shown as
            // DE-ACTIVE in red.
            if (assignDriverDetailsArrayList.get(position).status.equalsIgnoreCase("1")) {
                holder.driverStatus.setText("ACTIVE");
                holder.driverStatus.setTextColor(activity.getResources().getColor(R.color.green_dark));
            } else {
                holder.driverStatus.setText("DE-ACTIVE");
                holder.driverStatus.setTextColor(activity.getResources().getColor(R.color.red));
            }

            // The listener is set again on every call, since a recycled row would otherwise keep
            // the position of the driver it showed before.
            holder.dotMenuImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Driver Management ");

                    // EDIT opens the form in edit mode with this driver's stored values; password,
                    // state, city and location names are sent empty, while the ids and the three
                    // URL strings from the last list response are filled in.
                    builder.setPositiveButton("EDIT", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent intent = new Intent(DriversListScreen.this, AddDriverScreen.class);
                            intent.putExtra("screenType","EditDriver");
                            intent.putExtra("id", assignDriverDetailsArrayList.get(position).id);
                            intent.putExtra("drivername", assignDriverDetailsArrayList.get(position).driver_name);
                            intent.putExtra("driverImage", assignDriverDetailsArrayList.get(position).driver_img);
                            intent.putExtra("phonenumber", assignDriverDetailsArrayList.get(position).phone_number);
                            intent.putExtra("password","");
                            intent.putExtra("vichelType", assignDriverDetailsArrayList.get(position).vehicle_type);
                            intent.putExtra("email", assignDriverDetailsArrayList.get(position).email);
                            intent.putExtra("address", assignDriverDetailsArrayList.get(position).address);
                            intent.putExtra("stateName","");
                            intent.putExtra("stateId", assignDriverDetailsArrayList.get(position).state_id);
                            intent.putExtra("cityName","");
                            intent.putExtra("cityid", assignDriverDetailsArrayList.get(position).city_id);
                            intent.putExtra("locationName","");
                            intent.putExtra("locationid", assignDriverDetailsArrayList.get(position).area_id);
                            intent.putExtra("zipcode", assignDriverDetailsArrayList.get(position).zip_code);
                            intent.putExtra("payout", assignDriverDetailsArrayList.get(position).payout);
                            intent.putExtra("payoutAmount", assignDriverDetailsArrayList.get(position).payout_amount);
                            intent.putExtra("passport", assignDriverDetailsArrayList.get(position).passport_file);
                            intent.putExtra("license", assignDriverDetailsArrayList.get(position).license_img);
                            intent.putExtra("userid", assignDriverDetailsArrayList.get(position).user_id);
                            intent.putExtra("driverImageUrl",driverImageUrl);
                            intent.putExtra("driverLicenseUrl",driverLicenseUrl);
                            intent.putExtra("driverPassportUrl",driverPassportUrl);
                            startActivity(intent);
                        }
                    });
                    // The second button offers the opposite of the current state: an active driver
                    // gets DE-ACTIVE, sending status "0", and any other gets ACTIVE, sending
                    // status "1".
                    if (assignDriverDetailsArrayList.get(position).status.equalsIgnoreCase("1")) {
                        builder.setNegativeButton("DE-ACTIVE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (utility.CheckInternet()) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("action", "driverStatusChange");
                                    map.put("storeId", loginSession.getuserid());
                                    map.put("id", assignDriverDetailsArrayList.get(position).id);
                                    map.put("status", "0");
                                    // The progress dialog shown here is closed by whichever
                                    // callback answers.
                                    showProgressDialog();
                                    // The reply comes back as DRIVERS_STATUS, which reloads the
                                    // list.
                                    serverRequest.createRequest(DriversListScreen.this, map, RequestID.DRIVERS_STATUS);
                                } else {
                                    utility.showAlertDialog("No internet connection!!!");
                                }
                            }
                        });
                    } else {
                        builder.setNegativeButton("ACTIVE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (utility.CheckInternet()) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("action", "driverStatusChange");
                                    map.put("storeId", loginSession.getuserid());
                                    map.put("id", assignDriverDetailsArrayList.get(position).id);
                                    map.put("status", "1");
                                    showProgressDialog();
                                    // Same request as above with status "1"; success likewise
                                    // triggers a reload.
                                    serverRequest.createRequest(DriversListScreen.this, map, RequestID.DRIVERS_STATUS);
                                } else {
                                    utility.showAlertDialog("No internet connection!!!");
                                }
                            }
                        });
                    }
                    // The dialog offers two buttons: EDIT and the status toggle chosen above.
                    builder.show();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView driverName, driverMobileNumber, driverStatus;
            private ImageView dotMenuImageview;
        }
    }
}
