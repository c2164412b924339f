/*
 * Strip of icon resource ids in tiles of equal width, with the tile at position given an accent
 * background and the rest transparent. Rows set no click handling here; the host sets the
 * selection.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.AbstractList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;

public class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int position = 0;
    /**
     * Pixel width forced onto every tile's frame on bind, overriding the layout's own width.
     */
    private int width;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public IconAdapter(List<Integer> data, int width) {
        super(R.layout.item_icon, data);
        this.width = width;
    }

    /**
     * Returns a fixed-size, read-only view over the array rather than a copy: get boxes each int,
     * later edits to the array show through, and add or set throw UnsupportedOperationException.
     */
    public static List<Integer> asList(final int[] iconIds) {
        return new AbstractList<Integer>() {
            @Override
            public Integer get(int location) {
                return iconIds[location];
            }

            @Override
            public int size() {
                return iconIds.length;
            }
        };
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Integer imageid) {
        View frame = viewHolder.getView(R.id.frame);
        frame.getLayoutParams().width = width;
        viewHolder.setImageResource(R.id.icon, imageid);

        // Selection is by adapter position, so the caller must set it and refresh for the
        // highlight to move.
        if (viewHolder.getAdapterPosition() == position) {
            viewHolder.setBackgroundColor(R.id.icon, mContext.getResources().getColor(R.color.colorAccent));
        } else {
            viewHolder.setBackgroundColor(R.id.icon, mContext.getResources().getColor(R.color.transparent));
        }
    }
}
