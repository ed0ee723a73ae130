/*
 * Shows four store totals passed in by the starting screen as intent extras: sales, delivered
 * count, orders and customers. Only the sales figure is reformatted; the three counts are shown
 * exactly as received.
 */
package com.cydevan.store.myaccounttab;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.LoginSession;

public class DashBoardScreen extends BaseActivity {
    @BindView(R.id.saleTextView)
    TextView saleTextView;

    @BindView(R.id.deliveredTextView)
    TextView deliveredTextView;
    @BindView(R.id.ordersTextView)
    TextView ordersTextView;
    @BindView(R.id.customerTextView)
    TextView customerTextView;

    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_screen);
        // Binding must follow setContentView, because the generated binding looks the views up in
        // the window's decor view.
        ButterKnife.bind(this);
        showBackArrow();
        setActionBarTitle("Dashboard");

        loginSession = LoginSession.getInstance(this);

        Intent intent = getIntent();
        // With no intent, the views keep their layout defaults.
        if (intent != null) {
            // salesPrice is shown with two decimals, e.g. "1234.5" becomes the currency code
            // followed by "1234.50". It is empty, like the other totals, until the profile has
            // loaded, and then nothing is shown.
            String salesPrice = intent.getStringExtra("salesPrice");
            // String.format without a locale uses the device default, so the decimal separator
            // follows the device settings.
            saleTextView.setText(salesPrice.isEmpty() ? "" : loginSession.getCurrencyCode() +" "+ String.format("%.2f",Double.parseDouble(salesPrice)));
            deliveredTextView.setText(intent.getStringExtra("deliveredCount"));
            ordersTextView.setText(intent.getStringExtra("totalOrders"));
            customerTextView.setText(intent.getStringExtra("totalCustomers"));
        }
    }
}
