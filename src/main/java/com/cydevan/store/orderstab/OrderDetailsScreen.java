/*
 * Shows one order's header, customer, product rows and money lines. onCreate binds the views and
 * reads the id and number extras. If a connection is found, it sends an "orderDetail" request for
 * the id with this screen as listener, and the reply lands in onSuccess or onFailure. onSuccess
 * fills every view from the first entry of the reply and puts the session's currency code before
 * each amount. The two singletons must be fetched before the request goes out, because onSuccess
 * formats money through loginSession.
 */
package com.cydevan.store.orderstab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.model.AcceptOrderDetails;
import com.cydevan.store.model.AcceptOrderList;
import com.cydevan.store.model.CartDetails;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one order, fetched by the "orderid" extra, with its customer, totals and product rows.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener {
    /**
     * Bound once in onCreate and written only in onSuccess, so until a reply arrives they keep
     * whatever the layout gives them.
     */
    TextView orderNoTextView, orderDateTextView, orderTypeTextView, paymentTextView;
    TextView customerNameTextView, customerPhoneTextView, customerEmailTextView, customerAddressTextView;
    TextView subTotalTextView, taxTextView, deliveryChargeTextView, offerTextView, totalTextView, instructionTextView;
    TextView voucherTextView, rewardOfferTextView, tipTextView, deliveryNoteTextView;
    LinearLayout productListLayout;

    ServerRequest serverRequest;
    LoginSession loginSession;
    /**
     * The empty defaults hold only when there is no intent; with an intent, an absent extra reads
     * as null and replaces them.
     */
    String orderid = "", orderno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_screen);
        showBackArrow();

        orderNoTextView = (TextView) findViewById(R.id.orderNoTextView);
        orderDateTextView = (TextView) findViewById(R.id.orderDateTextView);
        orderTypeTextView = (TextView) findViewById(R.id.orderTypeTextView);
        paymentTextView = (TextView) findViewById(R.id.paymentTextView);
        customerNameTextView = (TextView) findViewById(R.id.customerNameTextView);
        customerPhoneTextView = (TextView) findViewById(R.id.customerPhoneTextView);
        customerEmailTextView = (TextView) findViewById(R.id.customerEmailTextView);
        customerAddressTextView = (TextView) findViewById(R.id.customerAddressTextView);
        subTotalTextView = (TextView) findViewById(R.id.subTotalTextView);
        taxTextView = (TextView) findViewById(R.id.taxTextView);
        deliveryChargeTextView = (TextView) findViewById(R.id.deliveryChargeTextView);
        offerTextView = (TextView) findViewById(R.id.offerTextView);
        totalTextView = (TextView) findViewById(R.id.totalTextView);
        instructionTextView = (TextView) findViewById(R.id.instructionTextView);
        voucherTextView = (TextView) findViewById(R.id.voucherTextView);
        rewardOfferTextView = (TextView) findViewById(R.id.rewardOfferTextView);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
        deliveryNoteTextView = (TextView) findViewById(R.id.deliveryNoteTextView);
        productListLayout = (LinearLayout) findViewById(R.id.productListLayout);

        // Fetched before any request, since the reply handler needs loginSession for the currency
        // code.
        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);

        Intent intent = getIntent();
        if (intent != null) {
            orderid = intent.getStringExtra("orderid");
            orderno = intent.getStringExtra("orderno");
        }
        // The title comes from the intent, not from the reply, so it shows even when the request
        // fails or never goes out.
        setActionBarTitle("Order #" + orderno);

        // Offline, no request is made and no progress dialog opens, so the detail views stay
        // unfilled.
        if (checkInternet()) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "orderDetail");
            map.put("order_id", orderid);
            // Both callbacks hide this dialog, so each request path closes it once.
            showProgressDialog();
            // Replies come back tagged REQ_ACCEPT_ORDER; the callbacks ignore the id because this
            // screen sends only this one request.
            serverRequest.createRequest(this, map, RequestID.REQ_ACCEPT_ORDER);
        } else {
            noInternetAlertDialog();
        }
    }

    /**
     * Joins the session currency code and the raw value with one space, so "USD" and "12.50" give
     * "USD 12.50". The value is neither parsed nor rounded.
     */
    private String amount(String value) {
        return loginSession.getCurrencyCode() + " " + value;
    }

    @Override
    public void onSuccess(Object response, RequestID requestID) {
        // Hidden first, so the dialog closes before any view is touched.
        hideProgressDialog();
        // Only the first entry of orderdetail is shown; any further entries are ignored.
        AcceptOrderDetails details = ((AcceptOrderList) response).orderdetail.get(0);

        orderNoTextView.setText("Order No: " + details.getOrderNo());
        // "now" shows ASAP in place of the time slot, as on the order rows.
        orderDateTextView.setText("Date: " + details.getDeliveryDate() + ", " + (details.getAssoonas().equalsIgnoreCase("now") ? "ASAP" : details.getTimeSolt()));
        orderTypeTextView.setText("Order Type: " + details.getOrderType());
        // getPaymentType holds the paid state ("P" / "NP"), as on the order rows.
        String paid = "";
        // The comparison ignores case, so "p" and "np" match too; any other code adds no suffix.
        // For example, status "Cash" with code "NP" reads "Payment: Cash - UNPAID".
        if (details.getPaymentType().equalsIgnoreCase("P")) {
            paid = " - PAID";
        } else if (details.getPaymentType().equalsIgnoreCase("NP")) {
            paid = " - UNPAID";
        }
        paymentTextView.setText("Payment: " + details.getPaymentStatus() + paid);
        customerNameTextView.setText(details.getCusName());
        customerPhoneTextView.setText(details.getCusMobile());
        customerEmailTextView.setText(details.getCusEmail());
        // The door number is put in front only when it is not empty: "12" and "Lake Rd" give "12,
        // Lake Rd", and an empty door number leaves just the address.
        customerAddressTextView.setText(details.getDoorNo().isEmpty() ? details.getCusAddress() : details.getDoorNo() + ", " + details.getCusAddress());

        // Cleared first so that a second reply replaces the product rows rather than appending to
        // them.
        productListLayout.removeAllViews();
        for (CartDetails cartDetails : details.getProductdetail()) {
            // Inflated against the list so it takes the list's layout params, but not attached,
            // because addView below attaches it. Quantity 2 at price "3.00" reads "2 x USD 3.00",
            // and the total column shows the amount as sent.
            View row = getLayoutInflater().inflate(R.layout.order_product_row, productListLayout, false);
            ((TextView) row.findViewById(R.id.productNameTextView)).setText(cartDetails.getProductName());
            ((TextView) row.findViewById(R.id.productQuantityTextView)).setText(cartDetails.getQuantity() + " x " + amount(cartDetails.getPrice()));
            ((TextView) row.findViewById(R.id.productTotalTextView)).setText(amount(cartDetails.getTotal()));
            productListLayout.addView(row);
        }

        subTotalTextView.setText("Sub Total: " + amount(details.getSubTotal()));
        taxTextView.setText("Tax: " + amount(details.getTaxValue()));
        deliveryChargeTextView.setText("Delivery Charge: " + amount(details.getDeliveryCharge()));
        offerTextView.setText("Offer: " + amount(details.getOfferAmount()));
        // The code appears in brackets only when present: "SAVE5" gives "Voucher (SAVE5): USD
        // 5.00", and no code gives "Voucher: USD 5.00".
        voucherTextView.setText("Voucher" + (details.getVoucherCode().isEmpty() ? "" : " (" + details.getVoucherCode() + ")") + ": " + amount(details.getVoucherAmount()));
        rewardOfferTextView.setText("Reward Offer: " + amount(details.getRewardOffer()));
        tipTextView.setText("Tip: " + amount(details.getTipAmount()));
        // The grand total is shown as sent and is not summed from the lines above it.
        totalTextView.setText("Total: " + amount(details.getGrandTotal()));
        instructionTextView.setText("Instructions: " + details.getInstuction());
        deliveryNoteTextView.setText("Delivery Note: " + details.getDeliveryInstruction());
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        // The views keep what they showed before, and the server's message is shown as a toast.
        hideProgressDialog();
        toast(message);
    }
}
