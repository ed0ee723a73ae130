package com.cydevan.store.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydevan.store.R;
import com.cydevan.store.common.LoginSession;
import com.cydevan.store.historytab.HistoryFragment;
import com.cydevan.store.historytab.HistoryManageScreen;
import com.cydevan.store.myaccounttab.MyAccountFragment;
import com.cydevan.store.orderstab.OrderManageScreen;

/**
 * Home screen: the orders, history, report and account tabs, and a toolbar whose controls the
 * tabs reach through the static fields.
 */
public class BaseHomeScreen extends BaseActivity {

    /**
     * Static so the tabs can set their listeners through a new BaseHomeScreen(). Assigned in
     * onCreate before the first tab is added.
     */
    public static ImageView refreshImageView, calendarImageView;
    public static Button resetButton;
    TextView homeTitleTextView;
    RadioGroup homeTabRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_home_screen);
        hideActionBar();

        homeTitleTextView = (TextView) findViewById(R.id.homeTitleTextView);
        refreshImageView = (ImageView) findViewById(R.id.refreshImageView);
        calendarImageView = (ImageView) findViewById(R.id.calendarImageView);
        resetButton = (Button) findViewById(R.id.resetButton);
        homeTabRadioGroup = (RadioGroup) findViewById(R.id.homeTabRadioGroup);

        homeTitleTextView.setText(LoginSession.getInstance(this).Get_Resname());

        // Each tab shows only the toolbar controls its fragment listens to. The history tab shows
        // and hides resetButton itself.
        homeTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.ordersTabButton:
                        showTab(new OrderManageScreen(), View.VISIBLE, View.GONE);
                        break;
                    case R.id.historyTabButton:
                        showTab(new HistoryManageScreen(), View.VISIBLE, View.VISIBLE);
                        break;
                    case R.id.reportTabButton:
                        showTab(new HistoryFragment(), View.VISIBLE, View.VISIBLE);
                        break;
                    case R.id.accountTabButton:
                        showTab(new MyAccountFragment(), View.GONE, View.GONE);
                        break;
                }
            }
        });
        homeTabRadioGroup.check(R.id.ordersTabButton);
    }

    void showTab(Fragment fragment, int refreshVisibility, int calendarVisibility) {
        refreshImageView.setVisibility(refreshVisibility);
        calendarImageView.setVisibility(calendarVisibility);
        resetButton.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commit();
    }
}
