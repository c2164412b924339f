/*
 * Shows a slide-up panel with a horizontal list of 18 named filter thumbnails and reports the
 * tapped position to a registered listener. The constructor binds views, wires the hide button,
 * then fills the list. A tap stores the position in the adapter for highlighting and in pos before
 * notifying the listener. show and hide post their animations to the UI thread.
 */
package minebex.girdpicture.photoframeart.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garbevio.huy.utils.AnimationUtils;
import com.garbevio.huy.utils.UtilTouch;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.adapter.FilterAdapter;
import minebex.girdpicture.photoframeart.model.FilterInfo;

public class CustomFilter {
    private Activity activity;
    private FrameLayout _rootView;
    /**
     * List order defines the positions the listener receives, so 0 is Normal and 2 is Rise.
     */
    private List<FilterInfo> filterArray = new ArrayList<>();
    private RecyclerView rv_filter;
    private FilterAdapter filterAdapter;
    private OnCustomFilterListener listener;
    private int pos = 0;
    private ImageView iv_hide_custom_filter;

    /**
     * bindView must run before setListener and initRecyclerViewFilter, because both use the views
     * it finds.
     */
    public CustomFilter(Activity activity) {
        this.activity = activity;
        bindView();
        setListener();
        initRecyclerViewFilter();

    }

    /**
     * Until this is called the listener is null, and taps only move the highlight.
     */
    public void setListener(OnCustomFilterListener onCustomFilterListener) {
        this.listener = onCustomFilterListener;
    }

    private void initFilterArray() {
        filterArray.add(new FilterInfo("Normal", R.mipmap.filter_normal));
        filterArray.add(new FilterInfo("Amaro", R.mipmap.filter_amaro));
        filterArray.add(new FilterInfo("Rise", R.mipmap.filter_rise));
        filterArray.add(new FilterInfo("Hudson", R.mipmap.filter_hudson));
        filterArray.add(new FilterInfo("Xproii", R.mipmap.filter_xproii));
        filterArray.add(new FilterInfo("Sierra", R.mipmap.filter_sierra));
        filterArray.add(new FilterInfo("Lomofi", R.mipmap.filter_lomofi));
        filterArray.add(new FilterInfo("Earlybird", R.mipmap.filter_earlybird));
        filterArray.add(new FilterInfo("Sutro", R.mipmap.filter_sutro));
        filterArray.add(new FilterInfo("Toaster", R.mipmap.filter_toaster));
        filterArray.add(new FilterInfo("Brannan", R.mipmap.filter_brannan));
        filterArray.add(new FilterInfo("Inkwell", R.mipmap.filter_inkwell));
        filterArray.add(new FilterInfo("Walden", R.mipmap.filter_walden));
        filterArray.add(new FilterInfo("Hefe", R.mipmap.filter_hefe));
        filterArray.add(new FilterInfo("Velencia", R.mipmap.filter_valencia));
        filterArray.add(new FilterInfo("Nashville", R.mipmap.filter_nashville));
        filterArray.add(new FilterInfo("1977", R.mipmap.filter_1977));
        filterArray.add(new FilterInfo("Lordkel", R.mipmap.filter_lordkel));
    }

    private void initRecyclerViewFilter() {
        initFilterArray();
        rv_filter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(filterArray);
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setPosition followed by notifyDataSetChanged rebinds every row, so the old
                // highlight clears and the new one appears.
                filterAdapter.setPosition(position);
                filterAdapter.notifyDataSetChanged();
                pos = position;
                if (listener != null)
                    listener.onFilterPosition(position);
            }
        });
        rv_filter.setAdapter(filterAdapter);

    }

    private void setListener() {
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(iv_hide_custom_filter, (view, event) -> hide());

    }

    private void bindView() {
        // All three views are looked up in the whole activity rather than under _rootView.
        _rootView = activity.findViewById(R.id.rootview_custom_filter);
        rv_filter = activity.findViewById(R.id.rv_filter);
        iv_hide_custom_filter = activity.findViewById(R.id.iv_hide_custom_filter);


    }

    private Context getContext() {
        return activity.getApplicationContext();
    }

    /**
     * Posting to the UI thread lets callers on other threads show the panel. The visibility check
     * itself runs on the calling thread.
     */
    public void show() {
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToUp(_rootView);
                    _rootView.bringToFront();

                }
            });
        }
    }

    public void hide() {
        if (_rootView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToDown(_rootView, null);
                }
            });
        }
    }

    /**
     * Receives the index into filterArray of the tapped filter, for example 2 for Rise.
     */
    public interface OnCustomFilterListener {
        void onFilterPosition(int position);
    }


}
