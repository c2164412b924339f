package com.garbevio.huy.baseads;

/**
 * Stand-in for the ad library's popup timing, in seconds: no ad before TIME_START_SHOW_POPUP after
 * the start, none within OFFSET_TIME_SHOW_POPUP of the last one, none within
 * TIME_HIDENT_TO_CLICK_POPUP of a click on one.
 */
public class PopupConfig {
    public static int TIME_START_SHOW_POPUP = 30;
    public static int OFFSET_TIME_SHOW_POPUP = 60;
    public static int TIME_HIDENT_TO_CLICK_POPUP = 60;
}
