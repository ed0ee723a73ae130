/*
 * Runs the account tab: it shows the store's profile and opens the related screens. Each onResume
 * requests the store details. onSuccess copies the REQ_GET_PROFILE reply into fields that fill the
 * header and are later passed as extras to ProfileScreen and DashBoardScreen, so those extras stay
 * empty until one reply has succeeded. Logout sends a request, and both its success and its
 * failure end the session locally and return to LoginScreen.
 */
package com.cydevan.store.myaccounttab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cydevan.store.R;
import com.cydevan.store.base.BaseFragment;
import com.cydevan.store.base.LoginScreen;
import com.cydevan.store.common.CircleTransform;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.model.ProfileDetails;
import com.cydevan.store.service.RequestID;
import com.cydevan.store.service.ServerListener;
import com.cydevan.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class MyAccountFragment extends BaseFragment implements ServerListener {

    ImageView userImageView;
    TextView userNameTextView;
    TextView userMobileTextView;
    TextView userEmailTextView;
    RelativeLayout editProfileButton;
    RelativeLayout changePasswordButton;
    RelativeLayout logoutButton;
    RelativeLayout driverAddButton;
    RelativeLayout productUploadButton;
    RelativeLayout dashBoardButton;

    ServerRequest serverRequest;
    LoginSession loginSession;

    /**
     * These values are cached from the last successful profile reply; they are empty strings until
     * then and keep their old values if a later request fails.
     */
    String name = "";
    String email = "";
    String phone = "";
    String salesPrice = "";
    String totalOrders = "";
    String deliveredCount = "";
    String totalCustomers = "";
    String storeLogo = "";

    OkHttpClient client = null;

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myaccount_screen, container, false);

        // The views are looked up here, so they exist only once onCreateView has run; the reply
        // handlers in onSuccess write to them.
        userImageView = (ImageView) view.findViewById(R.id.userImageView);
        userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        userMobileTextView = (TextView) view.findViewById(R.id.userMobileTextView);
        userEmailTextView = (TextView) view.findViewById(R.id.userEmailTextView);

        editProfileButton = (RelativeLayout) view.findViewById(R.id.editProfileButton);
        changePasswordButton = (RelativeLayout) view.findViewById(R.id.changePasswordButton);
        logoutButton = (RelativeLayout) view.findViewById(R.id.logoutButton);
        driverAddButton = (RelativeLayout) view.findViewById(R.id.driverAddButton);
        productUploadButton = (RelativeLayout) view.findViewById(R.id.productUploadButton);
        dashBoardButton = (RelativeLayout) view.findViewById(R.id.dashBoardButton);

        // Both singletons take the hosting activity as context; onResume fetches them again.
        serverRequest = ServerRequest.getInstance(getActivity());
        loginSession = LoginSession.getInstance(getActivity());
        client = new OkHttpClient();

        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives the cached profile values, which are blank if the
                // profile has not loaded yet.
                Intent intent = new Intent(getActivity(), ProfileScreen.class);
                intent.putExtra("name", name);
                intent.putExtra("email", email);
                intent.putExtra("phone", phone);
                intent.putExtra("image",storeLogo);
                getActivity().startActivity(intent);
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePasswordScreen.class);
                getActivity().startActivity(intent);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, logout does nothing beyond the alert, so the local session stays
                // in place.
                if (checkInternet()) {
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("action", "StoreLogout");
                    stringMap.put("user_id", loginSession.getuserid());
                    Log.e("Logout Response", "" + stringMap);
                    showProgressDialog();
                    // The reply returns as REQ_LOGOUT in onSuccess or onFailure, and both paths
                    // log out.
                    serverRequest.createRequest(MyAccountFragment.this, stringMap, RequestID.REQ_LOGOUT);
                } else {
                    noInternetAlertDialog();
                }
            }
        });

        driverAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DriversListScreen.class);
                startActivity(intent);
            }
        });

        productUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ManageProductScreen.class);
                startActivity(intent);
            }
        });

        dashBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard receives the cached statistics from the last successful profile
                // reply, or empty strings before one.
                Intent intent = new Intent(getActivity(), DashBoardScreen.class);
                intent.putExtra("salesPrice", salesPrice);
                intent.putExtra("totalOrders", totalOrders);
                intent.putExtra("deliveredCount", deliveredCount);
                intent.putExtra("totalCustomers", totalCustomers);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Hides the progress dialog before dispatching on the id of the request that succeeded.
     */
    @Override
    public void onSuccess(Object result, RequestID id) {
        hideProgressDialog();
        switch (id) {
            case REQ_GET_PROFILE:
                // For this id the result is a ProfileDetails, whose values overwrite every cached
                // field.
                ProfileDetails profileDetails = (ProfileDetails) result;
                name = profileDetails.name;
                email = profileDetails.email;
                phone = profileDetails.phone;
                storeLogo = profileDetails.store_logo;
                salesPrice = profileDetails.salesPrice;
                totalOrders = profileDetails.totalOrders;
                deliveredCount = profileDetails.deliveredCount;
                totalCustomers = profileDetails.totalCustomers;
                userNameTextView.setText(name);
                userEmailTextView.setText(email);
                userMobileTextView.setText(phone);

                // An empty logo shows the placeholder directly, and a logo that fails to load
                // falls back to the same placeholder through error().
                if (!storeLogo.isEmpty()) {
                    Picasso.with(getActivity()).load(storeLogo).transform(new CircleTransform()).error(getActivity().getResources().getDrawable(R.drawable.dummy_user)).into(userImageView);
                } else {
                    userImageView.setImageDrawable(getResources().getDrawable(R.drawable.dummy_user));
                }
                break;

            // LoginScreen is started before the session is cleared and this activity is finished,
            // so the login screen is what remains after finish.
            case REQ_LOGOUT:
                startActivity(new Intent(getActivity(), LoginScreen.class));
                loginSession.logout();
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, RequestID id) {
        hideProgressDialog();
        switch (id) {
            // A failed profile load is only toasted; the cached fields and the views keep their
            // previous values.
            case REQ_GET_PROFILE:
                toast(errorMessage);
                break;
            // Logout ends locally even when the server request fails, the same way it does on
            // success.
            case REQ_LOGOUT:
                startActivity(new Intent(getActivity(), LoginScreen.class));
                loginSession.logout();
                getActivity().finish();
                break;
        }
    }

    /**
     * Requesting here rather than in onCreateView reloads the profile after returning from
     * ProfileScreen, so edits made there show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The singletons are fetched again on every resume with the current activity as context.
        serverRequest = ServerRequest.getInstance(getActivity());
        loginSession = LoginSession.getInstance(getActivity());
        if (!checkInternet())
            noInternetAlertDialog();

        // The request reads the user id from the session, and its reply arrives as
        // REQ_GET_PROFILE.
        if (checkInternet()) {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("action", "StoreDetail");
            stringMap.put("user_id", loginSession.getuserid());
            showProgressDialog();
            serverRequest.createRequest(MyAccountFragment.this, stringMap, RequestID.REQ_GET_PROFILE);
        } else {
            noInternetAlertDialog();
        }
    }
}
