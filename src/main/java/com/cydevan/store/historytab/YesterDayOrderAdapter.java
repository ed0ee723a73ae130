/*
 * Backs a list of completed orders that the caller passes in. Each row shows the order number, the
 * grand total with the session's currency code, the order type and a payment label. Tapping a row
 * opens OrderDetailsScreen for that order. The adapter keeps the caller's list by reference, so
 * the row count and contents follow any later changes the caller makes to that list. LoginSession
 * is fetched again for each row, not once in the constructor.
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

public class YesterDayOrderAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<CompleteOrders> completeOrders;
    LoginSession loginSession;

    public YesterDayOrderAdapter(Activity activity, ArrayList<CompleteOrders> completeOrders) {
        this.activity = activity;
        this.completeOrders = completeOrders;
    }

    @Override
    public int getCount() {
        return completeOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return completeOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter has no stable ids and rows are told apart only by
        // position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A recycled row is reused as it is. Its four texts and its click listener are all set
        // again below, so nothing from the order it showed before carries over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.completed_order_custom, null);
        }
        // The field is reassigned on every getView call and is read only for the currency code on
        // the next line.
        loginSession = LoginSession.getInstance(activity);
        TextView orderid = (TextView) convertView
                .findViewById(R.id.orderid);
        TextView order_price = (TextView) convertView
                .findViewById(R.id.order_price);
        TextView ordertype = (TextView) convertView
                .findViewById(R.id.orderType);
        TextView paymenttype = (TextView) convertView
                .findViewById(R.id.paymentType);

        orderid.setText(completeOrders.get(position).getOrderNo());
        // The grand total arrives as text, is parsed to a double and is shown with two decimals.
        // For example, "12.5" with currency code "USD" shows "USD 12.50". The format uses the
        // default locale, so the decimal separator can be a comma. A null or non-numeric total
        // throws.
        order_price.setText(loginSession.getCurrencyCode() + " "
                + String.format("%.2f",
                Double.parseDouble(completeOrders.get(position).getGrandTotal())));
        ordertype.setText(completeOrders.get(position).getOrderType());
        // The check ignores case: "P" shows PAID and "NP" shows UNPAID. Any other value is shown as
        // received. A null payment type throws here.
        if (completeOrders.get(position).getPaymentType().equalsIgnoreCase("P")) {
            paymenttype.setText("PAID");
        } else if (completeOrders.get(position).getPaymentType().equalsIgnoreCase("NP")) {
            paymenttype.setText("UNPAID");
        } else {
            paymenttype.setText(completeOrders.get(position).getPaymentType());
        }


        // The listener captures the final position, so a recycled row gets a new listener tied to
        // the order it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets the order id and order number plus the fixed extras
                // "history" and "completed".
                Intent order_details_screen = new Intent(activity, OrderDetailsScreen.class);
                order_details_screen.putExtra("orderid", completeOrders.get(position).getOrderID());
                order_details_screen.putExtra("orderno", completeOrders.get(position).getOrderNo());
                order_details_screen.putExtra("screen", "history");
                order_details_screen.putExtra("status", "completed");
                activity.startActivity(order_details_screen);

            }
        });

        return convertView;

    }
}
