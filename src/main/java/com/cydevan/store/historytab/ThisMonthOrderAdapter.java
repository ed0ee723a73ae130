/*
 * Renders completed orders for a ListView with the same row layout, text and click behaviour as
 * DayFilterOrderAdapter. Each row shows the order number, the currency-prefixed total with two
 * decimals, the order type, and a payment label mapped from the code. The adapter reads the list
 * it was given directly, without copying it, so the caller's list and the rows stay in step after
 * notifyDataSetChanged. A tap starts OrderDetailsScreen with the order's id and number plus fixed
 * "history" and "completed" extras.
 */
package com.cydevan.store.historytab;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydevan.store.R;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.model.CompleteOrders;
import com.cydevan.store.orderstab.OrderDetailsScreen;

import java.util.ArrayList;

public class ThisMonthOrderAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<CompleteOrders> completeOrderses;
    LoginSession loginSession;

    public ThisMonthOrderAdapter(Activity activity, ArrayList<CompleteOrders> completeOrderses) {
        this.activity = activity;
        this.completeOrderses = completeOrderses;
    }

    @Override
    public int getCount() {
        return completeOrderses.size();
    }

    @Override
    public Object getItem(int position) {
        return completeOrderses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the position is the only way rows are told apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.completed_order_custom, null);
        }

        // The session is looked up on each bind and is used here only for the currency code.
        loginSession = LoginSession.getInstance(activity);

        TextView orderId = (TextView) convertView.findViewById(R.id.orderid);
        TextView orderPrice = (TextView) convertView.findViewById(R.id.order_price);
        TextView orderType = (TextView) convertView.findViewById(R.id.orderType);
        TextView paymentType = (TextView) convertView.findViewById(R.id.paymentType);

        orderId.setText(completeOrderses.get(position).getOrderNo());
        // The grand total string is parsed to a double and shown with two decimals in the default
        // locale, so "7" displays as "<code> 7.00". A non-numeric total throws
        // NumberFormatException, and nothing here catches it.
        orderPrice.setText(loginSession.getCurrencyCode() + " " + String.format("%.2f", Double.parseDouble(completeOrderses.get(position).getGrandTotal())));
        orderType.setText(completeOrderses.get(position).getOrderType());

        // "P" and "NP" show PAID and UNPAID, ignoring case. Any other code is shown as received.
        if (completeOrderses.get(position).getPaymentType().equalsIgnoreCase("P"))
        {
            paymentType.setText("PAID");
        }
        else if(completeOrderses.get(position).getPaymentType().equalsIgnoreCase("NP"))
        {
            paymentType.setText("UNPAID");
        } else {
            paymentType.setText(completeOrderses.get(position).getPaymentType());
        }

        // A new listener is set on each bind so that a recycled view opens the order now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, OrderDetailsScreen.class);
                mIntent.putExtra("orderid", completeOrderses.get(position).getOrderID());
                mIntent.putExtra("orderno", completeOrderses.get(position).getOrderNo());
                mIntent.putExtra("screen", "history");
                mIntent.putExtra("status", "completed");
                activity.startActivity(mIntent);
            }
        });
        return convertView;
    }
}
