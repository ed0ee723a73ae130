package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevan.store.base.LoginScreen;
import com.cydevan.store.common.Contents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: starts the stand-in server on a free loopback port,
 * points the app at it, launches LoginScreen under Robolectric and prints what the screen shows.
 * With -Duser=... -Dpassword=... it types them into the form, taps the login button and prints
 * the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StoreApiServer server = StoreApiServer.start(0);
        Contents.Server_url = server.url();
        Activity activity = Robolectric.buildActivity(LoginScreen.class).setup().get();
        print(activity);
        String user = System.getProperty("user");
        if (user != null) {
            List<View> views = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), views);
            List<EditText> fields = new ArrayList<>();
            Button button = null;
            for (View view : views) {
                if (view instanceof EditText) fields.add((EditText) view);
                else if (view instanceof Button && button == null) button = (Button) view;
            }
            fields.get(0).setText(user);
            fields.get(1).setText(System.getProperty("password", ""));
            button.performClick();
            Intent next = null;
            for (int i = 0; i < 200 && next == null && ShadowToast.getLatestToast() == null; i++) {
                settle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (ShadowToast.getLatestToast() != null)
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            if (next != null) {
                Activity home = Robolectric.buildActivity((Class<? extends Activity>)
                        Class.forName(next.getComponent().getClassName()), next).setup().get();
                for (int i = 0; i < 40; i++) settle();
                print(home);
            }
        }
        server.stop();
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.add(view);
        if (view instanceof ViewGroup && !(view instanceof ListView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ("
                + activity.getTitle() + ")");
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String hint = text.getHint() == null ? "" : " [" + text.getHint() + "]";
                if (text.length() > 0 || hint.length() > 0)
                    System.out.println(view.getClass().getSimpleName() + ": " + text.getText() + hint);
            } else if (view instanceof ListView) {
                ListAdapter adapter = ((ListView) view).getAdapter();
                int count = adapter == null ? 0 : adapter.getCount();
                System.out.println("List of " + count + " rows");
                for (int i = 0; i < count; i++) {
                    List<View> row = new ArrayList<>();
                    collect(adapter.getView(i, null, (ViewGroup) view), row);
                    StringBuilder line = new StringBuilder("  -");
                    for (View cell : row)
                        if (cell instanceof TextView) line.append(' ').append(((TextView) cell).getText());
                    System.out.println(line);
                }
            }
        }
    }
}
