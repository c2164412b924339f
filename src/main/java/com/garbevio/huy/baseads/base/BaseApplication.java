/*
 * Sets up process-wide state at app start. It opens the default shared preferences with one shared
 * editor, resets the ad timing keys, initializes Mobile Ads with the app ID from resources and
 * creates the Popup. BaseActivityCompat reads pref for its ad gating, so the values resetTime
 * writes decide when the first interstitial may show.
 */
package com.garbevio.huy.baseads.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.garbevio.huy.baseads.Popup;
import com.garbevio.huy.baseads.R;
import com.garbevio.huy.utils.Log;

public class BaseApplication extends Application {
    private String tag = BaseApplication.class.getSimpleName();
    public static final String EVENTS_NAME_SHOW_POPUP_OK = "custom_events_show_popup_ok";
    public static final String EVENTS_NAME_SHOW_POPUP_FAIL = "custom_events_show_popup_fail";

    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public Popup mPopup;
    public boolean isPurchase = false;

    @Override
    public void onCreate() {
        super.onCreate();
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = pref.edit();
        resetTime();
        MobileAds.initialize(getApplicationContext(), getString(R.string.AD_G_APPID));
        mPopup = new Popup(getApplicationContext());
    }

    /**
     * Zeroing the shown and clicked times makes those gaps count from the epoch, so after each
     * start only the start-time delay holds back ads. apply writes the values asynchronously.
     */
    public void resetTime() {
        editor.putLong("update_time_showed_popup", 0);
        editor.putLong("update_time_clicked_popup", 0);
        editor.putLong("update_time_start_app", System.currentTimeMillis());
        editor.putInt("update_count_show_thumbnail", -1);
        editor.apply();
    }

    public Popup getPopup() {
        return mPopup;
    }

    /**
     * Only logs the event name.
     */
    public void putEvents(String fa_events_name) {
        Log.e(fa_events_name);
    }
}
