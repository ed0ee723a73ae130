/*
 * Checks that each of the four bottom tabs of the home screen puts the expected fragment into the
 * home container and shows the expected toolbar icons. The open helper clicks a tab and waits
 * through tabLoaded. It then builds one string from the fragment's simple class name followed by
 * the names of the visible toolbar controls, in the fixed order refresh, calendar, reset, so a
 * single equality checks both.
 */
package com.cydevan.store;

import android.view.View;
import android.widget.TextView;

import com.cydevan.store.base.BaseHomeScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HomeTabsTest extends AppTestBase {

    private BaseHomeScreen home;

    /** The tab's fragment class and the toolbar controls it shows. */
    private String open(int tab) {
        home.findViewById(tab).performClick();
        tabLoaded();
        // The fragment now in the home container is whichever one the click just placed there.
        StringBuilder shown = new StringBuilder(home.getSupportFragmentManager().findFragmentById(R.id.homeContainer).getClass().getSimpleName());
        // Controls and names are parallel arrays: index i of one labels index i of the other.
        View[] controls = {BaseHomeScreen.refreshImageView, BaseHomeScreen.calendarImageView, BaseHomeScreen.resetButton};
        String[] names = {" refresh", " calendar", " reset"};
        for (int i = 0; i < controls.length; i++) {
            // Only VISIBLE counts; INVISIBLE and GONE controls add nothing. For the history tab,
            // refresh and calendar are visible and reset is not, giving "HistoryManageScreen
            // refresh calendar".
            if (controls[i].getVisibility() == View.VISIBLE) {
                shown.append(names[i]);
            }
        }
        return shown.toString();
    }

    @Test
    public void homeHostsTheFourTabsWithTheirToolbarControls() {
        signedIn("1", "Fresh Mart");
        home = Robolectric.buildActivity(BaseHomeScreen.class).setup().get();

        assertEquals("Fresh Mart", ((TextView) home.findViewById(R.id.homeTitleTextView)).getText().toString());
        assertEquals("OrderManageScreen refresh", open(R.id.ordersTabButton));
        assertEquals("HistoryManageScreen refresh calendar", open(R.id.historyTabButton));
        assertEquals("HistoryFragment refresh calendar", open(R.id.reportTabButton));
        assertEquals("MyAccountFragment", open(R.id.accountTabButton));
        // Returning to the orders tab after the account tab, which shows no icons, checks that the
        // refresh icon comes back.
        assertEquals("OrderManageScreen refresh", open(R.id.ordersTabButton));
    }
}
