/*
 * Drives the home screen's order tabs (new, accepted, delivered) and the driver and details
 * screens against the test server. The fields controller, home and list are shared: openHome signs
 * in store 1 and sets up the home activity. reload runs an action, re-reads the list view, then
 * waits until it holds a different adapter. Changes that would come from another device are posted
 * straight to the server with post, so the app meets a state it did not cause. Screens started by
 * intent are built with openNext from the recorded intent.
 */
package com.cydevan.store;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.orderstab.DriverListScreen;
import com.cydevan.store.orderstab.OrderDetailsScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends AppTestBase {

    /**
     * Kept so tests can pause, stop, restart and resume the home screen around the driver screen.
     */
    private ActivityController<BaseHomeScreen> controller;
    private BaseHomeScreen home;
    /**
     * Null until the first reload; reload replaces it after every action.
     */
    private ListView list;

    private void openHome() {
        signedIn("1", "Fresh Mart");
        controller = Robolectric.buildActivity(BaseHomeScreen.class);
        // The activity object exists before its lifecycle runs, so home is usable inside the
        // reload that performs setup.
        home = controller.get();
        reload(() -> controller.setup());
    }

    /** Runs the action and waits until the order list gets its new adapter. */
    private void reload(Runnable action) {
        // With no list yet, before is null, so the wait ends on the first non-null adapter.
        Object before = list == null ? null : list.getAdapter();
        action.run();
        // The list is looked up again after the action because a tab change may show a different
        // list view.
        list = home.findViewById(R.id.orderListView);
        waitFor("order list", () -> list.getAdapter() != before);
    }

    private void showTab(int button) {
        reload(() -> home.findViewById(button).performClick());
    }

    private void click(int position, int button) {
        row(list, position).findViewById(button).performClick();
    }

    /** The row's assign button: its text, "-off" when disabled. */
    private String assignButton(int position) {
        TextView button = row(list, position).findViewById(R.id.assignDriverButton);
        // One string carries both label and state. For example, a disabled button reading Assigned
        // gives "Assigned-off", while an enabled Assign Driver stays "Assign Driver".
        return button.getText() + (button.isEnabled() ? "" : "-off");
    }

    /** Changes the server's state the way another device would. */
    private void post(String... fields) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // Fields come as name, value pairs; an odd count would index past the end at fields[i +
        // 1].
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        // The request goes straight to the server URL, not through the app. The response is closed
        // at once, since only the server-side change matters.
        new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(body.build()).build()).execute().close();
    }

    private <T extends Activity> T openNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The test fails if the next started activity is not the expected screen. Otherwise the
        // screen is built from that same intent, so it gets the extras the app set.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void newOrdersTabListsPendingOrdersInTheStoreCurrency() {
        openHome();

        // The session's currency code matches the sign shown in each row.
        assertEquals("\u09F3", LoginSession.getInstance(home).getCurrencyCode());
        String[] rows = rows(list).split("\n");
        assertEquals(4, rows.length);
        assertEquals("FM-10101 ASAP Ayesha Akter 01911000001 Delivery \u09F3 354.50 - PAID  Call Accept Reject ", rows[0]);
        // The second order is scheduled, so its date part is matched by pattern rather than a
        // fixed day.
        assertTrue(rows[1], rows[1].matches("FM-10102 \\d{4}-\\d\\d-\\d\\d, 06:00 PM - 07:00 PM Tanvir Islam .* 312.50 - UNPAID .*"));

        // Call permission is granted first so the call button starts a dial intent with the
        // customer's number.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(0, R.id.callButton);
        assertEquals("tel:01911000001", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyStoreShowsNoOrdersAndKeepsItsCurrencyCode() {
        signedIn("2", "Corner Shop");
        BaseHomeScreen home = Robolectric.buildActivity(BaseHomeScreen.class).setup().get();

        // Store 2 has no pending orders: the list is hidden, and the session holds USD as the code
        // for this store.
        waitFor("error", () -> home.findViewById(R.id.errorTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.orderListView).getVisibility());
        assertEquals("USD", LoginSession.getInstance(home).getCurrencyCode());
    }

    @Test
    public void acceptMovesTheOrderToTheAcceptedTab() {
        openHome();

        // Accepting reloads the list, so the click runs inside reload and the rows are read only
        // after the new adapter appears.
        reload(() -> click(0, R.id.acceptOrderButton));
        assertEquals("Status changed successfully!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(list).contains("FM-10101"));
        showTab(R.id.processingOrderButton);
        assertTrue(rows(list).contains("FM-10101"));
    }

    @Test
    public void acceptOfAnOrderTakenElsewhereShowsTheServersMessage() throws IOException {
        openHome();
        // Order 101 is accepted on the server before the app tries, so the app's accept gets the
        // server's message.
        post("action", "orderStatusChange", "order_id", "101", "status", "Accept");

        click(0, R.id.acceptOrderButton);
        // No reload is waited for here; the toast alone marks that the reply arrived.
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Order already processed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectNeedsAReasonAndDropsTheOrder() {
        openHome();

        // Row 1 is FM-10102; rejecting it opens a reason dialog.
        click(1, R.id.rejectOrderButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        // An empty reason is refused and the dialog stays open.
        assertEquals("Please enter your cancel reason", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.reason)).setText("Out of stock");
        // With a reason, submit closes the dialog and reloads the list. The order is then in
        // neither the new tab nor the accepted tab.
        reload(() -> dialog.findViewById(R.id.submit).performClick());
        assertFalse(dialog.isShowing());
        assertFalse(rows(list).contains("FM-10102"));
        showTab(R.id.processingOrderButton);
        assertFalse(rows(list).contains("FM-10102"));
    }

    @Test
    public void acceptedTabShowsEachRowByItsState() {
        openHome();
        showTab(R.id.processingOrderButton);

        assertTrue(rows(list).startsWith("FM-10201 ASAP Nusrat Jahan 01911000003 Delivery \u09F3 401.50 - PAID "));
        // An unassigned delivery can be assigned; assigned orders show a disabled Assigned, and
        // row 3 shows a disabled Pick Up.
        assertEquals("Assign Driver", assignButton(0));
        assertEquals("Assigned-off", assignButton(1));
        assertEquals("Assigned-off", assignButton(2));
        assertEquals("Pick Up-off", assignButton(3));

        ListAdapter adapter = list.getAdapter();
        // Row 0's view is passed as the convert view for row 3. This checks that the adapter
        // clears the new-order background when it reuses a view, rather than keeping row 0's.
        View pickUp = adapter.getView(3, adapter.getView(0, null, list), list);
        assertNull(pickUp.findViewById(R.id.newOrderBackground).getBackground());
    }

    @Test
    public void assignDriverToAnAcceptedDeliveryOrder() {
        openHome();
        showTab(R.id.processingOrderButton);
        click(0, R.id.assignDriverButton);
        // Home is paused and stopped as it would be when the driver screen covers it, so restart
        // and resume later bring it back.
        controller.pause().stop();
        DriverListScreen screen = openNext(home, DriverListScreen.class);
        ListView drivers = screen.findViewById(R.id.driverAssignListView);
        waitFor("drivers", () -> drivers.getAdapter() != null);
        assertEquals(" Jamal Ahmed 0.9 km \n Nasir Khan 2.1 km \n", rows(drivers));

        screen.findViewById(R.id.assignImageView).performClick();
        // Assigning with no driver selected is refused by a toast.
        assertEquals("Please select a driver", ShadowToast.getTextOfLatestToast());

        // Row 1 selects the second driver, whose name appears in the confirmation.
        row(drivers, 1).findViewById(R.id.selectRadioButton).performClick();
        screen.findViewById(R.id.assignImageView).performClick();
        waitFor("confirmation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.driverName) != null);
        assertEquals("This Order successfully assigned to Driver Nasir Khan",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.driverName)).getText().toString());
        // Advancing the main looper by two seconds lets the confirmation close and the driver
        // screen finish without further taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());

        // Restart and resume reload the accepted tab, where the order now shows a disabled
        // Assigned.
        reload(() -> controller.restart().resume());
        assertEquals("Assigned-off", assignButton(0));
    }

    @Test
    public void driverTakenMeanwhileOrNoneFreeIsRefused() throws IOException {
        openHome();
        showTab(R.id.processingOrderButton);
        click(0, R.id.assignDriverButton);
        // Peek leaves the intent in the queue, so openNext below still finds it, and the test can
        // reuse it to open the screen again.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        DriverListScreen screen = openNext(home, DriverListScreen.class);
        ListView drivers = screen.findViewById(R.id.driverAssignListView);
        waitFor("drivers", () -> drivers.getAdapter() != null);

        // Order 101 is accepted and given driver 3 on the server, so the first driver the app
        // lists is no longer free.
        post("action", "orderStatusChange", "order_id", "101", "status", "Accept");
        post("action", "assignOrder", "order_id", "101", "driver_id", "3", "status", "Driver Accepted");
        row(drivers, 0).findViewById(R.id.selectRadioButton).performClick();
        screen.findViewById(R.id.assignImageView).performClick();
        // The refusal both shows a toast and finishes the driver screen.
        waitFor("refusal", screen::isFinishing);
        assertEquals("Driver not available", ShadowToast.getTextOfLatestToast());

        // After a second order takes driver 4, reopening the driver list with the saved intent
        // finds no free driver. It shows a toast and hides the assign button.
        post("action", "orderStatusChange", "order_id", "102", "status", "Accept");
        post("action", "assignOrder", "order_id", "102", "driver_id", "4", "status", "Driver Accepted");
        DriverListScreen again = Robolectric.buildActivity(DriverListScreen.class, intent).setup().get();
        waitFor("toast", () -> "No Driver(s)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, again.findViewById(R.id.assignImageView).getVisibility());
    }

    @Test
    public void assignWithTheServerGoneHidesTheProgressAndSaysSo() {
        openHome();
        showTab(R.id.processingOrderButton);
        click(0, R.id.assignDriverButton);
        DriverListScreen screen = openNext(home, DriverListScreen.class);
        ListView drivers = screen.findViewById(R.id.driverAssignListView);
        waitFor("drivers", () -> drivers.getAdapter() != null);

        // The server is stopped after the driver list loaded, so only the assign request fails.
        server.stop();
        row(drivers, 0).findViewById(R.id.selectRadioButton).performClick();
        screen.findViewById(R.id.assignImageView).performClick();
        waitFor("error", () -> "Something went wrong please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The failed request must dismiss the progress dialog, not leave it showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deliveredTabShowsTodaysCountsAndSales() {
        openHome();
        showTab(R.id.deliveryOrderButton);

        // The summary counts today's delivered orders by kind and totals their sales.
        assertEquals("Pickups:  1 Deliveries:  1 Sales:  \u09F3 602.50 ", texts(home.findViewById(R.id.totalSaleLayout)));
        assertTrue(rows(list).startsWith("FM-10301 ASAP Tanvir Islam 01911000002 delivery \u09F3 340.00 - PAID  Jamal Ahmed \n"));
        // Scheduled delivered orders show their time slot.
        assertTrue(rows(list).contains("FM-10302 08:00 AM - 09:00 AM "));
    }

    private OrderDetailsScreen details(int index) {
        row(list, index).performClick();
        OrderDetailsScreen screen = openNext(home, OrderDetailsScreen.class);
        // The Total line appears only once the order details have loaded.
        waitFor("details", () -> texts(screen).contains("Total: "));
        return screen;
    }

    private static double shown(Activity screen, int id) {
        String text = ((TextView) screen.findViewById(id)).getText().toString();
        // Parses the text after the last space, so "Tip: <sign> 20.00" gives 20.0; the amount must
        // be the last word of the label.
        return Double.parseDouble(text.substring(text.lastIndexOf(' ') + 1));
    }

    private static void assertAddsUp(Activity screen) {
        // Offer, voucher and reward are subtracted and the tip is added. For the first new order
        // the shown parts give 290.00 + 14.50 + 50.00 - 0.00 = 354.50, its total.
        double sum = shown(screen, R.id.subTotalTextView) + shown(screen, R.id.taxTextView) + shown(screen, R.id.deliveryChargeTextView)
                - shown(screen, R.id.offerTextView) - shown(screen, R.id.voucherTextView) - shown(screen, R.id.rewardOfferTextView)
                + shown(screen, R.id.tipTextView);
        // A 0.005 tolerance absorbs double rounding in amounts shown to two decimals; the screen
        // text becomes the failure message.
        assertEquals(texts(screen), shown(screen, R.id.totalTextView), sum, 0.005);
    }

    @Test
    public void tappingARowOfAnyTabOpensThatOrdersDetails() {
        openHome();
        String shown = texts(details(0));
        // The first new order is checked for header, customer, item lines with quantity times
        // price, charges, total and note.
        for (String part : new String[]{"Order #FM-10101", "Ayesha Akter 01911000001 ayesha@mail.example 2nd floor, House 12, Road 3",
                "Basmati Rice 1 x \u09F3 120.00 \u09F3 120.00 Fresh Milk 1 litre 2 x \u09F3 85.00 \u09F3 170.00 ",
                "Sub Total: \u09F3 290.00 Tax: \u09F3 14.50 Delivery Charge: \u09F3 50.00 Offer: \u09F3 0.00 ",
                "Total: \u09F3 354.50 ", "Delivery Note: Call on arrival"}) {
            assertTrue(part, shown.contains(part));
        }

        showTab(R.id.processingOrderButton);
        shown = texts(details(0));
        assertTrue(shown, shown.contains("Order No: FM-10201") && shown.contains("Offer: \u09F3 37.00 "));
        // Row 2 of the accepted tab is the order with a tip, and row 0 of the delivered tab the
        // one with a voucher. Both totals are checked against their parts.
        OrderDetailsScreen tip = details(2);
        assertTrue(texts(tip), texts(tip).contains("Order No: FM-10203") && texts(tip).contains("Tip: \u09F3 20.00 "));
        assertAddsUp(tip);
        showTab(R.id.deliveryOrderButton);
        OrderDetailsScreen voucher = details(0);
        assertTrue(texts(voucher), texts(voucher).contains("Tanvir Islam") && texts(voucher).contains("Voucher (SAVE5): \u09F3 14.50 "));
        assertAddsUp(voucher);
    }

    @Test
    public void unknownOrderShowsTheServersMessage() {
        signedIn("1", "Fresh Mart");
        // The details screen reads the order id and number from these extras; id 999 has no order
        // on the server.
        Intent intent = new Intent().putExtra("orderid", "999").putExtra("orderno", "X");
        Robolectric.buildActivity(OrderDetailsScreen.class, intent).setup();
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Order not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAndPushReloadTheShownTab() throws IOException {
        openHome();
        post("action", "orderStatusChange", "order_id", "101", "status", "Accept");
        // After another accept on the server, refresh reloads the new tab without that order.
        reload(() -> BaseHomeScreen.refreshImageView.performClick());
        assertFalse(rows(list).contains("FM-10101"));

        showTab(R.id.processingOrderButton);
        post("action", "orderStatusChange", "order_id", "102", "status", "Accept");
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(home);
        // A push with update false must not reload: after settling, the adapter is still the same
        // object.
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("update", false));
        Object shown = list.getAdapter();
        settle();
        assertSame(shown, list.getAdapter());
        // A push with update true reloads the shown accepted tab, which now includes the order
        // accepted on the server.
        reload(() -> broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("update", true)));
        assertTrue(rows(list).contains("FM-10102"));

        // With the server stopped, refresh shows the error views and hides the list.
        server.stop();
        BaseHomeScreen.refreshImageView.performClick();
        waitFor("error views", () -> home.findViewById(R.id.errorTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
