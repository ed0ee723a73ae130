/*
 * Checks the report tab of the home screen for one store. Opening it lists today's orders under
 * their total. Picking another spinner entry, refreshing, or picking a date range changes the rows
 * and the total. Tapping a row starts the order details screen for that order. Both tests start
 * with openReport, which fills home and list, and each total is awaited before any rows are read.
 */
package com.cydevan.store;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.orderstab.OrderDetailsScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.cydevan.store.HistoryTest.TODAY;
import static com.cydevan.store.HistoryTest.openTab;
import static com.cydevan.store.HistoryTest.range;
import static com.cydevan.store.HistoryTest.refs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends AppTestBase {

    private BaseHomeScreen home;
    private ListView list;

    /**
     * Sets the two fields that showsTotal and both tests read, so it runs first. Waiting for
     * 602.50 stops the row checks from running before the first total is shown.
     */
    private void openReport() {
        home = openTab("1", "Fresh Mart", R.id.reportTabButton);
        list = home.findViewById(R.id.orderlist);
        showsTotal("602.50");
    }

    private void showsTotal(String sum) {
        TextView total = home.findViewById(R.id.Total_price_report);
        // Compares the whole text, prefix and taka sign included, so "602.50" passes only once the
        // view reads "Total = ৳ 602.50".
        waitFor("total " + sum, () -> total.getText().toString().equals("Total = ৳ " + sum));
        settle();
    }

    @Test
    public void todaysOrdersWithTheirTotalThenThePickedPeriod() {
        openReport();
        assertEquals("Fresh Mart", ((TextView) home.findViewById(R.id.resname)).getText().toString());
        // 340.00 + 262.50 = 602.50, the total awaited in openReport.
        assertEquals("FM-10301 ৳ 340.00 delivery P \nFM-10302 ৳ 262.50 pickup NP \n", rows(list));

        ((Spinner) home.findViewById(R.id.weeks)).setSelection(1);
        // Spinner position 1 gives another period, whose two orders sum to 443.75.
        showsTotal("443.75");
        assertEquals("FM-10401,FM-10402", refs(rows(list)));
        // The refresh must keep the picked period rather than go back to today's FM-103xx orders,
        // so the same two refs are expected afterwards.
        BaseHomeScreen.refreshImageView.performClick();
        tabLoaded();
        assertEquals("FM-10401,FM-10402", refs(rows(list)));

        // Row 1 is the second row, FM-10402, yet the extra carries the plain id 402, not the
        // reference.
        row(list, 1).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals("402", details.getStringExtra("orderid"));
    }

    @Test
    public void dateRangeListsItsOrdersAndAnEmptyRangeShowsZero() {
        openReport();
        // The from date is later than the to date, so a toast appears and the dialog stays open
        // until it is cancelled.
        Dialog reversed = range(TODAY.minusDays(1), TODAY.minusDays(2));
        reversed.findViewById(R.id.ok).performClick();
        assertEquals("To date is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(reversed.isShowing());
        reversed.findViewById(R.id.cancel).performClick();

        // The range runs from five days back to yesterday, so today's FM-10301 and FM-10302 are
        // left out.
        range(TODAY.minusDays(5), TODAY.minusDays(1)).findViewById(R.id.ok).performClick();
        showsTotal("1197.40");
        assertEquals("FM-10401,FM-10402,FM-10403,FM-10404", refs(rows(list)));

        // A range with no orders still sets the total to 0.00, leaves the list without an adapter
        // and shows the error text and image.
        range(TODAY.minusDays(60), TODAY.minusDays(50)).findViewById(R.id.ok).performClick();
        showsTotal("0.00");
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorTextView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorImageView).getVisibility());
    }
}
