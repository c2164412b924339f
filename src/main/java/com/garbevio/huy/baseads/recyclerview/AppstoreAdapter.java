/*
 * Binds a list of AppModel entries to item_appstore rows showing a name, a description, an icon
 * loaded by Glide from its URL, and a get button that reports the row's position and package name
 * to the listener. Row width is set on every bind. With perWidth 1 a row fills its parent;
 * otherwise it is fixed to that fraction of the screen width, computed once in the constructor. A
 * null list shows no rows.
 */
package com.garbevio.huy.baseads.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garbevio.huy.baseads.R;
import com.garbevio.huy.utils.UtilTouch;

import java.util.List;

public class AppstoreAdapter extends RecyclerView.Adapter<AppstoreAdapter.SingleItemRowHolder> {

    private List<AppModel> itemsList;
    private Context mContext;
    private OnClickItemAppStore listener;
    /**
     * Defaults to 1 for the three-argument constructor, so its rows fill the parent.
     */
    private float perWidth = 1f;
    private int width;

    public AppstoreAdapter(Context context, List<AppModel> itemsList, float perWidth, OnClickItemAppStore listener) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.listener = listener;
        this.perWidth = perWidth;
        // Uses the full display width rather than the parent's: a 1080-pixel screen with perWidth
        // 0.9 gives 972 pixels.
        width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * perWidth);
    }

    public AppstoreAdapter(Context context, List<AppModel> itemsList, OnClickItemAppStore listener) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.listener = listener;
        width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * perWidth);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_appstore, viewGroup, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {
        // The exact float compare picks the full-width branch only for 1f. That branch swaps in
        // new MATCH_PARENT/WRAP_CONTENT params, while any other fraction changes only the existing
        // width.
        if (perWidth == 1f) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.rootView.setLayoutParams(layoutParams);
        } else
            holder.rootView.getLayoutParams().width = width;
        final AppModel appModel = itemsList.get(position);
        holder.tvName.setText(appModel.getName());
        holder.tvDes.setText(appModel.getDescription());

        // A target on the row's icon view, so rebinding the row cancels its earlier request and
        // clears the icon.
        Glide.with(mContext).load(appModel.getUrlIcon())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(300, 300))
                .into(new DrawableImageViewTarget(holder.ivIcon) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Setting the drawable directly without calling super means no transition
                        // Glide passes in is played.
                        holder.ivIcon.setImageDrawable(resource);
                    }
                });

        // The position captured at bind time is reported, and the package name is read from the
        // list when the click happens.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(holder.tvGet, new UtilTouch.OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                if (listener != null)
                    listener.OnClick(position, itemsList.get(position).getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Looks up each row's views once, when the row is created, so binding reuses them.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvDes, tvGet;
        private ImageView ivIcon;
        private RelativeLayout rootView;

        private SingleItemRowHolder(View view) {
            super(view);

            this.tvName = view.findViewById(R.id.tv_app_name);
            this.ivIcon = view.findViewById(R.id.iv_icon);
            this.tvDes = view.findViewById(R.id.tv_app_des);
            this.tvGet = view.findViewById(R.id.tv_get);
            this.rootView = view.findViewById(R.id.rootview);

        }

    }
}
