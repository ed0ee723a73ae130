/*
 * Binds a list of processing orders to list rows showing customer, order number, phone,
 * capitalised order type, total with a paid/unpaid tag, and either ASAP or a scheduled time. Each
 * order's type and status pick the row's border and the state of its driver and track buttons.
 * Taps start other screens: a phone call, the driver list, or order details with a status extra
 * derived from the same type/status checks. Click handlers capture only the position and read the
 * list at click time, so the list must still hold the same order at that position when the tap
 * happens.
 */
package com.cydevan.store.orderstab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevan.store.R;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.common.Utility;
import com.cydevan.store.model.ProcessingOrderDetails;
import com.cydevan.store.service.ServerRequest;

import java.util.List;

public class AcceptOrdersDataAdapter   extends BaseAdapter {
    Activity activity;
    List<ProcessingOrderDetails> processingOrderDetailses;
    TextView customerNameTextView,orderNoTextView,customerMobileTextView,orderDetailsTextView,orderTypeTextView,timeTextView,callButton,assignDriverButton,trackOrderButton;
    ServerRequest createRequest;
    LinearLayout newOrderBackground;
    Utility utility;
    LoginSession loginSession;

    public AcceptOrdersDataAdapter(Activity activity, List<ProcessingOrderDetails> processingOrderDetailses) {
        this.activity = activity;
        this.processingOrderDetailses = processingOrderDetailses;
        // Both helpers are fetched once for the activity: loginSession supplies the currency code
        // for every row, utility the connectivity check, dialog and toast used by the row click.
        utility = Utility.getInstance(this.activity);
        loginSession = LoginSession.getInstance(this.activity);
    }

    @Override
    public int getCount() {
        return processingOrderDetailses.size();
    }

