/*
 * Lets a logged-in user change their password. A click on the button trims the three entries and
 * checks them in order, and on the first problem it marks only that field with an error. When all
 * checks pass and the device is online, it sends the old and new passwords with the session's user
 * id to the server. ServerRequest answers through onSuccess or onFailure on this activity, and
 * both close the progress dialog shown before the request.
 */
package com.cydevan.store.myaccounttab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordScreen extends BaseActivity implements ServerListener {
    EditText currentPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    Button  changePasswordButton;
    ServerRequest serverRequest;
    LoginSession loginSession;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_screen);
        showBackArrow();
        setActionBarTitle("Change Password");

        currentPasswordEditText = (EditText)findViewById(R.id.currentPasswordEditText);
        newPasswordEditText = (EditText)findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = (EditText)findViewById(R.id.confirmPasswordEditText);
        changePasswordButton = (Button)findViewById(R.id.changePasswordButton);

        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an entry of only spaces counts as empty, and leading or trailing
                // spaces are not part of the password sent or compared.
                String oldpassword = currentPasswordEditText.getText().toString().trim();
                String newPassword = newPasswordEditText.getText().toString().trim();
                String confirmPassword = confirmPasswordEditText.getText().toString().trim();
                if (oldpassword.isEmpty()) {
                    currentPasswordEditText.setError("Please enter your old password");
                } else if (newPassword.isEmpty()) {
                    newPasswordEditText.setError("Please enter your new password");
                } else if (confirmPassword.isEmpty()) {
                    confirmPasswordEditText.setError("Please enter your confirm password");
                } else if (!(newPassword.equals(confirmPassword))) {
                    confirmPasswordEditText.setError("New password and confirm password doesn't match");
                } else {
                    // Offline, nothing is sent and no progress dialog is shown, so there is
                    // nothing to hide later.
                    if (checkInternet()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "changePassword");
                        map.put("userid", loginSession.getuserid());
                        map.put("oldpassword", oldpassword);
                        map.put("newpassword", newPassword);

                        showProgressDialog();
                        // Only this request id is ever sent from this screen, which is why the
                        // callbacks below do not check it.
                        serverRequest.createRequest(ChangePasswordScreen.this, map, RequestID.REQ_CHANGE_PASSWORD);
                    } else {
                        noInternetAlertDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(Object object, RequestID requst_id) {
        hideProgressDialog();
        // Shows the response's string form as the message and closes the screen, returning to
        // whichever screen started it.
        toast(object.toString());

        finish();
    }

    @Override
    public void onFailure(String error, RequestID requestID) {
        hideProgressDialog();
        // The screen stays open with the entered values, so the user can correct them and tap
        // again.
        toast(error);
    }
}
