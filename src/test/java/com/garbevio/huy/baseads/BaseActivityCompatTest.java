/*
 * Checks when showInterstitialGoogle may show an ad: an unforced call right after MainActivity
 * starts is refused, a forced one is accepted, and an unforced one is accepted once the stored
 * start time is old enough.
 */
package com.garbevio.huy.baseads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import minebex.girdpicture.photoframeart.activity.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityCompatTest {

    @Test
    public void interstitialWaitsForTheStartGateUnlessForced() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.showInterstitialGoogle(false));
        assertTrue(activity.showInterstitialGoogle(true));

        // Moves the stored start time back by TIME_START_SHOW_POPUP seconds plus one, times 1000
        // for milliseconds, so the wait has just ended.
        activity.baseApplication.editor.putLong("update_time_start_app",
                System.currentTimeMillis() - (PopupConfig.TIME_START_SHOW_POPUP + 1) * 1000L).apply();
        assertTrue(activity.showInterstitialGoogle(false));
    }
}
