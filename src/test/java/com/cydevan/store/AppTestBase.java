package com.cydevan.store;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevan.store.common.Contents;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.common.Utility;
import com.cydevan.store.orderstab.DriverListScreen;
import com.cydevan.store.service.ServerRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StoreApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server with fresh state for each test, points the app at it and resets
 * the app's static singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StoreApiServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreApiServer.start(0);
        Contents.Server_url = server.url();
        LoginSession.loginSession = null;
        ServerRequest.serverRequest = null;
        Utility.utility = null;
        for (Class<?> owner : new Class<?>[]{ServerRequest.class, DriverListScreen.class}) {
            Field queue = owner.getDeclaredField("queue");
            queue.setAccessible(true);
            queue.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves a session the way LoginScreen does after a successful sign-in. */
    protected static void signedIn(String id, String storeName) {
        new LoginSession(Robolectric.buildActivity(Activity.class).get()).Save_userid(id, storeName);
    }

    /** Runs the main looper until the condition holds, while server replies come in. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits until the shown tab's progress dialog is gone, then lets a second reply of the same
     * tab come in, as a user does before switching tabs: a tab's reply that comes after the tab
     * was left finds no activity.
     */
    protected static void tabLoaded() {
        waitFor("the tab's reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
    }

    /** Lets pending replies arrive when nothing visible is expected to change. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The visible texts of a view tree, space separated. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ListView) {
            out.append(rows((ListView) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** One line of texts per adapter row of the list. */
    protected static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(texts(row(list, i))).append('\n');
        }
        return out.toString();
    }

    /** The view of one adapter row, bound as the list would bind it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
