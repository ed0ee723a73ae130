/*
 * Decides on launch between the home screen and the sign-in form, using the saved session. On a
 * click the fields are checked, then connectivity, and only then is a StoreLogin request sent with
 * this screen as the listener. The progress dialog shown before sending is hidden in both
 * onSuccess and onFailure. A success saves the returned id and name in the session and replaces
 * this screen with the home screen, while a failure only shows the server's message so the user
 * can try again.
 */
package com.cydevan.store.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydevan.store.R;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.model.LoginDetails;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher screen. A saved session goes straight to the home screen; otherwise the store signs in
 * with its username and password.
 */
public class LoginScreen extends BaseActivity implements ServerListener {

    EditText usernameEditText, passwordEditText;
    Button loginButton;
    ServerRequest serverRequest;
    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginSession = LoginSession.getInstance(this);
        if (loginSession.isLoggedin()) {
            startActivity(new Intent(this, BaseHomeScreen.class));
            finish();
            // Returning here skips inflating the layout, which this finishing screen never shows.
            return;
        }
        setContentView(R.layout.login_screen);
        hideActionBar();

        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        serverRequest = ServerRequest.getInstance(this);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field is flagged, username before password.
                String username = usernameEditText.getText().toString().trim();
                String password = passwordEditText.getText().toString().trim();
                if (username.isEmpty()) {
                    usernameEditText.setError("Please enter your username");
                } else if (password.isEmpty()) {
                    passwordEditText.setError("Please enter your password");
                } else if (checkInternet()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "StoreLogin");
                    map.put("username", username);
                    map.put("password", password);
                    // The Firebase instance token identifies this device to the server; it may be
                    // null before one has been issued.
                    map.put("device_id", FirebaseInstanceId.getInstance().getToken());
                    showProgressDialog();
                    serverRequest.createRequest(LoginScreen.this, map, RequestID.REQ_LOGIN);
                } else {
                    noInternetAlertDialog();
                }
            }
        });
    }

    @Override
    public void onSuccess(Object response, RequestID requestID) {
        hideProgressDialog();
        // REQ_LOGIN is this screen's only request, so the response is cast to LoginDetails without
        // checking requestID.
        LoginDetails loginDetails = (LoginDetails) response;
        loginSession.Save_userid(loginDetails.id, loginDetails.name);
        startActivity(new Intent(this, BaseHomeScreen.class));
        // Finishing removes the login screen from the back stack, so back from the home screen
        // does not return here.
        finish();
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        hideProgressDialog();
        toast(message);
    }
}
