/*
 * Stand-in for com.chad.library.adapter.base.BaseQuickAdapter from the
 * BaseRecyclerViewAdapterHelper library.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with a single row layout, optional header
 * views above the data rows, an item click listener and an optional fade-in animation.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** View types from this value upward are headers (one type per header). */
    private static final int HEADER_VIEW_TYPE_BASE = 0x10000;
    private static final int DATA_VIEW_TYPE = 0;

    /** Context of the RecyclerView, set when the first row holder is created. */
    protected Context mContext;

    private final int layoutResId;
    private final List<T> data;
    private final List<View> headerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean animationEnabled;
    private int lastAnimatedPosition = -1;

    /** Callback for clicks on data rows; position is the data index. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Creates an adapter using the given row layout and list (null means a new empty list). */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills a data row's holder with an item. */
    protected abstract void convert(K helper, T item);

    /** Adds a header view shown above the data rows, after any existing headers. */
    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyItemInserted(headerViews.size() - 1);
    }

    /** Returns the number of header rows. */
    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_VIEW_TYPE_BASE + position;
        }
        return DATA_VIEW_TYPE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType >= HEADER_VIEW_TYPE_BASE) {
            View header = headerViews.get(viewType - HEADER_VIEW_TYPE_BASE);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return (K) new BaseViewHolder(header);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view);
        bindClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int headerCount = headerViews.size();
        if (position < headerCount) {
            return;
        }
        convert(holder, getItem(position - headerCount));
        if (animationEnabled && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            holder.itemView.startAnimation(fadeIn);
        }
    }

    private void bindClickListener(final K holder) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            int position = holder.getAdapterPosition() - headerViews.size();
            if (position >= 0 && position < data.size()) {
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
    }

    /** Returns the item at a data index, or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /** Returns the live data list. */
    public List<T> getData() {
        return data;
    }

    /** Replaces the contents of the data list and refreshes all rows. */
    public void replaceData(Collection<? extends T> newData) {
        if (newData != data) {
            data.clear();
            if (newData != null) {
                data.addAll(newData);
            }
        }
        notifyDataSetChanged();
    }

    /** Removes the item at a data index and notifies the affected rows. */
    public void remove(int position) {
        data.remove(position);
        int adapterPosition = position + headerViews.size();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, data.size() - position);
    }

    /** Sets the listener called when a data row is clicked. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Makes rows fade in the first time they are bound. */
    public void openLoadAnimation() {
        animationEnabled = true;
    }
}
