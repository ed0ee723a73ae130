/*
 * Stores one integer, the order count, under "order_count" in a private preferences file named
 * "count". Saving, reading and clearing all go through the preferences and editor that the
 * constructor creates.
 */
package com.cydevan.store.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CountPreferences {

    Activity activity;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public CountPreferences(Activity activity) {
        this.activity=activity;
        preferences=this.activity.getSharedPreferences("count", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }



    public void SaveCount( int count)
    {
        editor.putInt("order_count",count);
        // commit writes synchronously, so Get_Count sees the new value at once.
        editor.commit();
    }





    public int Get_Count()
    {
        // Returns 0 before any save and after ClearCount.
        return preferences.getInt("order_count",0);
    }



    public void ClearCount()
    {
        editor.clear();
        editor.commit();
    }
}
