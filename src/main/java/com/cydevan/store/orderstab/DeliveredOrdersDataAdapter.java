/*
 * Binds delivered orders to list rows showing customer, order number, phone, order type as stored,
 * total with a paid/unpaid tag, time, and either the driver's name or "Picked Up" in the button
 * slot. The row itself is the only view given a click handler. A tap opens order details for a
 * result when a connection is available. As in the accept adapter, the handler captures the
 * position and reads the list at click time.
 */
package com.cydevan.store.orderstab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.cydevan.store.model.DeliveryOrderDetails;

import java.util.List;

public class DeliveredOrdersDataAdapter  extends BaseAdapter {
    Activity activity;
    List<DeliveryOrderDetails> deliveryOrderDetailses;
    TextView customerNameTextView,orderNoTextView,customerMobileTextView,orderDetailsTextView,orderTypeTextView,timeTextView,assignDriverButton;
    LinearLayout newOrderBackground;
    Utility utility;
    LoginSession loginSession;

    public DeliveredOrdersDataAdapter(Activity activity, List<DeliveryOrderDetails> deliveryOrderDetailses) {
        this.activity = activity;
        this.deliveryOrderDetailses = deliveryOrderDetailses;
        // The currency code for each row's total comes from loginSession; utility handles the
        // connectivity check, dialog and toast on row clicks.
        utility = Utility.getInstance(this.activity);
        loginSession = LoginSession.getInstance(this.activity);
    }

    @Override
    public int getCount() {
        return deliveryOrderDetailses.size();
    }

    @Override
    public Object getItem(int pos) {
        return deliveryOrderDetailses.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // All rows report id 0; the click handler identifies the order by position only.
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // inflate the layout
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_deliveredorder, null);
        }
        newOrderBackground = (LinearLayout) convertView.findViewById(R.id.newOrderBackground);
        customerNameTextView = (TextView) convertView.findViewById(R.id.customerNameTextView);
        orderNoTextView = (TextView) convertView.findViewById(R.id.orderNoTextView);
        customerMobileTextView = (TextView) convertView.findViewById(R.id.customerMobileTextView);
        orderDetailsTextView = (TextView) convertView.findViewById(R.id.orderDetailsTextView);
        orderTypeTextView = (TextView) convertView.findViewById(R.id.orderTypeTextView);
        timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
        assignDriverButton = (TextView) convertView.findViewById(R.id.assignDriverButton);
        customerNameTextView.setText(deliveryOrderDetailses.get(position).getUsername());
        orderNoTextView.setText(deliveryOrderDetailses.get(position).getOrderNumber());
        customerMobileTextView.setText(deliveryOrderDetailses.get(position).getPhone());
        // Unlike the accept list, the type is shown without capitalising its first letter.
        orderTypeTextView.setText(deliveryOrderDetailses.get(position).getOrderType());
        // Same formatting as the accept list: the total is parsed and shown to two decimals after
        // the currency code, and a non-numeric total throws.
        String textmessage = "<b> "+loginSession.getCurrencyCode() + " "+String.format("%.2f",Double.parseDouble(deliveryOrderDetailses.get(position).getTotalAmount()))+" </b> ";
        String actionmessage = "";
        // A "Delivered" status always shows PAID, whatever the payment type. Otherwise "NP" shows
        // UNPAID and "P" shows PAID, and any other value gets no tag.
        if (deliveryOrderDetailses.get(position).getStatus().equalsIgnoreCase("Delivered")) {
            actionmessage="<font color='#55DC71'> - PAID </font>";
        } else if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("NP")) {
            actionmessage="<font color='#d25951'> - UNPAID </font>";
        } else if (deliveryOrderDetailses.get(position).getPaymentType().equalsIgnoreCase("P")){
            actionmessage="<font color='#55DC71'> - PAID </font>";
        }
        orderDetailsTextView.setText(Html.fromHtml(textmessage + actionmessage));
        // "NOW" means no scheduled time; otherwise the delivery time is shown, with no date.
        if(deliveryOrderDetailses.get(position).getAssoonas().equalsIgnoreCase("NOW")) {
            timeTextView.setText("ASAP");
        }else{
            timeTextView.setText(deliveryOrderDetailses.get(position).getDeliverytime());
        }
        // Both branches set the label, so a recycled row never shows the previous order's driver.
        // Delivery rows show the driver's name, and other types show "Picked Up".
        if(deliveryOrderDetailses.get(position).getOrderType().equalsIgnoreCase("Delivery")) {
            assignDriverButton.setText(deliveryOrderDetailses.get(position).getDeriverName());
        }else{
            assignDriverButton.setText("Picked Up");
        }

        // startActivityForResult with request code 1 returns the details screen's result to the
        // hosting activity. Both "screen" and "status" are sent as "deliveryOrder". Exceptions are
        // caught and reported with a toast.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (utility.CheckInternet()) {
                        Intent intent = new Intent(activity, OrderDetailsScreen.class);
                        intent.putExtra("orderid", deliveryOrderDetailses.get(position).getOrderId());
                        intent.putExtra("orderno", deliveryOrderDetailses.get(position).getOrderNumber());
                        intent.putExtra("screen", "deliveryOrder");
                        intent.putExtra("status","deliveryOrder");
                        activity.startActivityForResult(intent, 1);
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
