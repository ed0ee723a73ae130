/*
 * Robolectric tests for driver management reached from the account tab: the list and its row menu,
 * adding a driver with field checks, an address picker and image slots, editing, and the
 * permission prompts for the gallery and the camera. openDriversList is the common entry point and
 * fills the list and rows fields, which the other helpers read. Screens are built from the intents
 * the list actually started. Saving is judged by the screen finishing and by the row then showing
 * after the list reloads.
 */
package com.cydevan.store;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.myaccounttab.AddDriverScreen;
import com.cydevan.store.myaccounttab.DriversListScreen;
import com.google.android.gms.location.places.ui.AddressPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import static com.cydevan.store.HistoryTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverTest extends AppTestBase {

    /**
     * list gives access to the started intents and to the pause and resume that reload the rows.
     * rows is the list view whose adapter is replaced on each reload.
     */
    private ActivityController<DriversListScreen> list;
    private ListView rows;

    /** Opens the drivers list from the home screen's account tab and waits for its rows. */
    private void openDriversList() {
        BaseHomeScreen home = openTab("1", "Fresh Mart", R.id.accountTabButton);
        // The account tab's views must be there before its driver button is clicked.
        waitFor("profile", () -> text(home, R.id.userNameTextView).length() > 0);
        home.findViewById(R.id.driverAddButton).performClick();
        list = Robolectric.buildActivity(DriversListScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        rows = list.get().findViewById(R.id.driverAssignListView);
        // The adapter stays null until the first reply, so a non-null adapter means rows are
        // loaded.
        waitFor("drivers", () -> rows.getAdapter() != null);
    }

    /**
     * The row view is freshly bound by the adapter, and its dot menu opens an alert. In these
     * tests the positive button edits and the negative button toggles the status.
     */
    private AlertDialog rowMenu(int position) {
        row(rows, position).findViewById(R.id.dotMenuImageview).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Takes the next intent the list started, so each call consumes exactly one.
     */
    private AddDriverScreen started() {
        return Robolectric.buildActivity(AddDriverScreen.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
    }

    private AddDriverScreen addScreen() {
        list.get().findViewById(R.id.driverAddButton).performClick();
        return started();
    }

    private AddDriverScreen editScreen(int position) {
        // The idle lets work the click posted to the main looper run before the started intent is
        // read.
        rowMenu(position).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    /** Saves and waits for the screen to close, then returns to the list and waits for the row. */
    private void saveAndFindRow(AddDriverScreen screen, String toast, String row) {
        screen.findViewById(R.id.signupButton).performClick();
        waitFor("saved", screen::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list makes it fetch the drivers again, and contains then waits
        // for the expected row among them.
        list.pause().resume();
        waitFor("row " + row, () -> rows(rows).contains(row));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String toastOnSave(Activity activity) {
        // Reads the latest toast straight after the click, since field checks toast without
        // waiting for the server.
        activity.findViewById(R.id.signupButton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks an image slot's Browse button, then the chooser dialog's entry; returns the intent sent. */
    private static Intent browse(Activity activity, int button, int entry) {
        activity.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void rowMenuTogglesTheDriversStatus() {
        openDriversList();
        String[] lines = rows(rows).split("\n");
        assertEquals(5, lines.length);
        assertEquals("Rahim Uddin 01811000001 ACTIVE ", lines[0]);
        assertEquals("Sohel Rana 01811000005 DE-ACTIVE ", lines[4]);

        // The toggle turns an active first row inactive; below, it turns the inactive last row
        // active. endsWith includes the newline that rows adds after each row.
        rowMenu(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("reload", () -> rows(rows).startsWith("Rahim Uddin 01811000001 DE-ACTIVE"));
        assertEquals("Driver deactivated successfully", ShadowToast.getTextOfLatestToast());

        rowMenu(4).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("reload", () -> rows(rows).endsWith("Sohel Rana 01811000005 ACTIVE \n"));
    }

    @Test
    public void addedDriverShowsInTheList() throws Exception {
        openDriversList();
        AddDriverScreen add = addScreen();
        type(add, R.id.driverNameEditText, "Babul Mia");
        type(add, R.id.contactNumberET, "01811000009");
        type(add, R.id.passwordET, "driver999");
        ((Spinner) add.findViewById(R.id.vichelTypeSpinner)).setSelection(3);

        // The address field opens a picker for a result. The test fills the picker's first child
        // field, clicks its second child, and passes the picker's result back to the add screen.
        add.findViewById(R.id.addressNameEditText).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(AddressPickerActivity.class, pick).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("House 9, Road 2, Mirpur");
        form.getChildAt(1).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("House 9, Road 2, Mirpur", text(add, R.id.addressNameEditText));
        type(add, R.id.payamountEditText, "40");
        // Vehicle index 3 still needs a license, so a save with every text field filled stops at
        // the license check.
        assertEquals("Please upload license soft copy", toastOnSave(add));

        // Granted up front, so browse gets the gallery and camera intents directly instead of
        // permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent gallery = browse(add, R.id.licenseBrowseButton, R.id.buttonChooseImage);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 40 by 30 JPEG is registered under the picked uri so the screen can decode it. The
        // label changes only after that decoding, hence the wait.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor("license image", () -> text(add, R.id.licenseSelectedFile).equals("Click to change"));

        Intent camera = browse(add, R.id.driverPhotoBrowseButton, R.id.buttonTakePicture);
        // A camera result carries its bitmap in the "data" extra, and the label updates without
        // waiting.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals("Click to change", text(add, R.id.selectedDriverImageFile));

        saveAndFindRow(add, "Successfully driver added", "Babul Mia 01811000009 ACTIVE");
    }

    @Test
    public void addDriverChecksFieldsInOrderAndBicycleNeedsNoLicense() {
        openDriversList();
        AddDriverScreen add = addScreen();
        assertEquals("Please enter driver name", toastOnSave(add));
        type(add, R.id.driverNameEditText, "Babul Mia");
        assertEquals("Please enter phone number", toastOnSave(add));
        type(add, R.id.contactNumberET, "01811000002");
        assertEquals("Please enter password", toastOnSave(add));
        type(add, R.id.passwordET, "driver999");
        assertEquals("Please Select the vehicle", toastOnSave(add));
        ((Spinner) add.findViewById(R.id.vichelTypeSpinner)).setSelection(1);
        settle();
        assertEquals(View.GONE, add.findViewById(R.id.licenseLayout).getVisibility());
        assertEquals("Please enter the address", toastOnSave(add));
        type(add, R.id.addressNameEditText, "House 9, Road 2, Mirpur");
        assertEquals("Please enter payout amount", toastOnSave(add));
        type(add, R.id.payamountEditText, "40");

        add.findViewById(R.id.signupButton).performClick();
        // The server rejects a phone number already in use; the screen stays open, and a new
        // number then saves.
        waitFor("reply", () -> "Phone number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        type(add, R.id.contactNumberET, "01811000009");
        saveAndFindRow(add, "Successfully driver added", "Babul Mia 01811000009 ACTIVE");
    }

    @Test
    public void editedDriverShowsInTheList() {
        openDriversList();
        // Row 1 opens prefilled with its stored fields, pay type and vehicle, and the password
        // field is hidden while editing.
        AddDriverScreen edit = editScreen(1);
        assertEquals("Karim Hossain", text(edit, R.id.driverNameEditText));
        assertEquals("01811000002", text(edit, R.id.contactNumberET));
        assertEquals("House 2, Road 7, Dhaka", text(edit, R.id.addressNameEditText));
        assertEquals("15", text(edit, R.id.payamountEditText));
        assertEquals("Car", ((Spinner) edit.findViewById(R.id.vichelTypeSpinner)).getSelectedItem());
        assertTrue(((RadioButton) edit.findViewById(R.id.distanceRadioButton)).isChecked());
        assertEquals(View.GONE, edit.findViewById(R.id.passwordET).getVisibility());

        type(edit, R.id.driverNameEditText, "Karim Hossain Jr");
        type(edit, R.id.payamountEditText, "20");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent camera = browse(edit, R.id.driverPhotoBrowseButton, R.id.buttonTakePicture);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(24, 18, Bitmap.Config.ARGB_8888)));
        saveAndFindRow(edit, "Successfully driver updated", "Karim Hossain Jr 01811000002 ACTIVE");
        edit = editScreen(1);
        ImageView photo = edit.findViewById(R.id.driverImage);
        // Picasso hands on its decoded images in batches, 200 ms apart on the clock.
        waitFor("stored photo", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 24;
        });
        // The new payout and the unchanged distance pay type both survive the round trip.
        assertEquals("20", text(edit, R.id.payamountEditText));
        assertTrue(((RadioButton) edit.findViewById(R.id.distanceRadioButton)).isChecked());

        // Row 2's vehicle hides the license block; settle lets the spinner callback run first.
        AddDriverScreen bicycle = editScreen(2);
        settle();
        assertEquals(View.GONE, bicycle.findViewById(R.id.licenseLayout).getVisibility());
    }

    @Test
    public void galleryAndCameraAskForTheirPermissionFirst() {
        openDriversList();
        AddDriverScreen add = addScreen();
        add.findViewById(R.id.passportBrowseButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonChooseImage).performClick();
        // Without the permission, the gallery entry starts a permission request with code 321
        // instead of the chooser.
        assertEquals(321, shadowOf(add).getNextStartedActivityForResult().requestCode);

        add.onRequestPermissionsResult(321, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        AddDriverScreen photo = addScreen();
        Intent request = browse(photo, R.id.driverPhotoBrowseButton, R.id.buttonTakePicture);
        // The camera entry must ask first; granting code 123 opens exactly one capture, and the
        // second read checks that no second capture was started.
        assertEquals("camera opened before Allow", PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        photo.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(photo).getNextStartedActivityForResult().intent.getAction());
        assertNotEquals("camera opened twice", MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(photo).getNextStartedActivityForResult().intent.getAction());
    }
}
