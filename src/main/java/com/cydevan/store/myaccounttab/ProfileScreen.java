/*
 * Shows the store's current name, email, phone and picture from the launching intent and sends
 * edits to the server. A click checks that a name is present and that a network is up, then sends
 * an updateProfile request carrying the session's user id. The progress dialog stays up until
 * onSuccess or onFailure hides it. Success shows the server's reply as a toast and closes the
 * screen, while failure keeps the form open and shows its message.
 */
package com.cydevan.store.myaccounttab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cydevan.store.R;
import com.cydevan.store.base.BaseActivity;
import com.cydevan.store.common.CircleTransform;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the store's name, email and phone, prefilled from the extras. MyAccountFragment reloads
 * the profile on resume, so the screen just closes after a successful save.
 */
public class ProfileScreen extends BaseActivity implements ServerListener {
    ImageView profileImageView;
    EditText profileNameEditText, profileEmailEditText, profilePhoneEditText;
    Button updateProfileButton;
    ServerRequest serverRequest;
    LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_screen);
        showBackArrow();
        setActionBarTitle("Edit Profile");

        profileImageView = (ImageView) findViewById(R.id.profileImageView);
        profileNameEditText = (EditText) findViewById(R.id.profileNameEditText);
        profileEmailEditText = (EditText) findViewById(R.id.profileEmailEditText);
        profilePhoneEditText = (EditText) findViewById(R.id.profilePhoneEditText);
        updateProfileButton = (Button) findViewById(R.id.updateProfileButton);

        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);

        Intent intent = getIntent();
        if (intent != null) {
            profileNameEditText.setText(intent.getStringExtra("name"));
            profileEmailEditText.setText(intent.getStringExtra("email"));
            profilePhoneEditText.setText(intent.getStringExtra("phone"));
            // The "image" extra has to be present: getStringExtra returns null for a missing key,
            // and isEmpty is then called on it.
            String image = intent.getStringExtra("image");
            if (!image.isEmpty()) {
                // Picasso loads the URL in the background, crops it to a circle and falls back to
                // dummy_user if loading fails.
                Picasso.with(this).load(image).transform(new CircleTransform()).error(R.drawable.dummy_user).into(profileImageView);
            } else {
                profileImageView.setImageResource(R.drawable.dummy_user);
            }
        }

        updateProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = profileNameEditText.getText().toString().trim();
                // Only the name is required; email and phone are sent even when empty.
                if (name.isEmpty()) {
                    profileNameEditText.setError("Please enter your name");
                } else if (checkInternet()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "updateProfile");
                    // The user id comes from the saved session, not from the intent.
                    map.put("user_id", loginSession.getuserid());
                    map.put("name", name);
                    map.put("email", profileEmailEditText.getText().toString().trim());
                    map.put("phone", profilePhoneEditText.getText().toString().trim());
                    showProgressDialog();
                    serverRequest.createRequest(ProfileScreen.this, map, RequestID.REQ_UPDATE_PROFILE);
                } else {
                    noInternetAlertDialog();
                }
            }
        });
    }

    @Override
    public void onSuccess(Object response, RequestID requestID) {
        hideProgressDialog();
        // The reply is shown through its toString, whatever type ServerRequest hands back for
        // REQ_UPDATE_PROFILE.
        toast(response.toString());
        finish();
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        hideProgressDialog();
        // The screen stays open so the user can correct the fields and try again.
        toast(message);
    }
}
