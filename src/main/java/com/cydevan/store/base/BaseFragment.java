/*
 * Mirrors BaseActivity's progress, toast and connectivity helpers for a fragment, reaching the
 * context through getActivity(), so each call needs the fragment to be attached to its host. The
 * fragment keeps its own dialog, separate from any dialog the host activity shows.
 */
package com.cydevan.store.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cydevan.store.R;

/**
 * The progress dialog, toast and connectivity helpers of BaseActivity for the home screen's tabs.
 */
public class BaseFragment extends Fragment {

    /**
     * Belongs to this fragment only; a new fragment instance builds its own on its first show.
     */
    Dialog progressdialog;

    public void showProgressDialog() {
        if (progressdialog == null) {
            progressdialog = new Dialog(getActivity());
            progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressdialog.setContentView(R.layout.custom_progressbar);
            progressdialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        progressdialog.setCancelable(false);
        // getActivity() is null once the fragment is detached, and this call would then throw.
        if (!getActivity().isFinishing()) {
            progressdialog.show();
        }
    }

    public void hideProgressDialog() {
        // Catching everything covers a hide before any show, when the dialog is still null.
        try {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public boolean checkInternet() {
        // The system service comes from the host activity, because a fragment has no context of
        // its own.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void noInternetAlertDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage("No internet connection!!!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
