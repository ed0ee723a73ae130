/*
 * Robolectric tests for the account tab and the screens it opens: profile edit, password change,
 * logout and dashboard. Each test runs against the fresh server state that AppTestBase sets up. A
 * test saves a signed-in session, builds the home screen, waits for the first tab's reply and then
 * clicks through. open checks that a click started the expected screen and builds that screen from
 * the very intent, so its extras arrive. Replies come in on other threads, so every check that
 * depends on the server polls through waitFor instead of asserting at once.
 */
package com.cydevan.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.base.LoginScreen;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.myaccounttab.ChangePasswordScreen;
import com.cydevan.store.myaccounttab.DashBoardScreen;
import com.cydevan.store.myaccounttab.ProfileScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Kept in a field so a test can pause and resume the same home screen to make it reload.
     */
    private ActivityController<BaseHomeScreen> home;

    /** Opens home as the signed-in store and switches to the account tab once its profile shows. */
    private BaseHomeScreen accountTab() {
        // The session must exist before home is built, because home reads it on setup. The wait on
        // the user name is needed because the tab's profile arrives later than the click.
        signedIn("1", "Fresh Mart");
        home = Robolectric.buildActivity(BaseHomeScreen.class).setup();
        BaseHomeScreen screen = home.get();
        tabLoaded();
        screen.findViewById(R.id.accountTabButton).performClick();
        waitFor("profile", () -> text(screen, R.id.userNameTextView).length() > 0);
        return screen;
    }

    /** Clicks a view and builds the activity it starts. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so a second call would see the
        // next started screen, not this one.
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Returns the error now set on the given field, or null when the save click set none there.
     */
    private static CharSequence errorOnSave(ChangePasswordScreen change, int field) {
        change.findViewById(R.id.changePasswordButton).performClick();
        return ((EditText) change.findViewById(field)).getError();
    }

    @Test
    public void accountTabShowsTheStoreProfile() {
        // The values are the profile the server keeps for store id "1". The logo is checked
        // against the dummy_user resource, which is what is shown when no image is set.
        BaseHomeScreen screen = accountTab();
        assertEquals("Fresh Mart", text(screen, R.id.userNameTextView));
        assertEquals("01711000001", text(screen, R.id.userMobileTextView));
        assertEquals("owner@freshmart.example", text(screen, R.id.userEmailTextView));
        ImageView logo = screen.findViewById(R.id.userImageView);
        assertEquals(R.drawable.dummy_user, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editedProfileShowsOnTheTab() {
        BaseHomeScreen screen = accountTab();
        ProfileScreen profile = open(screen, R.id.editProfileButton, ProfileScreen.class);
        assertEquals("Fresh Mart", text(profile, R.id.profileNameEditText));
        assertEquals("01711000001", text(profile, R.id.profilePhoneEditText));
        assertEquals("owner@freshmart.example", text(profile, R.id.profileEmailEditText));

        // Name and phone change while the email is left as loaded, so the request carries a mix of
        // old and new fields.
        type(profile, R.id.profileNameEditText, "Fresh Mart Gulshan");
        type(profile, R.id.profilePhoneEditText, "01711000009");
        profile.findViewById(R.id.updateProfileButton).performClick();
        // The screen finishing is the sign that the server accepted the update.
        waitFor("saved", profile::isFinishing);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the home screen makes it fetch the profile again, and the wait
        // covers that second reply.
        home.pause().resume();
        waitFor("new name", () -> text(screen, R.id.userNameTextView).equals("Fresh Mart Gulshan"));
        assertEquals("01711000009", text(screen, R.id.userMobileTextView));
    }

    @Test
    public void profileNeedsAName() {
        BaseHomeScreen screen = accountTab();
        ProfileScreen profile = open(screen, R.id.editProfileButton, ProfileScreen.class);
        // A name of only spaces is rejected like an empty one. settle gives any reply time to
        // arrive, so the later not-finishing check means something.
        type(profile, R.id.profileNameEditText, "  ");
        profile.findViewById(R.id.updateProfileButton).performClick();
        settle();
        assertEquals("Please enter your name", ((EditText) profile.findViewById(R.id.profileNameEditText)).getError());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void changedPasswordSignsIn() {
        ChangePasswordScreen change = open(accountTab(), R.id.changePasswordButton, ChangePasswordScreen.class);
        type(change, R.id.currentPasswordEditText, "secret123");
        type(change, R.id.newPasswordEditText, "fresh789");
        type(change, R.id.confirmPasswordEditText, "fresh789");
        change.findViewById(R.id.changePasswordButton).performClick();
        waitFor("changed", change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // The session is cleared before the login screen is built, so that screen starts signed
        // out and the new password is what gets tested.
        LoginSession.getInstance(change).logout();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        type(login, R.id.usernameEditText, "freshmart");
        type(login, R.id.passwordEditText, "fresh789");
        login.findViewById(R.id.loginButton).performClick();
        // peek leaves the intent queued, so the assertion below can still take it.
        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(BaseHomeScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksFieldsInOrderAndKeepsScreenOnWrongOldPassword() {
        ChangePasswordScreen change = open(accountTab(), R.id.changePasswordButton, ChangePasswordScreen.class);
        // Each save reports only the first failing field, in the order old, new, confirm, then
        // match. A mismatch such as "fresh789" against "fresh780" marks the confirm field.
        assertEquals("Please enter your old password", errorOnSave(change, R.id.currentPasswordEditText));
        type(change, R.id.currentPasswordEditText, "wrong");
        assertEquals("Please enter your new password", errorOnSave(change, R.id.newPasswordEditText));
        type(change, R.id.newPasswordEditText, "fresh789");
        assertEquals("Please enter your confirm password", errorOnSave(change, R.id.confirmPasswordEditText));
        type(change, R.id.confirmPasswordEditText, "fresh780");
        assertEquals("New password and confirm password doesn't match", errorOnSave(change, R.id.confirmPasswordEditText));

        type(change, R.id.confirmPasswordEditText, "fresh789");
        // With all local checks passed, the request reaches the server. Its rejection comes back
        // as a toast, and the screen stays open.
        change.findViewById(R.id.changePasswordButton).performClick();
        waitFor("reply", () -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void logoutReturnsToLoginWithSessionCleared() {
        BaseHomeScreen screen = accountTab();
        // Logging out must finish home, start the login screen and clear the session, leaving the
        // user id as an empty string.
        screen.findViewById(R.id.logoutButton).performClick();
        waitFor("login", screen::isFinishing);
        assertEquals(LoginScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginSession.getInstance(screen).isLoggedin());
        assertEquals("", LoginSession.getInstance(screen).getuserid());
    }

    @Test
    public void dashboardShowsTheProfileTotals() {
        // The figures come from the server's totals for the store. The sale figure is a currency
        // sign, a space and two decimals.
        DashBoardScreen dashboard = open(accountTab(), R.id.dashBoardButton, DashBoardScreen.class);
        assertEquals("\u09F3 2779.40", text(dashboard, R.id.saleTextView));
        assertEquals("9", text(dashboard, R.id.deliveredTextView));
        assertEquals("17", text(dashboard, R.id.ordersTextView));
        assertEquals("4", text(dashboard, R.id.customerTextView));
    }

    @Test
    public void dashboardOpenedOfflineShowsNoTotals() {
        signedIn("1", "Fresh Mart");
        BaseHomeScreen screen = Robolectric.buildActivity(BaseHomeScreen.class).setup().get();
        tabLoaded();
        // A null active network makes the app's connectivity check fail. It is set only after the
        // home tab has loaded, so only the account tab and the dashboard run offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.accountTabButton).performClick();
        // With no wait on the profile here, the fragment's views are forced into place so the
        // dashboard button exists before the click.
        screen.getSupportFragmentManager().executePendingTransactions();
        DashBoardScreen dashboard = open(screen, R.id.dashBoardButton, DashBoardScreen.class);
        assertEquals("", text(dashboard, R.id.saleTextView));
        assertEquals("", text(dashboard, R.id.ordersTextView));
    }
}
