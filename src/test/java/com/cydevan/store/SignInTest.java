/*
 * Drives the login screen under Robolectric. Blank fields are flagged on the form, a saved session
 * skips the form, and no network brings up an alert instead of a request. A real sign-in either
 * opens the home screen with the session saved or shows the reply's message as a toast. Tests that
 * expect nothing to be sent check that no toast appeared and no activity started, while tests that
 * expect a reply wait for it with waitFor. The login field must be set before signIn, error or
 * assertNoRequest is called, since all three read it.
 */
package com.cydevan.store;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.base.LoginScreen;
import com.cydevan.store.common.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    private LoginScreen login;

    /**
     * Types and taps on whichever screen login holds at the moment, so one test can drive two
     * screens by reassigning the field between calls.
     */
    private void signIn(String username, String password) {
        ((EditText) login.findViewById(R.id.usernameEditText)).setText(username);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /**
     * Gives the error text shown on the field, or null when none is set.
     */
    private CharSequence error(int field) {
        return ((EditText) login.findViewById(field)).getError();
    }

    /** Nothing was sent: no reply toast and no screen opened. */
    private void assertNoRequest() {
        settle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreFlaggedOneAtATime() {
        login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // A username of only a space counts as empty. The password error stays null even though
        // the password is empty too, which shows the fields are checked one at a time.
        signIn(" ", "");
        assertEquals("Please enter your username", error(R.id.usernameEditText));
        assertNull(error(R.id.passwordEditText));

        // Once the username is filled, the space-only password is flagged next, and neither
        // attempt may send a request.
        signIn("freshmart", " ");
        assertEquals("Please enter your password", error(R.id.passwordEditText));
        assertNoRequest();
    }

    @Test
    public void savedSessionOpensHomeAtOnce() {
        // The session is saved before the screen is built, so during setup LoginScreen starts
        // BaseHomeScreen and finishes itself with nothing typed.
        signedIn("1", "Fresh Mart");
        login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals(BaseHomeScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void offlineShowsTheNoInternetAlertInsteadOfARequest() {
        login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // A null active network must stop the request; the alert text is checked, then that
        // nothing was sent.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("freshmart", "secret123");
        assertEquals("No internet connection!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNoRequest();
    }

    @Test
    public void signInSavesTheSessionAndOpensHome() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameEditText)).setText("freshmart");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("secret123");
        login.findViewById(R.id.loginButton).performClick();

        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still receives it.
        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseHomeScreen.class.getName(), next.getComponent().getClassName());
        // Store id 1 named Fresh Mart, the same pair ReportTest opens its tab with.
        assertEquals("1", LoginSession.getInstance(login).getuserid());
        assertEquals("Fresh Mart", LoginSession.getInstance(login).Get_Resname());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameEditText)).setText("freshmart");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();

        // The failure arrives as a toast rather than a field error, so the test waits for the
        // toast itself.
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlappingRequestsReachTheirOwnScreen() {
        LoginScreen first = Robolectric.buildActivity(LoginScreen.class).setup().get();
        LoginScreen second = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login = first;
        signIn("freshmart", "secret123");
        login = second;
        signIn("cornershop", "wrong");

        waitFor("both replies", () -> first.isFinishing() && ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // The failure toast must not finish the second screen, while the success finishes the
        // first.
        assertFalse(second.isFinishing());
    }
}
