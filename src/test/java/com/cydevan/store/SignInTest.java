package com.cydevan.store;

import android.content.Intent;
import android.widget.EditText;

import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.base.LoginScreen;
import com.cydevan.store.common.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    @Test
    public void signInSavesTheSessionAndOpensHome() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameEditText)).setText("freshmart");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("secret123");
        login.findViewById(R.id.loginButton).performClick();

        waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseHomeScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("1", LoginSession.getInstance(login).getuserid());
        assertEquals("Fresh Mart", LoginSession.getInstance(login).Get_Resname());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameEditText)).setText("freshmart");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();

        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
    }
}
