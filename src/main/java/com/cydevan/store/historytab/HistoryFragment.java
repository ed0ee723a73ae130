/*
 * Shows the logged-in user's completed orders, either for a named period picked in the spinner or
 * for a from/to date range picked in a dialog, along with the sum of their grand totals. Every
 * trigger (first load, spinner, refresh, the dialog's OK) first sets filter_option or the date
 * fields plus action, and then calls getCompletedOrder. That method reads those fields when it is
 * called, builds the request parameters, shows a progress dialog and sends
 * REQ_COMPLETED_ORDER_LIST with this fragment as the listener. onSuccess sums the totals and lists
 * the orders through the inner adapter; onFailure shows the error views and a zero total.
 */
package com.cydevan.store.historytab;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydevan.store.R;
import com.cydevan.store.base.BaseFragment;
import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.common.CountPreferences;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.model.CompleteOrderList;
import com.cydevan.store.model.CompleteOrders;
import com.cydevan.store.orderstab.OrderDetailsScreen;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HistoryFragment extends BaseFragment implements ServerListener {

    private ImageView errorImageView;
    private TextView errorTextView;
    String[] Report_array;
    Spinner filter_spinner;
    /**
     * filter_option is the spinner label sent as "sortby". action is "DayReport" or "DateReport"
     * and decides which parameters getCompletedOrder adds.
     */
    String filter_option, action;
    TextView res_nametv, counttv, total_price;
    ListView completedlist;
    Custom_completed_list custom_completed_list;
    Calendar calendar;
    SimpleDateFormat dateFormatter;
    int year, month, date;
    ImageView back, date_filter;
    String resid;

    int fromYear, fromMonth, fromDate;
    int toYear, toMonth, toDate;
    EditText from, to;
    LoginSession login_session;
    String res_name;
    CountPreferences count_preferences;
    ServerRequest serverRequest;
    BaseHomeScreen baseHomeScreen;
    /**
     * These are the yyyy-MM-dd values the date pickers last wrote. They are what the range request
     * sends, and they keep their values between dialogs.
     */
    String FromDate = "",ToDate="";
    /**
     * These hold the text read back from the dialog fields when OK is pressed, and are used only
     * to validate the range.
     */
    String From_Date,To_Date;
    LinearLayout all_layout;
    Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.history_screen, container, false);

        back = (ImageView) rootview.findViewById(R.id.back);
        res_nametv = (TextView) rootview.findViewById(R.id.resname);
        counttv = (TextView) rootview.findViewById(R.id.count);
        completedlist = (ListView) rootview.findViewById(R.id.orderlist);
        filter_spinner = (Spinner) rootview.findViewById(R.id.weeks);
        date_filter = (ImageView) rootview.findViewById(R.id.calender);
        total_price = (TextView) rootview.findViewById(R.id.Total_price_report);
        all_layout = (LinearLayout) rootview.findViewById(R.id.All_layout);
        errorImageView = (ImageView) rootview.findViewById(R.id.errorImageView);
        errorTextView = (TextView) rootview.findViewById(R.id.errorTextView);


        // The date is captured once when the view is created. Both date pickers open on it.
        calendar = Calendar.getInstance();
        date = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        login_session = LoginSession.getInstance(getActivity());
        serverRequest = ServerRequest.getInstance(getActivity());
        baseHomeScreen = new BaseHomeScreen();
        res_nametv.setText(login_session.Get_Resname());
        count_preferences = new CountPreferences(getActivity());
        count_preferences.Get_Count();

        // The "Today" day report is requested as soon as the view exists, before the spinner has
        // an adapter or listener.
        filter_option = "Today";
        action = "DayReport";
        if (checkInternet()) {
            getCompletedOrder();
        } else {
            noInternetAlertDialog();
        }

        Report_array = getResources().getStringArray(R.array.Report_array);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.weekly_spinner_textview, Report_array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter_spinner.setAdapter(adapter);
        filter_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The label text itself becomes the "sortby" value, so the entries of
                // R.array.Report_array are exactly what the server receives.
                filter_option = Report_array[position];
                action = "DayReport";
                if (checkInternet()) {
                    getCompletedOrder();
                } else {
                    noInternetAlertDialog();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The toolbar calendar icon and the date_filter icon both open the same range dialog.
        baseHomeScreen.calendarImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Show_dialog();

                    }
                }
        );


        // Refresh goes back to the day report of the period shown in the spinner and drops any
        // date range chosen earlier.
        baseHomeScreen.refreshImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The period is read back from the spinner's current position rather than
                        // from filter_option, because filter_option may be stale after a
                        // date-range load.
                        filter_option = Report_array[filter_spinner.getSelectedItemPosition()];
                        action = "DayReport";
                        if (checkInternet()) {
                            getCompletedOrder();
                        } else {
                            noInternetAlertDialog();
                        }

                    }
                }
        );

        date_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_dialog();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });

        return rootview;
    }

    /**
     * Each call builds a new dialog and points the from and to fields at its views. The pickers
     * write both the visible field and FromDate/ToDate. OK validates the range and starts the
     * request, and the dialog stays open until the range passes.
     */
    public void Show_dialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        final ImageView dp1 = (ImageView) dialog.findViewById(R.id.datepicker);
        ImageView dp2 = (ImageView) dialog.findViewById(R.id.datepicker1);
        from = (EditText) dialog.findViewById(R.id.from_date);
        to = (EditText) dialog.findViewById(R.id.to_date);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The formatter is stored in a field so the onDateSet callback can use it.
                // Locale.US keeps the digits ASCII for the request.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar filDate = Calendar.getInstance();
                        // Calendar months are zero-based, as the picker supplies them: month 2
                        // formats as "-03-". The time of day left over from getInstance does not
                        // matter, because only the date is formatted.
                        filDate.set(year, monthOfYear, dayOfMonth);
                        from.setText(dateFormatter.format(filDate.getTime()));
                        FromDate = dateFormatter.format(filDate.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Setting the maximum one second before now blocks future days while keeping today
                // selectable.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });


        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar filDate = Calendar.getInstance();
                        filDate.set(year, monthOfYear, dayOfMonth);
                        to.setText(dateFormatter.format(filDate.getTime()));
                        ToDate = dateFormatter.format(filDate.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                From_Date = from.getText().toString().trim();
                To_Date = to.getText().toString().trim();
                // The checks run in order: connection first, then an empty from, then an empty to,
                // then the range order. Only the first failing one is reported.
                if (checkInternet()) {
                    if (!From_Date.equals("")) {
                        if (!To_Date.equals("")) {
                            // Both dates parse to midnight, so equal dates pass the "<=" test and
                            // a single day is a valid range.
                            if (Convert_Timestamp(From_Date) <= Convert_Timestamp(To_Date)) {
                                dialog.cancel();
                                // action has to be switched before the call, because
                                // getCompletedOrder reads it to decide between sending "sortby"
                                // and sending "from"/"to".
                                action = "DateReport";
                                getCompletedOrder();
                            } else {
                                toast("To date is invalid");
                            }
                        } else {
                            toast("Please enter To date");
                        }
                    } else {
                        toast("Please enter From date");
                    }
                } else {
                    noInternetAlertDialog();
                }

            }
        });
    }

    /**
     * Turns a yyyy-MM-dd string into epoch milliseconds at midnight in the device's time zone. On
     * a string that fails to parse, the ParseException is only logged, d stays null, and the
     * return line throws NullPointerException.
     */
    public long Convert_Timestamp(String dateStr) {
        // Same pattern the date pickers write into the fields
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(dateStr);
            Log.e("String timestamp value", "" + d.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }


    @Override
    public void onSuccess(Object data, RequestID requestId) {

        // The progress dialog is hidden for every request id, even though only the completed-order
        // list is handled below.
        hideProgressDialog();

        switch (requestId) {

            case REQ_COMPLETED_ORDER_LIST:

                CompleteOrderList response = (CompleteOrderList) data;
                ArrayList<CompleteOrders> completeOrderses = response.orderDetail;

                Log.e("completeOrderses ", "" + completeOrderses);

                // The summary layout becomes visible only once a list has arrived.
                all_layout.setVisibility(View.VISIBLE);

                double total = 0;

                // Each row has its own try, so an unparsable grand total is skipped and the
                // summing goes on with the next row. For example, "10.5" and "4.25" give
                // "Total = <currency> 14.75".
                for (CompleteOrders order : completeOrderses) {
                    try {
                        double price = Double.parseDouble(order.getGrandTotal());
                        total += price;
                        Log.e("Grand Total price is ", "" + total);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // "%.2f" rounds half-up to two places with the default locale; a total of 0 shows
                // as "0.00".
                String tPrice = String.format("%.2f", total);
                total_price.setText("Total = " + login_session.getCurrencyCode() + " " + tPrice);
                Log.w("Converted values ", tPrice);

                // A new adapter wraps each response's list, so the previous result is replaced
                // rather than merged.
                custom_completed_list = new Custom_completed_list(getActivity(), completeOrderses);
                completedlist.setAdapter(custom_completed_list);
                custom_completed_list.notifyDataSetChanged();
                completedlist.refreshDrawableState();

                // These error views were made visible by onFailure and are hidden again here.
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onFailure(String errorCode, RequestID requestId) {

        // The adapter is set to null so orders from an earlier success are no longer shown, and
        // the total is reset to match.
        hideProgressDialog();
        errorImageView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.VISIBLE);
        completedlist.setAdapter(null);
        total_price.setText("Total = " + login_session.getCurrencyCode() + " 0.00");

    }

    /**
     * Always sends action "completedOrderFillter" and the user id. "DayReport" adds "sortby",
     * "DateReport" adds "from" and "to", and any other action adds neither. The progress shown
     * here is hidden by onSuccess or onFailure.
     */
    public void getCompletedOrder() {

        String userID = login_session.getuserid();

        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "completedOrderFillter");
        params.put("user_id", userID);
        Log.e("testDate", userID);

        if (action.equalsIgnoreCase("DayReport")) {
            params.put("sortby", filter_option);
        } else if (action.equalsIgnoreCase("DateReport")) {
            params.put("from", FromDate);
            params.put("to", ToDate);
            Log.e("testDate", FromDate);
            Log.e("testDate", ToDate);
        }
        Log.e("testDate", "" + params);
        showProgressDialog();
        serverRequest.createRequest(this, params, RequestID.REQ_COMPLETED_ORDER_LIST);
    }

    /**
     * Inner list adapter for the fragment's results. Because it is a non-static inner class, it
     * uses the fragment's login_session and startActivity. The count, items and rows all come from
     * CompletedList, the list passed in.
     */
    public class Custom_completed_list extends BaseAdapter {

        Activity activity;
        ArrayList<CompleteOrders> Completed_OrderList, CompletedList = null;
        /**
         * These views are shared fields and are overwritten on each bind, so between binds they
         * hold only the most recently bound row's views.
         */
        TextView orderno, order_price, orderType, paymentType;

        public Custom_completed_list(Activity activity, ArrayList<CompleteOrders> completedlist) {
            this.activity = activity;
            CompletedList = completedlist;
            Completed_OrderList = new ArrayList<CompleteOrders>();
            Completed_OrderList.addAll(CompletedList);
        }

        @Override
        public int getCount() {
            return CompletedList.size();
        }

        @Override
        public CompleteOrders getItem(int position) {
            return CompletedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Unlike the standalone adapters, this one uses the position as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.completed_order_custom, null);
            }

            orderno = (TextView) convertView.findViewById(R.id.orderid);
            order_price = (TextView) convertView.findViewById(R.id.order_price);
            orderType = (TextView) convertView.findViewById(R.id.orderType);
            paymentType = (TextView) convertView.findViewById(R.id.paymentType);


            orderType.setText(CompletedList.get(position).getOrderType());

            // Payment codes are matched ignoring case: "cod" becomes "COD", and "wallet" and
            // "card" are shown as "Wallet" and "Card". Any other code, including "P" or "NP", is
            // shown as received.
            if (CompletedList.get(position).getPaymentType().equalsIgnoreCase("cod")) {
                paymentType.setText("COD");
            } else if (CompletedList.get(position).getPaymentType().equalsIgnoreCase("Wallet")) {
                paymentType.setText("Wallet");
            } else if (CompletedList.get(position).getPaymentType().equalsIgnoreCase("Card")) {
                paymentType.setText("Card");
            } else {
                paymentType.setText(CompletedList.get(position).getPaymentType());
            }

            orderno.setText(CompletedList.get(position).getOrderNo());

            // A grand total that does not parse throws here, although the summing loop in
            // onSuccess skips such rows.
            order_price.setText(login_session.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(CompletedList.get(position).getGrandTotal())));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, OrderDetailsScreen.class);
                    mIntent.putExtra("orderid", CompletedList.get(position).getOrderID());
                    mIntent.putExtra("orderno", CompletedList.get(position).getOrderNo());
                    mIntent.putExtra("screen", "history");
                    mIntent.putExtra("status", "completed");
                    // This resolves to the fragment's startActivity, not the activity's, since
                    // BaseAdapter declares no such method.
                    startActivity(mIntent);
                }
            });

            return convertView;
        }
    }
}