    @Override
    public Object getItem(int pos) {
        return processingOrderDetailses.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids carry no identity; the handlers below locate their order
        // by position instead.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // inflate the layout
        LayoutInflater inflater = activity.getLayoutInflater();
        // A recycled row is refreshed for this order by the properties set below. The view fields
        // are overwritten on each call and so refer only to the row bound last.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_acceptorder, null);
        }
        newOrderBackground = (LinearLayout) convertView.findViewById(R.id.newOrderBackground);
        customerNameTextView = (TextView) convertView.findViewById(R.id.customerNameTextView);
        orderNoTextView = (TextView) convertView.findViewById(R.id.orderNoTextView);
        customerMobileTextView = (TextView) convertView.findViewById(R.id.customerMobileTextView);
        orderDetailsTextView = (TextView) convertView.findViewById(R.id.orderDetailsTextView);
        orderTypeTextView = (TextView) convertView.findViewById(R.id.orderTypeTextView);
        timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
        callButton = (TextView) convertView.findViewById(R.id.callButton);
        assignDriverButton = (TextView) convertView.findViewById(R.id.assignDriverButton);
        trackOrderButton = (TextView) convertView.findViewById(R.id.trackOrderButton);
        customerNameTextView.setText(processingOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(processingOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(processingOrderDetailses.get(position).getPhone());
        // Upper-cases only the first character and keeps the rest, e.g. "delivery" becomes
        // "Delivery". An empty order type makes substring(0, 1) throw.
        orderTypeTextView.setText(processingOrderDetailses.get(position).getOrderType().substring(0, 1).toUpperCase() + processingOrderDetailses.get(position).getOrderType().substring(1, processingOrderDetailses.get(position).getOrderType().length()));
        // The total string is parsed and formatted to two decimals, e.g. "12.5" with code "USD"
        // gives "<b> USD 12.50 </b> ". A non-numeric total throws NumberFormatException, and
        // String.format uses the default locale, so the decimal separator may be a comma.
        String textmessage = "<b> "+loginSession.getCurrencyCode() + " "+String.format("%.2f",Double.parseDouble(processingOrderDetailses.get(position).getTotalAmount()))+" </b> ";
        String actionmessage = "";
        // Payment type is matched ignoring case: "NP" adds a red UNPAID tag, "P" a green PAID tag,
        // and any other value leaves only the bold amount.
        if (processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")) {
           actionmessage="<font color='#d25951'> - UNPAID </font>";
        }else if(processingOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")){
            actionmessage="<font color='#55DC71'> - PAID </font>";
        }
        // Html.fromHtml turns the bold and font-colour tags into styled text.
        orderDetailsTextView.setText(Html.fromHtml(textmessage + actionmessage));
        // "NOW" shows ASAP; any other value shows the date and delivery time joined by ", ".
        if(processingOrderDetailses.get(position).getAssoonas().equalsIgnoreCase("NOW")) {
            timeTextView.setText("ASAP");
        }else{
            timeTextView.setText(processingOrderDetailses.get(position).getDate() + ", " + processingOrderDetailses.get(position).getDeliverytime());
        }

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials the customer's number directly. If CALL_PHONE is not granted,
                // the click returns silently without requesting the permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + processingOrderDetailses.get(position).getPhone()));
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                activity.startActivity(callIntent);
            }
        });
        // Each branch sets the border, button text, enabled state and track visibility, so a
        // recycled row keeps nothing from its previous order. Accepted deliveries get a white
        // border, an enabled Assign Driver button and tracking. Driver Accepted gets a yellow
        // border, disabled Assigned and no tracking. Waiting is the same but shows tracking.
        // Everything else, including pickups and other delivery statuses, gets no border and a
        // disabled Pick Up label.
        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.white_border));
            assignDriverButton.setText("Assign Driver");
            assignDriverButton.setEnabled(true);
            trackOrderButton.setVisibility(View.VISIBLE);
        }else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            assignDriverButton.setText("Assigned");
            assignDriverButton.setEnabled(false);
            trackOrderButton.setVisibility(View.GONE);
        }else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {
            newOrderBackground.setBackground(activity.getResources().getDrawable(R.drawable.yellow_border));
            assignDriverButton.setEnabled(false);
            assignDriverButton.setText("Assigned");
            trackOrderButton.setVisibility(View.VISIBLE);
        }else {
            newOrderBackground.setBackground(null);
            assignDriverButton.setText("Pick Up");
            trackOrderButton.setVisibility(View.GONE);
            assignDriverButton.setEnabled(false);
        }
        // The listener is attached to every row but fires only while the button is enabled, which
        // the chain above allows only for Accepted deliveries. The order number is sent under
        // "order_no", not the "orderno" key used for the details screen.
        assignDriverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DriverListScreen.class);
                intent.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                intent.putExtra("order_no", processingOrderDetailses.get(position).getOrderNumber());
                activity.startActivity(intent);
            }
        });
        trackOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Tapping the row opens order details only when utility reports a connection; otherwise
        // the no-internet dialog is shown. Any exception while building the intent ends in a toast
        // instead of a crash.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (utility.CheckInternet()) {
                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid", processingOrderDetailses.get(position).getOrderId());
                        intent.putExtra("orderno", processingOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen", "acceptOrder");
                        // Status extra: an Accepted delivery maps to "AssignDriver", every other
                        // delivery status to "Driver", and any non-delivery type to "PickedUp".
                        if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Accepted")) {
                          intent.putExtra("status", "AssignDriver");
                        } else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Driver Accepted")) {
                            intent.putExtra("status", "Driver");
                        }else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery") && processingOrderDetailses.get(position).getStatus().equalsIgnoreCase("Waiting")) {
                            intent.putExtra("status", "Driver");
                        }else if (processingOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {
                            intent.putExtra("status", "Driver");

                        } else {
                            intent.putExtra("status", "PickedUp");
                        }
                        activity.startActivity(intent);
                    } else {
                        utility.noInternetAlertDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    utility.toast("Un expected error please try again");
                }
            }
        });
        return convertView;
    }

}
