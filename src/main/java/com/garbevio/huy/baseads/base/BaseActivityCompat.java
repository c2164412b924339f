/*
 * Gives activities a common base. It caches the BaseApplication in onCreate, starts other
 * activities with one slide animation, reloads itself, adds or replaces fragments, and gates
 * interstitial ads. showInterstitial reads three timestamps from the application's preferences
 * and, unless forced, refuses an ad until set delays have passed since app start, since the last
 * shown ad and since the last click. baseApplication is set only in onCreate, so the ad and popup
 * methods need onCreate to have run first. Ad results and popup closes are only logged here.
 */
package com.garbevio.huy.baseads.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.garbevio.huy.baseads.PopupConfig;
import com.garbevio.huy.baseads.PopupListener;
import com.garbevio.huy.baseads.R;
import com.garbevio.huy.baseads.SmartAdInterstitial;

import java.io.Serializable;
import java.util.Stack;

public abstract class BaseActivityCompat extends AppCompatActivity implements PopupListener, SmartAdInterstitial.OnSmartAdInterstitialListener {

    private static final String TAG = BaseActivityCompat.class.getName();
    public BaseApplication baseApplication;

    /**
     * Request code used by changeActivity(true, con). It is public, static and not final, so a
     * change made anywhere affects every activity.
     */
    public static int REQUESTCODE = 123;
    /**
     * Fragment tags, newest on top; getLastFragment looks up the top tag.
     */
    private final Stack<StackEntry> fragmentsStack = new Stack<>();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the manifest's application class to be BaseApplication or a subclass, or
        // onCreate throws ClassCastException.
        baseApplication = (BaseApplication) getApplication();
    }

    public BaseApplication getApp() {
        return (BaseApplication) getApplication();
    }

    public void changeActivity(Intent intent) {
        startActivity(intent);
        // Called right after starting the activity so that this transition uses these animations
        // instead of the default; each overload below repeats it for the same reason.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void changeActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void changeActivity(Class con) {
        Intent intent = new Intent(BaseActivityCompat.this, con);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void changeActivity(Class con, int requestCode) {
        Intent intent = new Intent(BaseActivityCompat.this, con);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void changeActivity(Class con, int requestCode, String action) {
        Intent intent = new Intent(BaseActivityCompat.this, con);
        // The target activity reads this value under the "action" key.
        intent.putExtra("action", action);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void changeActivity(Class con, Uri uri) {
        Intent intent = new Intent(BaseActivityCompat.this, con).setData(uri);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * With true the result comes back under REQUESTCODE; both branches use the same animation.
     */
    public void changeActivity(boolean isStartForResult, Class con) {
        if (isStartForResult) {
            Intent intent1 = new Intent(BaseActivityCompat.this, con);
            startActivityForResult(intent1, REQUESTCODE);
        } else {
            Intent intent2 = new Intent(BaseActivityCompat.this, con);
            startActivity(intent2);
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public static void nextActivity(Activity activity, boolean isFinish, Class<?> classActivity) {
        // Any exception is swallowed. Because finish comes after startActivity, a failed start
        // leaves activity open.
        try {
            Intent i = new Intent(activity, classActivity);
            activity.startActivity(i);
            if (isFinish) {
                activity.finish();
            }
        } catch (Exception ex) {
            // exception
        }
    }

    /**
     * Restarts this activity with its own intent and extras. Disabling the animation before and
     * after finish suppresses both the exit and the enter transition, and the flag covers the new
     * start.
     */
    protected void reloadActivity() {
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes this screen, but the event still goes to super and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClose(Object object) {
        Log.d("BaseActivityCompat", "onClosePopup: " + object);
    }

    /**
     * Rounds up, so a density of 2.75 turns 10 into 27.5 and then 28 pixels.
     */
    public int dp(float value) {
        return (int) Math.ceil(value * getResources().getDisplayMetrics().density);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The add is kept off the back stack, so Back does not undo it. replaceFragment below does
     * record its change, under a name that may be null.
     */
    protected void addFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag) {
        getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack().commit();
    }

    protected void replaceFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String fragmentTag, @Nullable String backStackStateName) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .addToBackStack(backStackStateName)
                .commit();
    }

    /**
     * Returns null when the stack is empty or when no fragment with the top tag is attached.
     */
    private Fragment getLastFragment() {
        if (fragmentsStack.isEmpty()) {
            return null;
        }
        return getSupportFragmentManager().findFragmentByTag(fragmentsStack.peek().getFragTag());
    }

    /**
     * Holds the tag under which a fragment in fragmentsStack can be found again.
     */
    private static class StackEntry implements Serializable {
        private String fragTag = null;

        public StackEntry(String fragTag) {
            this.fragTag = fragTag;
        }

        public String getFragTag() {
            return fragTag;
        }
    }

    //Popup start---------------------------------------------------------------------
    public boolean showInterstitialRandom(boolean forceShow) {
        return showInterstitial(0, forceShow);
    }

    public boolean showInterstitialGoogle(boolean forceShow) {
        return showInterstitial(1, forceShow);
    }

    public boolean showInterstitialFacebook(boolean forceShow) {
        return showInterstitial(2, forceShow);
    }

    /**
     * The three delays are multiplied by 1000, so PopupConfig gives them in seconds: with a start
     * delay of 30, a request 20,000 ms after launch is refused. A missing key reads as 0, and
     * resetTime writes 0 for the shown and clicked times, so after a launch only the start delay
     * holds. forceShow skips all three checks.
     */
    public boolean showInterstitial(int typeAd, boolean forceShow) {
        if (!forceShow) {
            long timeNow = System.currentTimeMillis();
            long timeStart = baseApplication.pref.getLong("update_time_start_app", 0);
            if ((timeNow - timeStart) < PopupConfig.TIME_START_SHOW_POPUP * 1000) {
                com.garbevio.huy.utils.Log.d("Chua du thoi gian start");
                return false;
            }
            long timeInterstitialBefore = baseApplication.pref.getLong("update_time_showed_popup", 0);
            if ((timeNow - timeInterstitialBefore) < PopupConfig.OFFSET_TIME_SHOW_POPUP * 1000) {
                com.garbevio.huy.utils.Log.d("Chua du thoi gian show before");
                return false;
            }
            long timeClickBefore = baseApplication.pref.getLong("update_time_clicked_popup", 0);
            if ((timeNow - timeClickBefore) < PopupConfig.TIME_HIDENT_TO_CLICK_POPUP * 1000) {
                com.garbevio.huy.utils.Log.d("Chua du thoi gian click before");
                return false;
            }
        }

        // Both ad unit IDs are passed whatever typeAd is; the type picks which one is used.
        SmartAdInterstitial.showAd(BaseActivityCompat.this, typeAd, getString(R.string.AD_G_INTERSTITIAL),
                getString(R.string.AD_F_INTERSTITIAL), true);
        // True means the ad request was made, not that an ad appeared; the outcome arrives through
        // the onSmartAdInterstitial callbacks.
        return true;
    }

    @Override
    public void onSmartAdInterstitialDone(int adType) {
        Log.i("***", "onSmartAdInterstitialDone: " + adTypeToString(adType));
    }

    @Override
    public void onSmartAdInterstitialFail(int adType) {
        Log.i("***", "onSmartAdInterstitialFail: " + adTypeToString(adType));
    }

    @Override
    public void onSmartAdInterstitialClose(int adType) {
        Log.i("***", "onSmartAdInterstitialClose: " + adTypeToString(adType));
    }

    /**
     * Maps 1 and 2 to their networks; 0 and every other value give "Pass Ad".
     */
    public static String adTypeToString(int type) {
        switch (type) {
            case 1:
                return "Google Ad";
            case 2:
                return "Facebook Ad";
            default:
                return "Pass Ad";
        }
    }

    /**
     * Does nothing when the application has no popup.
     */
    public void showPopup() {
        if (baseApplication.getPopup() != null) {
            baseApplication.getPopup().showPopup(null, false);
        }
    }
    //Popup end---------------------------------------------------------------------
}
