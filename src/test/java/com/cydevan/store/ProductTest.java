/*
 * Tests the product list and the add and edit form reached from the account tab, against the test
 * server. openProducts opens the list and stores its controller in the list field. save waits for
 * the form to finish, then pauses and resumes that controller so the list loads again, so every
 * test that saves must open the list first. The helpers find, tap, type, text and error look an id
 * up in an Activity, Dialog or View. quiet waits until no dialog is showing, which the tests use
 * as the sign that requests have ended.
 */
package com.cydevan.store;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cydevan.store.base.BaseHomeScreen;
import com.cydevan.store.common.Contents;
import com.cydevan.store.myaccounttab.ManageProductScreen;
import com.cydevan.store.myaccounttab.ProductUploadScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.cydevan.store.HistoryTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductTest extends AppTestBase {

    /**
     * Controller of the open product list, set by openProducts or, in one test, directly.
     */
    private ActivityController<ManageProductScreen> list;

    @Test
    public void productListShowsRowsAndTogglesStatus() {
        ManageProductScreen m = openProducts("1", "Fresh Mart");
        ListView products = m.findViewById(R.id.productListView);
        assertEquals("Basmati Rice Grocery, Rice ACTIVE \nFresh Milk Dairy, Milk ACTIVE \n"
                + "Green Tea Beverages, Tea DE-ACTIVE \n", rows(products));
        ImageView image = row(products, 1).findViewById(R.id.productImage);
        // Row 1 is expected to show the category icon resource as its image.
        assertEquals(R.drawable.category_icon, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The row menu's negative button offers the opposite of the current status, so an active
        // product offers DE-ACTIVE.
        assertEquals("DE-ACTIVE", menu(m, 0).getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Row 2 is inactive, so the same button activates it, and the list reloads with the new
        // status.
        menu(m, 2).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("reload", () -> rows(products).contains("Green Tea Beverages, Tea ACTIVE"));
        assertEquals("Product activated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingIsRefusedAtThePlanLimit() throws Exception {
        // Two products are added for store 1 straight on the server, so the list holds five before
        // the app opens it.
        for (String name : new String[]{"Salt", "Sugar"}) {
            new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(new FormBody.Builder()
                    .add("action", "AddEditProduct").add("restaurant_id", "1").add("id", "")
                    .add("category_id", "1").add("sub_category_id", "12").add("menu_name", name)
                    .add("menu_details", "[{\"sub_name\":\"1 kg\",\"orginal_price\":\"9\",\"quantity\":\"5\"}]")
                    .build()).build()).execute().close();
        }
        ManageProductScreen m = openProducts("1", "Fresh Mart");
        assertEquals(5, ((ListView) m.findViewById(R.id.productListView)).getAdapter().getCount());

        // With five products, the add button shows an upgrade dialog and starts no form.
        tap(m, R.id.productAddButton);
        assertNull(shadowOf(m).getNextStartedActivity());
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("Please upgrade your plan, that will help to add a new product"));
    }

    @Test
    public void addBeforeTheListHasLoadedAsksForItAgain() {
        BaseHomeScreen home = openTab("1", "Fresh Mart", R.id.accountTabButton);
        waitFor("profile", () -> texts(home).contains("@"));
        ConnectivityManager net = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network info the app treats the device as offline, so the list does not
        // load and add reports no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        home.findViewById(R.id.productUploadButton).performClick();
        list = Robolectric.buildActivity(ManageProductScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        ManageProductScreen m = list.get();
        tap(m, R.id.productAddButton);
        assertNull(shadowOf(m).getNextStartedActivity());
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("No internet connection!!!"));

        shadowOf(net).setActiveNetworkInfo(online);
        // Contents.Server_url is static and read by the app for its requests. The test points it
        // at port 1 on the local host and expects the next add to load nothing and open no form.
        Contents.Server_url = "http://127.0.0.1:1/request";
        tap(m, R.id.productAddButton);
        quiet();
        assertNull(shadowOf(m).getNextStartedActivity());
        // The real test server is restored before the last tap, which then opens the Add Product
        // form.
        Contents.Server_url = server.url();
        tap(m, R.id.productAddButton);
        quiet();
        assertEquals("Add Product", add(m).getSupportActionBar().getTitle());
    }

    @Test
    public void emptyStoreShowsErrorAndAddsItsFirstProduct() {
        ManageProductScreen m = openProducts("2", "Corner Shop");
        // The screen text holds only the title, the add button text and the empty message.
        assertEquals("Products Add Product No products found ", texts(m));

        ProductUploadScreen up = add(m);
        // Position 0 in each picker takes the first category and its first sub-category.
        pick(up, R.id.mainCategoryNameET, 0);
        pick(up, R.id.subCategoryNameET, 0);
        type(up, R.id.productNameEditText, "Rice");
        type(up, R.id.varientNameEditText, "1 kg");
        type(up, R.id.priceEditText, "2");
        type(up, R.id.quantityEditText, "9");
        save(up);
        // After the save, the list reloads and shows the one new product.
        assertEquals("Products Add Product Rice Grocery, Rice ACTIVE \n", texts(m));
    }

    @Test
    public void addProductWithPickersSalePriceAndBatchCode() {
        ManageProductScreen m = openProducts("1", "Fresh Mart");
        ProductUploadScreen up = add(m);
        assertEquals("Add Product", up.getSupportActionBar().getTitle());
        pick(up, R.id.mainCategoryNameET, 1);
        pick(up, R.id.subCategoryNameET, 1);
        type(up, R.id.productNameEditText, "Cheddar");
        type(up, R.id.varientNameEditText, "200 g");
        type(up, R.id.priceEditText, "300");
        // Sale price and batch code are entered through dialogs, each with its own field and a
        // submit button.
        enter(up, R.id.saleEditText, R.id.salepriceEditText, "280");
        type(up, R.id.quantityEditText, "10");
        enter(up, R.id.batchCodeEditText, R.id.batchcodeEditText, "CH-1");
        save(up);
        assertEquals("Product added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(m.findViewById(R.id.productListView)).endsWith("Cheddar Dairy, Cheese ACTIVE \n"));

        // The new product is the fourth row, position 3, and its edit form is prefilled with every
        // value entered.
        ProductUploadScreen edit = edit(m, 3);
        assertEquals("Dairy Cheese 200 g 300 280 10 CH-1", text(edit, R.id.mainCategoryNameET, R.id.subCategoryNameET,
                R.id.varientNameEditText, R.id.priceEditText, R.id.saleEditText, R.id.quantityEditText, R.id.batchCodeEditText));
    }

    @Test
    public void pickerSearchFiltersAndSubCategoriesFollowTheCategory() {
        ProductUploadScreen up = add(openProducts("1", "Fresh Mart"));
        tap(up, R.id.mainCategoryNameET);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d.findViewById(R.id.cityListView);
        // The search ignores letter case: ER matches Grocery and Beverages but not the third
        // category.
        type(d, R.id.searchCityEditText, "ER");
        assertEquals("Grocery \nBeverages \n", rows(l));
        type(d, R.id.searchCityEditText, "zz");
        // A search with no match empties the list and shows a toast.
        assertEquals(0, l.getAdapter().getCount());
        assertEquals("No record(s)", ShadowToast.getTextOfLatestToast());
        type(d, R.id.searchCityEditText, "");
        assertEquals(3, l.getAdapter().getCount());
        // Row 2 of the full list is Beverages, whose sub-categories are Tea and Juice.
        row(l, 2).performClick();
        quiet();

        tap(up, R.id.subCategoryNameET);
        assertEquals("Tea \nJuice \n", rows(ShadowDialog.getLatestDialog().findViewById(R.id.cityListView)));
        row(ShadowDialog.getLatestDialog().findViewById(R.id.cityListView), 1).performClick();
        // Picking a category again clears the chosen sub-category, leaving the second field empty.
        pick(up, R.id.mainCategoryNameET, 0);
        assertEquals("Grocery ", text(up, R.id.mainCategoryNameET, R.id.subCategoryNameET));

        // Saving checks the product name before the sub-category, and the form stays open while
        // either is missing.
        tap(up, R.id.addProductButton);
        assertEquals("Please enter a product name", ShadowToast.getTextOfLatestToast());
        type(up, R.id.productNameEditText, "Salt");
        tap(up, R.id.addProductButton);
        assertEquals("Please enter a sub category name", ShadowToast.getTextOfLatestToast());
        assertFalse(up.isFinishing());
    }

    @Test
    public void salePriceMustBeBelowPriceAndBatchCodeUnused() {
        ProductUploadScreen up = add(openProducts("1", "Fresh Mart"));
        // A sale price cannot be entered until a price exists.
        tap(up, R.id.saleEditText);
        assertEquals("Please enter original price and continue", ShadowToast.getTextOfLatestToast());
        type(up, R.id.priceEditText, "100");
        // A sale price equal to the price is refused: the dialog stays open and its error ends
        // with the price as 100.00.
        Dialog d = enter(up, R.id.saleEditText, R.id.salepriceEditText, "100");
        assertTrue(d.isShowing());
        assertTrue(error(d, R.id.salepriceEditText).endsWith(" 100.00"));
        type(d, R.id.salepriceEditText, "99.99");
        tap(d, R.id.submitButton);
        assertEquals("99.99", text(up, R.id.saleEditText));
        // Clearing the price also clears the sale price.
        type(up, R.id.priceEditText, "");
        assertEquals("", text(up, R.id.saleEditText));

        // fm-2001 is refused as a batch code already in use, with the exact message below.
        d = enter(up, R.id.batchCodeEditText, R.id.batchcodeEditText, "fm-2001");
        assertEquals("BatchCode already exists, Please enter a new batchCode", error(d, R.id.batchcodeEditText));
        type(d, R.id.batchcodeEditText, "FM-9");
        tap(d, R.id.submitButton);
        // An unused code closes the dialog and fills the form field.
        assertFalse(d.isShowing());
        assertEquals("FM-9", text(up, R.id.batchCodeEditText));
    }

    @Test
    public void multiplePriceRowsAddDeleteAndSave() {
        ManageProductScreen m = openProducts("1", "Fresh Mart");
        ProductUploadScreen up = add(m);
        tap(up, R.id.mulitpleRadioButton);
        // A new price row is refused while the first is incomplete, and the only row cannot be
        // deleted.
        tap(up, R.id.addPriceLayoutbutton);
        assertEquals("Please enter all the details", ShadowToast.getTextOfLatestToast());
        tap(priceRow(up, 0), R.id.closelayoutbutton);
        assertEquals("Unable to delete", ShadowToast.getTextOfLatestToast());

        fillRow(up, 0, "Small", "10", "3");
        enter(priceRow(up, 0), R.id.batchCodeEditText, R.id.batchcodeEditText, "JU-1");
        tap(up, R.id.addPriceLayoutbutton);
        fillRow(up, 1, "Large", "20", "4");
        Dialog d = enter(priceRow(up, 1), R.id.saleEditText, R.id.salepriceEditText, "25");
        // Within a price row, too, a sale price above the row's price of 20 is refused, and the
        // error ends with 20.00.
        assertTrue(error(d, R.id.salepriceEditText).endsWith(" 20.00"));
        // ju-1 is refused after JU-1 was set in row 0, so the check covers other rows of the same
        // form regardless of case.
        d = enter(priceRow(up, 1), R.id.batchCodeEditText, R.id.batchcodeEditText, "ju-1");
        assertEquals("BatchCode already exists, Please enter a new batchCode", error(d, R.id.batchcodeEditText));
        tap(up, R.id.addPriceLayoutbutton);
        assertEquals(3, ((RecyclerView) up.findViewById(R.id.priceOptionListView)).getAdapter().getItemCount());
        // Row 2 is removed before row 0 so each removal's index is still valid; the Large row is
        // left at position 0.
        tap(priceRow(up, 2), R.id.closelayoutbutton);
        tap(priceRow(up, 0), R.id.closelayoutbutton);
        assertEquals(1, ((RecyclerView) up.findViewById(R.id.priceOptionListView)).getAdapter().getItemCount());
        assertEquals("Large 20 4", text(priceRow(up, 0), R.id.varientNameEditText, R.id.priceEditText, R.id.quantityEditText));

        pick(up, R.id.mainCategoryNameET, 2);
        pick(up, R.id.subCategoryNameET, 1);
        type(up, R.id.productNameEditText, "Orange Juice");
        save(up);
        // The saved product opens at position 3 with only the remaining price row.
        assertEquals("Large 20 4", text(priceRow(edit(m, 3), 0), R.id.varientNameEditText, R.id.priceEditText,
                R.id.quantityEditText));
    }

    @Test
    public void editProductIsPrefilledAndSavesChanges() throws Exception {
        ManageProductScreen m = openProducts("1", "Fresh Mart");
        ProductUploadScreen up = edit(m, 1);
        assertEquals("Edit Product", up.getSupportActionBar().getTitle());
        // Field texts are joined by single spaces in the order given.
        assertEquals("Fresh Milk Dairy Milk Pasteurised cow milk", text(up, R.id.productNameEditText,
                R.id.mainCategoryNameET, R.id.subCategoryNameET, R.id.descriptionEditText));
        assertTrue(((RadioButton) up.findViewById(R.id.mulitpleRadioButton)).isChecked());
        // Product 1 has two variants, so the multiple option is checked and row 1 holds the second
        // variant's values.
        assertEquals("Variant name* 1 litre Price* 85.00 Sale price 80.00 Quantity* 35 Batch code FM-2002 ",
                texts(priceRow(up, 1)));
        type(up, R.id.productNameEditText, "Whole Milk");
        type(priceRow(up, 0), R.id.priceEditText, "50");
        save(up);
        assertEquals("Product updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(m.findViewById(R.id.productListView)).contains("Whole Milk Dairy, Milk ACTIVE"));
        // Reopening the edited product shows the changed price in its first row.
        assertEquals("50", text(priceRow(edit(m, 1), 0), R.id.priceEditText));

        ProductUploadScreen single = edit(m, 1);
        // After switching to single and saving, the server's product list is read directly to
        // count the variant rows of product 1.
        tap(single, R.id.singleRadioButton);
        type(single, R.id.varientNameEditText, "1 litre");
        type(single, R.id.priceEditText, "90");
        type(single, R.id.quantityEditText, "5");
        save(single);
        String reply = new OkHttpClient().newCall(new Request.Builder().url(server.url()).post(new FormBody.Builder()
                .add("action", "ProductList").add("storeId", "1").build()).build()).execute().body().string();
        assertEquals("single product, one row", 1, new JSONObject(reply).getJSONArray("productList")
                .getJSONObject(1).getJSONArray("menu_details").length());
    }

    @Test
    public void deletingTheStoredImageAsksTheServerAPickedOneIsDroppedLocally() {
        ManageProductScreen m = openProducts("1", "Fresh Mart");
        ProductUploadScreen up = edit(m, 0);
        assertEquals(View.VISIBLE, up.findViewById(R.id.productImageLayout).getVisibility());
        // Entering FM-1001 as the batch code here is accepted, and its dialog closes.
        assertFalse(enter(up, R.id.batchCodeEditText, R.id.batchcodeEditText, "FM-1001").isShowing());
        // Deleting the image the product already had sends a request; once it ends, the upload
        // area shows.
        tap(up, R.id.imageDeleteButton);
        quiet();
        assertEquals(View.VISIBLE, up.findViewById(R.id.imageUploadLayout).getVisibility());
        // The list reload shows that the server now stores an empty image name for product 0.
        list.pause().resume();
        quiet();
        assertEquals("", edit(m, 0).getIntent().getStringExtra("productImage"));

        // An image picked on the form and then deleted is only removed from the form. Picking
        // again and saving stores a new image name.
        pickImage(up);
        tap(up, R.id.imageDeleteButton);
        assertEquals(View.VISIBLE, up.findViewById(R.id.imageUploadLayout).getVisibility());
        pickImage(up);
        save(up);
        assertEquals("product_1.jpg", edit(m, 0).getIntent().getStringExtra("productImage"));
    }

    @Test
    public void takePhotoStartsTheCameraOnceAfterAllow() {
        ProductUploadScreen up = add(openProducts("1", "Fresh Mart"));
        tap(up, R.id.productPhotoBrowseButton);
        tap(ShadowDialog.getLatestDialog(), R.id.buttonTakePicture);
        // The first start for result is the permission request, so the camera does not open before
        // the user allows it.
        assertEquals("camera opened before Allow", PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(up).getNextStartedActivityForResult().intent.getAction());
        // Request code 123 is handed back as the form's permission request; granting it starts
        // image capture.
        up.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(up).getNextStartedActivityForResult().intent.getAction());
        // The next started intent must not be a second image capture.
        assertNotEquals("camera opened twice", MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(up).getNextStartedActivityForResult().intent.getAction());
    }

    private ManageProductScreen openProducts(String id, String name) {
        BaseHomeScreen home = openTab(id, name, R.id.accountTabButton);
        // The account tab's text contains an at sign once the profile has loaded, and only then is
        // the product button pressed.
        waitFor("profile", () -> texts(home).contains("@"));
        home.findViewById(R.id.productUploadButton).performClick();
        // The controller is kept in list so that save and the tests can pause and resume it to
        // reload products.
        list = Robolectric.buildActivity(ManageProductScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        quiet();
        return list.get();
    }

    private static ProductUploadScreen add(ManageProductScreen m) {
        tap(m, R.id.productAddButton);
        return open(shadowOf(m).getNextStartedActivity());
    }

    private static ProductUploadScreen edit(ManageProductScreen m, int position) {
        menu(m, position).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the start posted by the menu button is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return open(shadowOf(m).getNextStartedActivity());
    }

    private static ProductUploadScreen open(Intent intent) {
        ProductUploadScreen up = Robolectric.buildActivity(ProductUploadScreen.class, intent).setup().get();
        // Waits for the form's loading dialog to close.
        quiet();
        return up;
    }

    private static AlertDialog menu(ManageProductScreen m, int position) {
        // Each row's dot menu opens an alert dialog; its positive button edits and its negative
        // button toggles status.
        row(m.findViewById(R.id.productListView), position).findViewById(R.id.dotMenuImageview).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void save(ProductUploadScreen up) {
        tap(up, R.id.addProductButton);
        // The form finishes once the save succeeds. The list is then paused and resumed so it
        // loads the products again.
        waitFor("saved", up::isFinishing);
        list.pause().resume();
        quiet();
    }

    private static void pick(ProductUploadScreen up, int field, int position) {
        tap(up, field);
        // The category and sub-category pickers both show their choices in a list with the same
        // id.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.cityListView), position).performClick();
        quiet();
    }

    /**
     * Returns the dialog so callers can check whether it stayed open and read its field error.
     */
    private static Dialog enter(Object in, int field, int dialogField, String value) {
        tap(in, field);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, dialogField, value);
        tap(d, R.id.submitButton);
        return d;
    }

    private static View priceRow(ProductUploadScreen up, int position) {
        // Idling first lets the RecyclerView lay out rows just added. getChildAt counts laid-out
        // children, so the position matches the adapter only while every row is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) up.findViewById(R.id.priceOptionListView)).getChildAt(position);
    }

    private static void fillRow(ProductUploadScreen up, int position, String name, String price, String quantity) {
        View row = priceRow(up, position);
        type(row, R.id.varientNameEditText, name);
        type(row, R.id.priceEditText, price);
        type(row, R.id.quantityEditText, quantity);
    }

    private static void pickImage(ProductUploadScreen up) {
        shadowOf(up.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A small 40 by 30 JPEG is encoded in memory and served for the content URI through the
        // shadow content resolver.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(up.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        tap(up, R.id.productPhotoBrowseButton);
        tap(ShadowDialog.getLatestDialog(), R.id.buttonChooseImage);
        // The chooser start is taken from the queue and answered with RESULT_OK and the URI, as a
        // gallery would reply.
        ShadowActivity.IntentForResult chooser = shadowOf(up).getNextStartedActivityForResult();
        shadowOf(up).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor("image", () -> up.findViewById(R.id.productImageLayout).getVisibility() == View.VISIBLE);
    }

    private static void quiet() {
        // Also passes when no dialog was ever shown.
        waitFor("replies", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View find(Object in, int id) {
        // Any object that is neither a View nor a Dialog is cast to Activity.
        return in instanceof View ? ((View) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
    }

    private static void tap(Object in, int id) {
        find(in, id).performClick();
    }

    private static void type(Object in, int id, String text) {
        ((EditText) find(in, id)).setText(text);
    }

    private static String text(Object in, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A space goes only between values, so an empty field still adds its separator, as in
            // "Grocery " for an empty sub-category.
            out.append(out.length() == 0 ? "" : " ").append(((EditText) find(in, id)).getText());
        }
        return out.toString();
    }

    private static String error(Object in, int id) {
        // String.valueOf turns a missing error into the text "null" instead of failing.
        return String.valueOf(((EditText) find(in, id)).getError());
    }
}
