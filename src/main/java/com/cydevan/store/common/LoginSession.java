/*
 * Keeps login state and app settings in four private preference files: "login" holds the flag,
 * userid and res_name, "FCM" holds fcmid, "TABNAME" holds the tab name and "Currency" holds the
 * currency code. The constructor makes one editor per file, and each setter commits straight away.
 * Callers can use getInstance to get an instance cached in a static field, but the constructor is
 * also public.
 */
package com.cydevan.store.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginSession
{
    Activity activity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    SharedPreferences FCM_preferences;
    SharedPreferences.Editor FCM_Editor;

    public static LoginSession loginSession;

    SharedPreferences Tab_preferences;
    SharedPreferences.Editor Tab_Editor;

    SharedPreferences Currency_preferences;
    SharedPreferences.Editor Currency_Editor;

    /**
     * Creates the instance lazily. Later calls ignore their activity argument and return the
     * instance built with the first caller's activity.
     */
    public static LoginSession getInstance(Activity activity)
    {
        if (loginSession == null)
        {
            loginSession = new LoginSession(activity);
        }

        return loginSession;
    }



    public LoginSession(Activity activity)
    {
        this.activity=activity;
        preferences=this.activity.getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = preferences.edit();

        FCM_preferences=this.activity.getSharedPreferences("FCM", Context.MODE_PRIVATE);
        FCM_Editor = FCM_preferences.edit();

        Tab_preferences=this.activity.getSharedPreferences("TABNAME", Context.MODE_PRIVATE);
        Tab_Editor = Tab_preferences.edit();

        Currency_preferences=this.activity.getSharedPreferences("Currency", Context.MODE_PRIVATE);
        Currency_Editor = Currency_preferences.edit();
    }



    public void Save_userid( String id,String res_name)
    {

        // isLoggedin reads this flag, and it stays true until logout clears the "login" file.
        editor.putBoolean("boolean", true);
        editor.putString("userid", id);
        editor.putString("res_name",res_name);
        editor.commit();
    }


    public boolean isLoggedin()
    {

        return preferences.getBoolean("boolean", false);
    }



    public void logout()
    {
        // Clears only the "login" file, which holds the flag, userid and res_name. fcmid, the tab
        // name and the currency code survive logout.
        editor.clear();
        editor.commit();
    }





    public String getuserid()
    {
        // Returns an empty string when no user has been saved, for example after logout.
        return preferences.getString("userid", "");
    }


    public String Get_Resname()
    {

        return preferences.getString("res_name", "");
    }




    public void SaveFcmId( String id)
    {

        FCM_Editor.putString("fcmid", id);
        FCM_Editor.commit();
    }

    public String getFcmId()
    {
        // The "FCM" file is separate from "login", so this value stays in place across logout.
        return FCM_preferences.getString("fcmid", "");
    }



    public void saveTabName( String name)
    {
        Tab_Editor.putString("name", name);
        Tab_Editor.commit();
    }

    public String getTabName()
    {
        return Tab_preferences.getString("name", "");
    }

    public void setCurrencyCode(String currencyCode)
    {

        Currency_Editor.putString("currencyCode", currencyCode);
        Currency_Editor.commit();
    }

    public String getCurrencyCode()
    {
        // Returns an empty string until setCurrencyCode has been called.
        return Currency_preferences.getString("currencyCode", "");
    }

}
