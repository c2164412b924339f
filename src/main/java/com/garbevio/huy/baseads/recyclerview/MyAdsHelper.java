/*
 * Builds a list of app entries inside a given FrameLayout. Each public method inflates
 * layout_recyclerview, gives its RecyclerView a layout manager and an AppstoreAdapter, then adds
 * the result as a new child of the frame. The vertical form lists full-width rows; the grid form
 * scrolls sideways in three rows, with each item 0.9 of the screen width.
 */
package com.garbevio.huy.baseads.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbevio.huy.baseads.R;

import java.util.List;

public class MyAdsHelper {


    public static void loadRecyclerAdViewGrid(Activity activity, FrameLayout frameLayout, List<AppModel> listData, OnClickItemAppStore listener) {
        // With a null parent, the root's layout attributes from XML are ignored, and the frame's
        // default parameters apply when it is added.
        ViewGroup g = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        populateRecyclerAdViewGrid(activity, listData, g , listener);
        // Every call adds another child, so calling twice on one frame stacks two lists.
        frameLayout.addView(g);
    }

    public static void loadRecyclerAdViewVertical(Activity activity, FrameLayout frameLayout, List<AppModel> listData, OnClickItemAppStore listener) {
        ViewGroup g = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        populateRecyclerAdViewVertical(activity, listData, g ,listener);
        frameLayout.addView(g);
    }

    private static void populateRecyclerAdViewVertical(Context mContext, List<AppModel> listData, ViewGroup g, OnClickItemAppStore listener) {
        RecyclerView list_view = g.findViewById(R.id.recycler_view_list);
        list_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        list_view.setAdapter(new AppstoreAdapter(mContext, listData, 1f, listener));
    }

    private static void populateRecyclerAdViewGrid(Context mContext, List<AppModel> listData, ViewGroup g, OnClickItemAppStore listener) {
        RecyclerView list_view = g.findViewById(R.id.recycler_view_list);
        // In a horizontal grid the three spans are rows, so seven items fill three columns of 3, 3
        // and 1.
        list_view.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.HORIZONTAL, false));
        list_view.setAdapter(new AppstoreAdapter(mContext, listData, 0.9f, listener));
    }
}
