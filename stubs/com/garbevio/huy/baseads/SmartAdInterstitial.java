package com.garbevio.huy.baseads;

import android.app.Activity;

/**
 * Stand-in for the ad library's interstitial helper. No ad network is reachable here, so every
 * request ends at once in onSmartAdInterstitialFail of an activity that listens.
 */
public class SmartAdInterstitial {

    public interface OnSmartAdInterstitialListener {
        void onSmartAdInterstitialDone(int adType);

        void onSmartAdInterstitialFail(int adType);

        void onSmartAdInterstitialClose(int adType);
    }

    public static void showAd(Activity activity, int adType, String googleUnitId, String facebookUnitId, boolean showLoading) {
        if (activity instanceof OnSmartAdInterstitialListener) {
            ((OnSmartAdInterstitialListener) activity).onSmartAdInterstitialFail(adType);
        }
    }
}
