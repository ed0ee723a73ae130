package com.cydevan.store.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Connectivity, alert and toast helpers shared through one instance.
 */
public class Utility {

    Activity activity;
    public static Utility utility;

    /**
     * The order sub-tab last shown: "new", "accept" or "delivered".
     */
    public String lastTab = "new";
    /**
     * True while the order screen is between onResume and onStop.
     */
    public boolean update_check;

    /**
     * The first Activity passed is kept for the whole process, like LoginSession.
     */
    public static Utility getInstance(Activity activity) {
        if (utility == null) {
            utility = new Utility(activity);
        }
        return utility;
    }

    public Utility(Activity activity) {
        this.activity = activity;
    }

    public boolean CheckInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void noInternetAlertDialog() {
        showAlertDialog("No internet connection!!!");
    }

    /**
     * Nothing is shown once the kept activity is finishing, since a dialog needs its window.
     */
    public void showAlertDialog(String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Utility never shows a progress dialog of its own, so there is nothing to hide.
     */
    public void hideProgressDialog() {
    }
}
