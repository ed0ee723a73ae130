/*
 * Tests the history tab of the home screen against the test server: the default yesterday list,
 * the this-week and this-month buttons, a date range picked in a dialog, reset, refresh and a
 * store with no completed orders. Each step clicks a control and then waits until the order list
 * holds a different adapter before reading its rows, so a click that does not reload the list
 * leaves the wait unsatisfied. The static helpers carry no test state, and the product tests
 * import openTab from here. The home field is set by openHistory, which every test calls before
 * visibility reads views through it.
 */
package com.cydevan.store;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.orderstab.OrderDetailsScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTestBase {

    /**
     * Computed once when the class loads. Every range picked and every date label compared against
     * are offsets from this one value, so both sides of those checks use the same day.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** Home signed in; once the orders tab has stored the currency, opens the given tab. */
    static BaseHomeScreen openTab(String id, String name, int tab) {
        signedIn(id, name);
        BaseHomeScreen home = Robolectric.buildActivity(BaseHomeScreen.class).setup().get();
        tabLoaded();
        home.findViewById(tab).performClick();
        // Runs the fragment transaction that the tab click queued, so the tab's views can be found
        // as soon as this returns.
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    /** Clicks and waits for the list's next adapter; returns its rows. */
    static String after(ListView list, View clicked) {
        // Taken before the click so the wait below ends only when a different adapter object is
        // set, not on the one already shown.
        Object before = list.getAdapter();
        clicked.performClick();
        waitFor("rows", () -> list.getAdapter() != before);
        return rows(list);
    }

    /** The order numbers of the rows. */
    static String refs(String rows) {
        // Drops everything from the first space on each line, since the dot does not match a
        // newline, then trims the final newline and joins with commas. For example "FM-10401 a
        // b\nFM-10402 c d\n" becomes "FM-10401\nFM-10402\n" and then "FM-10401,FM-10402".
        return rows.replaceAll(" .*", "").trim().replace('\n', ',');
    }

    /** Opens the range dialog from the toolbar and picks the dates given (null leaves one empty). */
    static Dialog range(LocalDate from, LocalDate to) {
        // The calendar icon is reached through a static field of the home screen, not through an
        // instance.
        BaseHomeScreen.calendarImageView.performClick();
        // Right after the click, the latest dialog is the range dialog just opened; it is read
        // before pick opens any date picker over it.
        Dialog range = ShadowDialog.getLatestDialog();
        pick(range, R.id.from_date, from);
        pick(range, R.id.to_date, to);
        return range;
    }

    static void pick(Dialog range, int field, LocalDate day) {
        // A null day leaves the field as it is, which lets tests press OK with one or both dates
        // still empty.
        if (day == null) {
            return;
        }
        range.findViewById(field).performClick();
        // The date field's click opens a date picker, which is now the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android date pickers count months from zero, so a day in March (month value 3) is set as
        // month 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the OK click so the chosen date reaches the range dialog before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseHomeScreen home;

    private ListView openHistory(String id, String name) {
        home = openTab(id, name, R.id.historyTabButton);
        return home.findViewById(R.id.orderListView);
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void tabsListCompletedOrdersAndARowOpensItsDetails() {
        ListView list = openHistory("1", "Fresh Mart");
        // No adapter exists before the first load, so this waits for any adapter rather than using
        // after.
        waitFor("yesterday", () -> list.getAdapter() != null);
        assertEquals("FM-10401 ৳ 302.00 delivery PAID \nFM-10402 ৳ 141.75 pickup UNPAID \n", rows(list));
        assertEquals("FM-10301,FM-10302,FM-10401,FM-10402,FM-10403,FM-10404",
                refs(after(list, home.findViewById(R.id.thisweekOrderButton))));
        assertEquals("FM-10301,FM-10302,FM-10401,FM-10402,FM-10403,FM-10404,FM-10405,FM-10406",
                refs(after(list, home.findViewById(R.id.thismonthOrderButton))));

        // Row 6 of the this-month list is its seventh order: FM-10301, FM-10302, FM-10401 to
        // FM-10404, then FM-10405, whose details are checked below.
        row(list, 6).performClick();
        // The click starts the details screen by intent. The test builds that activity itself from
        // the recorded intent so it gets the same extras.
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailsScreen.class.getName(), details.getComponent().getClassName());
        OrderDetailsScreen screen = Robolectric.buildActivity(OrderDetailsScreen.class, details).setup().get();
        waitFor("details", () -> texts(screen).contains("Order No: FM-10405"));
        assertTrue(texts(screen).contains("Total: ৳ 575.00"));
    }

    @Test
    public void dateRangeHidesTheTabsUntilResetAndRefreshRepeatsIt() {
        ListView list = openHistory("1", "Fresh Mart");
        waitFor("yesterday", () -> list.getAdapter() != null);
        // Five days ago to yesterday covers four orders, two more than the yesterday list.
        Dialog range = range(TODAY.minusDays(5), TODAY.minusDays(1));
        String rows = after(list, range.findViewById(R.id.ok));

        assertEquals("FM-10401,FM-10402,FM-10403,FM-10404", refs(rows));
        assertFalse(range.isShowing());
        // The label shows both dates in LocalDate's ISO year-month-day form joined by " - ".
        assertEquals(TODAY.minusDays(5) + " - " + TODAY.minusDays(1),
                ((TextView) home.findViewById(R.id.dateFilterTextView)).getText().toString());
        // While a range is active, the tab strip and the calendar icon are hidden.
        assertEquals(View.GONE, visibility(R.id.tabLayout));
        assertEquals(View.GONE, visibility(R.id.calendarImageView));
        // Refresh reloads with the active range, so the rows text must equal the range result
        // exactly, not the yesterday list.
        assertEquals(rows, after(list, BaseHomeScreen.refreshImageView));

        // Reset drops the range and goes back to the yesterday list's two orders. It restores the
        // tab strip and calendar icon and hides the label and the reset button.
        assertEquals("FM-10401,FM-10402", refs(after(list, BaseHomeScreen.resetButton)));
        assertEquals(View.VISIBLE, visibility(R.id.tabLayout));
        assertEquals(View.GONE, visibility(R.id.dateFilterTextView));
        assertEquals(View.VISIBLE, visibility(R.id.calendarImageView));
        assertEquals(View.GONE, visibility(R.id.resetButton));
    }

    @Test
    public void rangeNeedsBothDatesNotReversedAndTakesASingleDay() {
        ListView list = openHistory("1", "Fresh Mart");
        waitFor("yesterday", () -> list.getAdapter() != null);
        // Neither date is picked, so OK must refuse with the From message first.
        Dialog range = range(null, null);
        range.findViewById(R.id.ok).performClick();
        assertEquals("Please enter From date", ShadowToast.getTextOfLatestToast());
        // Checks run in order: From, then To, then To before From. Each failure shows a toast and
        // keeps the dialog open.
        pick(range, R.id.from_date, TODAY.minusDays(3));
        range.findViewById(R.id.ok).performClick();
        assertEquals("Please enter To date", ShadowToast.getTextOfLatestToast());
        // Four days ago is earlier than the From date of three days ago, so the range is reversed.
        pick(range, R.id.to_date, TODAY.minusDays(4));
        range.findViewById(R.id.ok).performClick();
        assertEquals("To date is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(range.isShowing());
        // A refused range leaves the tabs visible, unlike an accepted one.
        assertEquals(View.VISIBLE, visibility(R.id.tabLayout));

        // From and To on the same day are accepted and return that day's single order.
        pick(range, R.id.to_date, TODAY.minusDays(3));
        assertEquals("FM-10403", refs(after(list, range.findViewById(R.id.ok))));
    }

    @Test
    public void refreshRepeatsTheCurrentTab() {
        ListView list = openHistory("1", "Fresh Mart");
        waitFor("yesterday", () -> list.getAdapter() != null);
        // Switching to this month first shows that refresh repeats the selected tab instead of
        // returning to the yesterday list.
        String month = after(list, home.findViewById(R.id.thismonthOrderButton));
        assertEquals(month, after(list, BaseHomeScreen.refreshImageView));
    }

    @Test
    public void noCompletedOrdersShowsTheErrorViews() {
        // Store 2 has no completed orders, so only the error text and image show and the list is
        // hidden.
        ListView list = openHistory("2", "Corner Shop");
        waitFor("error", () -> visibility(R.id.errorTextView) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.errorImageView));
        assertEquals(View.GONE, list.getVisibility());
    }
}
