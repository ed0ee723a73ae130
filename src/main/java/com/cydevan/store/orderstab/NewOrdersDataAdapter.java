/*
 * Binds each pending order in the list to a row of fragment_neworder and lets the store act on it:
 * call the customer, accept the order, reject it with a reason, or open its details screen. Accept
 * and reject both post an orderStatusChange action through the shared ServerRequest, with this
 * adapter as the listener, and show one non-cancelable progress dialog while they wait. The
 * onSuccess and onFailure callbacks hide that dialog and re-enable the accept button, and on
 * success they ask the owning OrderManageScreen to reload. Neither callback checks which action
 * was sent, so accept and reject end the same way.
 */
package com.cydevan.store.orderstab;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevan.store.R;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.common.Utility;
import com.cydevan.store.model.NewOrderDetails;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrdersDataAdapter extends BaseAdapter implements ServerListener {

    Activity activity;
    List<NewOrderDetails> newOrderDetailses;
    /**
     * These row views are adapter fields, not per-row holders, so after getView returns they point
     * at the views of the row bound last; each click listener takes its order from its own
     * captured position.
     */
    TextView customerNameTextView, orderNoTextView, customerMobileTextView, orderDetailsTextView, orderTypeTextView, timeTextView, callButton, acceptOrderButton, rejectOrderButton;
    ServerRequest createRequest;
    Utility utility;
    LinearLayout newOrderBackground;
    /**
     * progressdialog is built once and reused for every request; dialog holds the most recent
     * cancel-reason dialog.
     */
    Dialog progressdialog,dialog;
    /**
     * These hold the last status sent ("Accept" or "failed") and the last trimmed cancel reason.
     * Each action overwrites them.
     */
    String orderStatusChange = "", cancelResaon = "";
    LoginSession loginSession;
    OrderManageScreen orderManageScreen;


    public NewOrdersDataAdapter(Activity activity, List<NewOrderDetails> newOrderDetailses, OrderManageScreen orderManageScreen) {
        this.activity = activity;
        this.newOrderDetailses = newOrderDetailses;
        utility = Utility.getInstance(activity);
        createRequest = ServerRequest.getInstance(activity);
        loginSession = LoginSession.getInstance(activity);
        this.orderManageScreen = orderManageScreen;
    }

    @Override
    public int getCount() {
        // A null list throws here and the exception is caught, so the list shows no rows.
        try {
            return newOrderDetailses.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // An index outside the list is caught here, and an Integer 0 is returned in place of an
        // order.
        try {
            return newOrderDetailses.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        try {
            // Android passes back a recycled row when it has one, and the layout is inflated only
            // when it does not. A recycled row still shows the previous order's text until the
            // setters below overwrite it.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.fragment_neworder, null);
            newOrderBackground = (LinearLayout) convertView.findViewById(R.id.newOrderBackground);
            customerNameTextView = (TextView) convertView.findViewById(R.id.customerNameTextView);
            orderNoTextView = (TextView) convertView.findViewById(R.id.orderNoTextView);
            customerMobileTextView = (TextView) convertView.findViewById(R.id.customerMobileTextView);
            orderDetailsTextView = (TextView) convertView.findViewById(R.id.orderDetailsTextView);
            orderTypeTextView = (TextView) convertView.findViewById(R.id.orderTypeTextView);
            timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            callButton = (TextView) convertView.findViewById(R.id.callButton);
            acceptOrderButton = (TextView) convertView.findViewById(R.id.acceptOrderButton);
            rejectOrderButton = (TextView) convertView.findViewById(R.id.rejectOrderButton);

            // If any getter below returns null or a value that cannot be parsed, the outer catch
            // stops the binding there, and the later views keep whatever the recycled row showed.
            customerNameTextView.setText(newOrderDetailses.get(position).getCusName().trim());
            orderNoTextView.setText(newOrderDetailses.get(position).getOrderNumber());
            customerMobileTextView.setText(newOrderDetailses.get(position).getCusMoblie());
            // Capitalizes only the first letter, for example "pickup" becomes "Pickup". An empty
            // order type makes substring(0, 1) throw, and the outer catch handles it.
            orderTypeTextView.setText(newOrderDetailses.get(position).getOrderType().substring(0, 1).toUpperCase() + newOrderDetailses.get(position).getOrderType().substring(1, newOrderDetailses.get(position).getOrderType().length()));
            // The row may be recycled from one whose accept button was disabled during a request,
            // so the button is enabled again on each bind.
            acceptOrderButton.setEnabled(true);


            // For code "USD" and amount "12.5", this builds "<b> USD 12.50 </b> ". A non-numeric
            // amount throws NumberFormatException. String.format uses the default locale, so some
            // locales show a comma as the decimal separator.
            String textmessage= "<b> " +  loginSession.getCurrencyCode() +' '+
                    ""+String.format("%.2f", Double.parseDouble(newOrderDetailses.get(position).getTotalAmount()))+" </b> ";
            String actionmessage = "";
            // The match ignores case. "NP" adds a red UNPAID and "P" adds a green PAID; any other
            // payment type adds nothing after the amount.
            if (newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")) {
                actionmessage="<font color='#d25951'> - UNPAID </font>";
            } else if (newOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")) {
                actionmessage="<font color='#55DC71'> - PAID </font>";
            }
            orderDetailsTextView.setText(Html.fromHtml(textmessage+""+actionmessage));

            newOrderDetailses.get(position).getOrderDate().split("\\s");
            // "now" in any case shows ASAP. Otherwise the order date and time slot are joined with
            // ", ".
            if (newOrderDetailses.get(position).getAssoonas().equalsIgnoreCase("now")) {
                timeTextView.setText("ASAP");
            } else {
                timeTextView.setText(newOrderDetailses.get(position).getOrderDate() + ", " + newOrderDetailses.get(position).getTimeSolt());
            }

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:" + newOrderDetailses.get(position).getCusMoblie()));
                    // Without the CALL_PHONE permission the tap simply returns. The user gets no
                    // permission prompt and no dialer opens.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    activity.startActivity(intent);
                }
            });

            acceptOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends status "Accept" with an empty cancel reason and shows the blocking
                    // progress dialog. The tapped button stays disabled until onSuccess or
                    // onFailure enables it again.
                    acceptOrderButton = (TextView) v;
                    if (utility.CheckInternet()) {
                        orderStatusChange = "Accept";
                        Map<String, String> passingValue = new HashMap<>();
                        passingValue.put("action", "orderStatusChange");
                        passingValue.put("order_id", newOrderDetailses.get(position).getOrderID());
                        passingValue.put("status", orderStatusChange);
                        passingValue.put("cancel_reason", "");
                        showProgressDialog();
                        Log.e("acceptOrderButton", "" + passingValue);
                        // The reply comes back to this adapter's onSuccess or onFailure, on the
                        // main thread through Volley.
                        createRequest.createRequest(NewOrdersDataAdapter.this, passingValue, RequestID.REQ_ORDER_STATUS_CHANGE);
                        acceptOrderButton.setEnabled(false);
                    } else {
                        acceptOrderButton.setEnabled(true);
                        utility.noInternetAlertDialog();
                    }

                }
            });

            rejectOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order ID is captured now, so the dialog submits for this row's order
                    // even if the list changes while it is open.
                    ShowCancelDialog(newOrderDetailses.get(position).getOrderID());
                }
            });

            // Tapping anywhere else on the row opens the order's details, but only when online.
            // The screen and status extras tell the details screen that it was opened for a new
            // order.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (utility.CheckInternet()) {
                            Intent intent = new Intent(activity, OrderDetailsScreen.class);
                            intent.putExtra("orderid", newOrderDetailses.get(position).getOrderID());
                            intent.putExtra("orderno", newOrderDetailses.get(position).getOrderNumber());
                            intent.putExtra("screen", "newOrder");
                            intent.putExtra("status", "new");
                            activity.startActivity(intent);
                        } else {
                            utility.noInternetAlertDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Each call builds and shows a fresh dialog and stores it in the dialog field. The reason
     * dialog stays open until the user cancels it or submits a non-empty reason while online.
     */
    public void ShowCancelDialog(final String ID) {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_order_dialog);
        dialog.show();

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.submit);
        final EditText reason = (EditText) dialog.findViewById(R.id.reason);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusChange = "failed";
                // The reason is trimmed, so a reason of only spaces counts as empty. The dialog
                // then stays open with a toast, and the user can try again.
                cancelResaon = reason.getText().toString().trim();
                if (cancelResaon.equals("")) {
                    utility.toast("Please enter your cancel reason");
                } else if (!utility.CheckInternet()) {
                    utility.noInternetAlertDialog();
                } else {
                    // The reason dialog closes before the request is sent, so only the progress
                    // dialog is on screen while waiting. Unlike accept, reject disables no button.
                    dialog.cancel();
                    orderStatusChange = "failed";
                    Map<String, String> param = new HashMap<>();
                    param.put("action", "orderStatusChange");
                    param.put("order_id", ID);
                    param.put("status", orderStatusChange);
                    param.put("cancel_reason", cancelResaon);
                    showProgressDialog();
                    createRequest.createRequest(NewOrdersDataAdapter.this, param, RequestID.REQ_ORDER_STATUS_CHANGE);
                }
            }
        });
    }

    @Override
    public void onSuccess(Object response, RequestID requestId) {
        hideProgressDialog();
        utility.toast("Status changed successfully!!!");
        orderManageScreen.stausChangeToRefresh();
        // acceptOrderButton is the last accept button tapped or, if none has been tapped, the one
        // in the row bound last.
        acceptOrderButton.setEnabled(true);
    }

    @Override
    public void onFailure(String message, RequestID requestId) {
        hideProgressDialog();
        utility.toast(message);
        acceptOrderButton.setEnabled(true);
    }

    /**
     * The dialog is created on first use and reused after that. Making it non-cancelable keeps the
     * back button from closing it while a request is pending. It is not shown when the activity is
     * finishing.
     */
    public void showProgressDialog() {
        if (progressdialog == null) {
            progressdialog = new Dialog(activity);
            progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressdialog.setContentView(R.layout.custom_progressbar);
            progressdialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        progressdialog.setCancelable(false);
        if (!activity.isFinishing()) {
            progressdialog.show();
        }
    }

    public void hideProgressDialog() {
        try {
            // If showProgressDialog has never run, progressdialog is null. The resulting exception
            // is caught and ignored, so the call does nothing.
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
