/*
 * Shows the completed orders of the session's user for a chosen period, using four server queries.
 * onCreateView wires a tab radio group plus reset, refresh and calendar controls, and each control
 * starts one of four AsyncTask requests; currentTab records the last query so refresh can repeat
 * it. Every request posts a form to Contents.Server_url and parses the JSON reply into
 * CompleteOrders rows in the background. In onPostExecute it either swaps those rows into the
 * shared list under a new adapter or shows the error views. The date-range query sends bounds that
 * the dialog's date pickers store as yyyy-MM-dd strings.
 */
package com.cydevan.store.historytab;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydevan.store.R;
import com.cydevan.store.base.BaseFragment;
import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.common.Contents;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.common.Utility;
import com.cydevan.store.model.CompleteOrders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the order list, the tab bar, the date-range dialog and the four request
 * tasks, all driven from the UI thread except each task's doInBackground.
 */
public class HistoryManageScreen extends BaseFragment {

    TextView dateFilterTextView;
    RadioGroup tabRadioGroup;
    RadioButton yesterdayOrderButton,thisweekOrderButton,thismonthOrderButton;
    ListView orderListView;
    /**
     * Holds one of "YesterDay", "ThisWeek", "ThisMonth" or "dayFilter", always compared ignoring
     * case. Refresh uses it to choose which request to repeat, and the radio listener skips a
     * request when the tapped tab already matches it.
     */
    String currentTab = "YesterDay";
    ImageView errorImageView;
    TextView errorTextView;
    /**
     * Scratch reference reused by every parse loop; each row gets a new object, so after a loop
     * this only points at the last row parsed.
     */
    CompleteOrders completeOrders;
    /**
     * A single list is shared by all four requests. Each request fills a list of its own in the
     * background and, on success, swaps its rows into this one on the UI thread before binding it
     * to a new adapter.
     */
    ArrayList<CompleteOrders> completeOrderses = new ArrayList<CompleteOrders>();
    YesterDayOrderAdapter yesterDayOrderAdapter;
    ThisWeekOrderAdapter thisWeekOrderAdapter;
    ThisMonthOrderAdapter thisMonthORderAdapter;
    /**
     * One result flag per request, written in doInBackground and read in onPostExecute; only the
     * value 1 leads to the list being shown.
     */
    int yesterdayOrderSuccess,thismonthOrderSuccess,thisweekOrderSuccess,dayFilterSuccess;
    LoginSession loginSession;
    Utility utility;
    BaseHomeScreen baseHomeScreen;
    /**
     * year, month and date hold today's values from onCreateView; month is zero-based, as Calendar
     * returns it.
     */
    int year;
    int fromYear;
    int toYear;
    int month;
    int fromMonth;
    int toMonth;
    int date;
    int fromDate;
    int toDate;
    /**
     * EditTexts of the most recent date dialog, reassigned on each Show_dialog call so the OK
     * handler reads the open dialog's fields.
     */
    EditText from,to;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_manage_screen, container, false);

        // Both helpers are fetched through getInstance with the activity; loginSession supplies
        // the user id that every request sends.
        loginSession = LoginSession.getInstance(getActivity());
        utility = Utility.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();

        tabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);
        dateFilterTextView = (TextView) view.findViewById(R.id.dateFilterTextView);
        tabRadioGroup = (RadioGroup) view.findViewById(R.id.tabRadioGroup);
        yesterdayOrderButton = (RadioButton) view.findViewById(R.id.yesterdayOrderButton);
        thisweekOrderButton = (RadioButton) view.findViewById(R.id.thisweekOrderButton);
        thismonthOrderButton = (RadioButton) view.findViewById(R.id.thismonthOrderButton);
        orderListView = (ListView) view.findViewById(R.id.orderListView);
        errorImageView = (ImageView) view.findViewById(R.id.errorImageView);
        errorTextView = (TextView) view.findViewById(R.id.errorTextView);

        // One client is built per view creation and shared by all four tasks, so each call uses
        // the same client configuration.
        client = new OkHttpClient();
        // Captured once here; both date pickers open at this instant, even when the dialog is
        // shown much later.
        calendar = Calendar.getInstance();
        date = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // The first load always shows the yesterday query; without a connection only the alert is
        // shown and the list stays as inflated.
        if (checkInternet()) {
            currentTab = "YesterDay";
            new GET_YESTERDAY_ORDERS_RESPONSE().execute();
        } else {
            noInternetAlertDialog();
        }

        // Reset leaves date-range mode: it swaps the calendar icon back in, hides itself, shows
        // the tab bar again and reloads yesterday's orders.
        baseHomeScreen.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseHomeScreen.calendarImageView.setVisibility(View.VISIBLE);
                baseHomeScreen.resetButton.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                dateFilterTextView.setVisibility(View.GONE);

                if (checkInternet()) {
                    // currentTab is set before setChecked so that, if checking the button fires
                    // the radio listener, the listener sees "YesterDay" and does not start a
                    // second request.
                    currentTab = "YesterDay";
                    yesterdayOrderButton.setChecked(true);
                    new GET_YESTERDAY_ORDERS_RESPONSE().execute();
                } else {
                    noInternetAlertDialog();
                }
            }
        });

        // Refresh reruns whichever query currentTab names, so a date-range view is refreshed with
        // the same FromDate and ToDate as before.
        baseHomeScreen.refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab.equalsIgnoreCase("YesterDay")) {
                    currentTab = "YesterDay";
                    if (checkInternet()) {
                        new GET_YESTERDAY_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                }
                else if (currentTab.equalsIgnoreCase("ThisWeek")) {
                    currentTab = "ThisWeek";
                    if (checkInternet()) {
                        new GET_THISWEEK_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                }
                else if (currentTab.equalsIgnoreCase("ThisMonth")) {
                    currentTab = "ThisMonth";
                    if (checkInternet()) {
                        new GET_THISMONTH_ORDERS_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                }
                else if (currentTab.equalsIgnoreCase("dayFilter")) {
                    currentTab = "dayFilter";
                    if (checkInternet()) {
                        new GET_DATE_FILTER_RESPONSE().execute();
                    } else {
                        noInternetAlertDialog();
                    }
                }
            }
        });

        // Fires only when the checked button changes. Each case starts its request only if
        // currentTab differs, then records the new tab before checking the connection.
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (checkedId) {
                    case R.id.yesterdayOrderButton:
                        // Guard so that a programmatic check matching currentTab, as in the reset
                        // handler, does not fetch the same data twice.
                        if (!currentTab.equalsIgnoreCase("YesterDay")) {
                            currentTab = "YesterDay";
                            if (checkInternet()) {
                                new GET_YESTERDAY_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }

                        }
                        break;
                    case R.id.thisweekOrderButton:
                        if (!currentTab.equalsIgnoreCase("ThisWeek")) {
                            currentTab = "ThisWeek";
                            if (checkInternet()) {
                                new GET_THISWEEK_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                    case R.id.thismonthOrderButton:
                        if (!currentTab.equalsIgnoreCase("ThisMonth")) {
                            currentTab = "ThisMonth";
                            if (checkInternet()) {
                                new GET_THISMONTH_ORDERS_RESPONSE().execute();
                            } else {
                                noInternetAlertDialog();
                            }
                        }
                        break;
                }
            }
        });

        // Opens the range dialog; the range is applied only when its OK button passes validation.
        baseHomeScreen.calendarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_dialog();
            }
        });

        return view;
    }

    /**
     * Hidden while a date range is shown and made visible again by reset.
     */
    LinearLayout tabLayout;
    /**
     * Shared by both pickers; each click builds a new one, and the onDateSet callback reads this
     * field when the user confirms a date.
     */
    SimpleDateFormat dateFormatter;
    Calendar calendar;
    Dialog dialog;
    /**
     * Builds a fresh title-less dialog with from and to fields on each call. Tapping a field opens
     * a DatePickerDialog that writes the chosen day as yyyy-MM-dd into the field and into FromDate
     * or ToDate. OK validates the text and starts the date-range request.
     */
    public void Show_dialog() {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button bt_cancel = (Button) dialog.findViewById(R.id.cancel);
        Button bt_ok = (Button) dialog.findViewById(R.id.ok);
        ImageView from_datepicker = (ImageView) dialog.findViewById(R.id.datepicker);
        ImageView to_datepicker = (ImageView) dialog.findViewById(R.id.datepicker1);
        // Reassigning the fields here means the picker callbacks and the OK handler below always
        // work on this dialog's views.
        from = (EditText) dialog.findViewById(R.id.from_date);
        to = (EditText) dialog.findViewById(R.id.to_date);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Locale.US keeps the digits and separators fixed whatever the device locale, so
                // the text matches what Convert_Timestamp parses and what the server receives.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int Year, int Month, int Day) {

                        Calendar newDate = Calendar.getInstance();
                        // The picker's month is zero-based like Calendar's, so it is passed
                        // through unchanged; the time of day stays the current time but the
                        // pattern drops it.
                        newDate.set(Year, Month, Day);
                        from.setText(dateFormatter.format(newDate.getTime()));
                        // This is the value the date-range request sends; the OK handler validates
                        // the field's text instead.
                        FromDate = dateFormatter.format(newDate.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                // Max date is one second before now, so no later day can be chosen while today is
                // still selectable.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
                datePickerDialog.show();
            }
        });
        to.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same formatter setup as the from field so both bounds share one text format.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int Year, int Month, int Day) {

                        Calendar newDate = Calendar.getInstance();
                        newDate.set(Year, Month, Day);
                        to.setText(dateFormatter.format(newDate.getTime()));
                        // Sent as the "to" bound by the date-range request.
                        ToDate = dateFormatter.format(newDate.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
                datePickerDialog.show();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimmed so that whitespace-only text counts as empty in the checks below.
                From_Date = from.getText().toString().trim();
                To_Date = to.getText().toString().trim();

                if (checkInternet()) {
                    // Checks run in order: connection, from, to, then order. Each failure shows
                    // one toast and leaves the dialog open so the user can correct it.
                    if (!From_Date.equals("")) {
                        if (!To_Date.equals("")) {
                            // Both dates parse in the same zone and format, so this compares whole
                            // days; equal dates pass because of <=, giving a one-day range.
                            if(Convert_Timestamp(From_Date) <= Convert_Timestamp(To_Date)) {
                                // The dialog closes only here, once the range is valid.
                                dialog.cancel();
                                tabLayout.setVisibility(View.GONE);
                                baseHomeScreen.resetButton.setVisibility(View.VISIBLE);
                                baseHomeScreen.calendarImageView.setVisibility(View.GONE);
                                dateFilterTextView.setVisibility(View.VISIBLE);
                                // The label joins the two texts with " - ", so it shows exactly
                                // what the user sees in the fields.
                                dateFilterTextView.setText(From_Date +" - " +To_Date);

                                // Recording "dayFilter" lets refresh repeat the range query; the
                                // tab buttons sit in the now hidden tabLayout and cannot change
                                // it.
                                currentTab = "dayFilter";
                                if (checkInternet()) {
                                    new GET_DATE_FILTER_RESPONSE().execute();
                                } else {
                                    noInternetAlertDialog();
                                }
                            } else{
                                toast("To date is invalid");
                            }
                        }
                        else{
                            toast("Please enter To date");
                        }
                    } else{
                        toast("Please enter From date");
                    }
                } else {
                    noInternetAlertDialog();
                }
            }
        });

    }

    /**
     * Text read from the dialog at OK time; used only for validation and the range label, not sent
     * to the server.
     */
    String From_Date ;
    String To_Date ;

    // Parses a date in the same format the date pickers write into the fields
    public long Convert_Timestamp(String String_Timestamp) {
        // No locale is given, so the default locale and time zone apply; the result is the epoch
        // milliseconds of that day's local midnight.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        try {
            d1 = sdf1.parse(String_Timestamp);
            Log.e("String timestamp value", "" + d1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d1.getTime();
    }

    /**
     * Start empty and are set only by the picker callbacks; the date-range request posts whatever
     * they hold when it runs.
     */
    String FromDate = "", ToDate = "";
    /**
     * Stays null until onCreateView builds the client, and every task reads it from here.
     */
    OkHttpClient client = null;

    /**
     * Requests completed orders between FromDate and ToDate. It parses the reply into its own rows
     * list in the background and hands them to the shared list only when the server reports
     * success.
     */
    private class GET_DATE_FILTER_RESPONSE extends AsyncTask<String, Void, Void> {
        // Filled in the background and swapped into the shared list in onPostExecute.
        ArrayList<CompleteOrders> rows = new ArrayList<CompleteOrders>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; every path through onPostExecute hides
            // the dialog again.
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(String... params) {

            // A failed request must not show an earlier run's success.
            dayFilterSuccess = 0;
            try {
                // Uses the same action as the tab queries but sends from and to bounds in place of
                // a sortby value.
                FormBody body = new FormBody.Builder()
                        .add("action", "completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("from" , FromDate)
                        .add("to" , ToDate)
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(body)
                        .build();

                // execute() blocks until the reply arrives, which is allowed here because
                // doInBackground runs off the UI thread; the whole body is read into one string.
                String Response = client.newCall(request).execute().body().string();
                Log.e("Body", "" + loginSession.getuserid());
                Log.e("Yesterday", "" + Response);

                if (Response != null) {
                    try {
                        JSONObject js = new JSONObject(Response);
                        // The flag is a field so that onPostExecute, which runs after
                        // doInBackground, can read it. It stays 0 unless the body parses as JSON
                        // and has an integer "success".
                        dayFilterSuccess = js.getInt("success");

                        if (dayFilterSuccess == 1) {

                            // If the reply has success 1 but no orderDetail array, the
                            // JSONException is caught with the flag already 1, so an empty list is
                            // shown.
                            JSONArray jsonArray = js.getJSONArray("orderDetail");

                            // An empty array leaves rows empty; with the flag at 1 the list is
                            // then cleared and shown empty, with the error views hidden.
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    completeOrders = new CompleteOrders();

                                    // Each key must be present; if a row lacks one, the loop stops
                                    // and the rows parsed before it are still shown, because the
                                    // flag is already 1.
                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));


                                    rows.add(completeOrders);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Network and other failures are only printed. The flag stays 0, so the error
                // views are shown and the shared list is left as it was.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgressDialog();
            // Any value other than 1 shows the error image and text and hides the list.
            if (dayFilterSuccess == 1) {

                hideProgressDialog();
                // Clearing and refilling keeps the same list instance that earlier adapters were
                // built on, while the rows come only from this task.
                completeOrderses.clear();
                completeOrderses.addAll(rows);
                // A new adapter per result binds the refreshed list to the view.
                dayFilterOrderAdapter = new DayFilterOrderAdapter(getActivity(), completeOrderses);
                orderListView.setAdapter(dayFilterOrderAdapter);
                dayFilterOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);

            } else {

                hideProgressDialog();
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }

    DayFilterOrderAdapter dayFilterOrderAdapter;

    /**
     * Same flow as the date-range task, but asks the server for this month's completed orders
     * through the sortby field.
     */
    private class GET_THISMONTH_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        ArrayList<CompleteOrders> rows = new ArrayList<CompleteOrders>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Reset first so an earlier run's 1 cannot show the list after a failed request.
            thismonthOrderSuccess = 0;
            try {
                // "ThisMonth" is the sortby value the server receives; the tab name in currentTab
                // is a separate string.
                FormBody body = new FormBody.Builder()
                        .add("action", "completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("sortby", "ThisMonth")
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(body)
                        .build();

                String Response = client.newCall(request).execute().body().string();
                Log.e("ThisMonth", "" + Response);

                if (Response != null) {
                    try {
                        JSONObject js = new JSONObject(Response);
                        // Stays 0 if the body is not JSON or lacks an integer success, which leads
                        // to the error views.
                        thismonthOrderSuccess = js.getInt("success");

                        if (thismonthOrderSuccess == 1) {

                            JSONArray jsonArray = js.getJSONArray("orderDetail");

                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // A new object per row so that rows never holds the same
                                    // instance twice.
                                    completeOrders = new CompleteOrders();

                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));


                                    rows.add(completeOrders);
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Here the progress dialog is hidden inside each branch, so it closes whether or not
            // the list is replaced.
            if (thismonthOrderSuccess == 1) {

                hideProgressDialog();
                // On success the shared list takes exactly this month's rows, replacing whatever
                // tab or range was shown before.
                completeOrderses.clear();
                completeOrderses.addAll(rows);
                thisMonthORderAdapter = new ThisMonthOrderAdapter(getActivity(), completeOrderses);
                orderListView.setAdapter(thisMonthORderAdapter);
                thisMonthORderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);

            } else {

                hideProgressDialog();
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow again with sortby "ThisWeek"; the result replaces the shared list only when
     * success is 1.
     */
    private class GET_THISWEEK_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        ArrayList<CompleteOrders> rows = new ArrayList<CompleteOrders>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Reset at the start of each run so that only this reply decides what onPostExecute
            // shows.
            thisweekOrderSuccess = 0;
            try {
                FormBody body = new FormBody.Builder()
                        .add("action", "completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("sortby", "ThisWeek")
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(body)
                        .build();

                String Response = client.newCall(request).execute().body().string();
                Log.e("ThisWeek", "" + Response);

                if (Response != null) {
                    try {
                        JSONObject js = new JSONObject(Response);
                        // Read before the array so onPostExecute can tell a failed reply from an
                        // empty but successful one.
                        thisweekOrderSuccess = js.getInt("success");

                        if (thisweekOrderSuccess == 1) {

                            JSONArray jsonArray = js.getJSONArray("orderDetail");

                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    completeOrders = new CompleteOrders();

                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));


                                    rows.add(completeOrders);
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (thisweekOrderSuccess == 1) {

                hideProgressDialog();
                completeOrderses.clear();
                completeOrderses.addAll(rows);
                // A new adapter is built for the week list, so the list view shows exactly the
                // rows of this reply.
                thisWeekOrderAdapter = new ThisWeekOrderAdapter(getActivity(), completeOrderses);
                orderListView.setAdapter(thisWeekOrderAdapter);
                thisWeekOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);

            } else {

                hideProgressDialog();
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on first display, on reset, and whenever the yesterday tab or refresh asks for it; it
     * posts sortby "Yesterday".
     */
    private class GET_YESTERDAY_ORDERS_RESPONSE extends AsyncTask<String, Void, Void> {
        ArrayList<CompleteOrders> rows = new ArrayList<CompleteOrders>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Reset so that a network failure in this run shows the error views instead of a stale
            // success.
            yesterdayOrderSuccess = 0;
            try {
                FormBody body = new FormBody.Builder()
                        .add("action", "completedOrderFillter")
                        .add("user_id", loginSession.getuserid())
                        .add("sortby", "Yesterday")
                        .build();

                Request request = new Request.Builder()
                        .url(Contents.Server_url)
                        .post(body)
                        .build();

                String Response = client.newCall(request).execute().body().string();
                Log.e("Body", "" + loginSession.getuserid());
                Log.e("Yesterday", "" + Response);

                if (Response != null) {
                    try {
                        JSONObject js = new JSONObject(Response);
                        yesterdayOrderSuccess = js.getInt("success");

                        if (yesterdayOrderSuccess == 1) {

                            JSONArray jsonArray = js.getJSONArray("orderDetail");

                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    completeOrders = new CompleteOrders();

                                    completeOrders.setOrderID(jsonArray.getJSONObject(i).getString("id"));
                                    completeOrders.setOrderNo(jsonArray.getJSONObject(i).getString("order_id"));
                                    completeOrders.setDeliveryDate(jsonArray.getJSONObject(i).getString("delivered_date"));
                                    completeOrders.setGrandTotal(jsonArray.getJSONObject(i).getString("total"));
                                    completeOrders.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                    completeOrders.setPaymentType(jsonArray.getJSONObject(i).getString("paymentType"));


                                    // Rows collect in this task's own list, and the shared list is
                                    // not touched until onPostExecute on the UI thread.
                                    rows.add(completeOrders);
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Flag 1 swaps in the rows, even none, and shows the list; any other value shows the
            // error views and keeps the old rows hidden.
            if (yesterdayOrderSuccess == 1) {

                hideProgressDialog();
                completeOrderses.clear();
                completeOrderses.addAll(rows);
                yesterDayOrderAdapter = new YesterDayOrderAdapter(getActivity(), completeOrderses);
                orderListView.setAdapter(yesterDayOrderAdapter);
                yesterDayOrderAdapter.notifyDataSetChanged();
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                orderListView.setVisibility(View.VISIBLE);

            } else {

                hideProgressDialog();
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                orderListView.setVisibility(View.GONE);
            }
        }
    }
}
