/*
 * Palette of flat color tiles with single selection. Each tile's background is its own color. The
 * selected tile shows the bottom marker and hides the top one, and every other tile does the
 * opposite. A tap sends the color to the listener, records the tile's position and redraws the
 * list.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;

public class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private OnItemClickListner listener;
    private int position = 0;

    public void setListener(OnItemClickListner listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only stores the index; the caller must refresh the list for the markers to move, as the
     * click handler does.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public ColorAdapter(List<Integer> data) {
        super(R.layout.item_color2, data);
    }

    /**
     * Returns a new mutable ArrayList, so later edits to the list and to the array do not affect
     * each other.
     */
    public static List<String> asList(final String[] fontNames) {
        return new ArrayList<String>(Arrays.asList(fontNames));
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Integer color) {
        viewHolder.setBackgroundColor(R.id.iv_color, color);

        if (viewHolder.getAdapterPosition() == position) {
            viewHolder.getView(R.id.view_bottom).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.view_top).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.view_top).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.view_bottom).setVisibility(View.GONE);
        }

        viewHolder.getView(R.id.iv_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, color);
                // Reads the adapter position at click time rather than at bind time, so the index
                // stays right after inserts or removals shift the row.
                setPosition(viewHolder.getAdapterPosition());
                ColorAdapter.this.notifyDataSetChanged();
            }
        });
    }

}
