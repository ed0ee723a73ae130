/*
 * Gives every screen that extends it one lazily built progress dialog, a toast, a connectivity
 * check with its alert, and up-arrow handling that closes the screen. Screens call checkInternet
 * before a server request and noInternetAlertDialog when it fails. Otherwise they call
 * showProgressDialog, send the request, and call hideProgressDialog in both the success and
 * failure callbacks, as LoginScreen and ProfileScreen do. The two permission checks are static, so
 * any Activity can use them. Each returns at once, and the answer arrives later in that activity's
 * onRequestPermissionsResult.
 */
package com.cydevan.store.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cydevan.store.R;

/**
 * Common helpers for every screen: action bar, progress dialog, toast, connectivity and the
 * camera / storage permission checks.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first showProgressDialog; later calls reuse the same dialog, so its layout
     * and size are set only once.
     */
    Dialog progressdialog;

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * The up arrow finishes the screen, see onOptionsItemSelected.
     */
    public void showBackArrow() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home; returning true marks it handled, while other
        // menu items still reach the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Built once and reused. Not cancelable, and not shown on a finishing activity.
     */
    public void showProgressDialog() {
        if (progressdialog == null) {
            progressdialog = new Dialog(this);
            progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressdialog.setContentView(R.layout.custom_progressbar);
            progressdialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Not cancelable, so neither back nor an outside tap can close it; only hideProgressDialog
        // does.
        progressdialog.setCancelable(false);
        if (!isFinishing()) {
            progressdialog.show();
        }
    }

    public void hideProgressDialog() {
        // The catch also covers a call made before any show, when progressdialog is still null, so
        // hiding can be called at any point.
        try {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public boolean checkInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, and isConnected is false while a
        // network is still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void noInternetAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("No internet connection!!!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Returns true when the camera may be used. Otherwise the permission is requested with code
     * 123, answered in the screen's onRequestPermissionsResult, and false is returned.
     */
    public static boolean checkCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request runs in the background, so false is returned even if the user grants
            // access a moment later; the caller acts on the result callback instead.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 123);
            return false;
        }
        return true;
    }

    /**
     * Same as checkCameraPermission for reading storage, with request code 321.
     */
    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 321);
            return false;
        }
        return true;
    }
}
