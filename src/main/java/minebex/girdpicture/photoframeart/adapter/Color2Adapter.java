/*
 * Single-choice color palette of circular swatches. Row 0 is a special empty entry: whatever its
 * own value, it is tinted white and shows the empty marker. The swatch at position gets a 10px
 * primary border and every other swatch gets none. A tap reports the color to the listener, moves
 * the selection and redraws every row.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;

public class Color2Adapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private OnItemClickListner listener;
    /**
     * Adapter index of the selected swatch, starting on the empty entry at index 0.
     */
    private int position = 0;

    public void setListener(OnItemClickListner listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Color2Adapter(List<Integer> data) {
        super(R.layout.item_color3, data);
    }

    /**
     * Copies the array into a growable ArrayList, unlike the fixed-size view Arrays.asList gives,
     * so callers can add or remove entries.
     */
    public static List<String> asList(final String[] fontNames) {
        return new ArrayList<String>(Arrays.asList(fontNames));
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Integer color) {
        CircleImageView civ_color = viewHolder.getView(R.id.civ_color);

        if (viewHolder.getAdapterPosition() == 0) {
            civ_color.setColorFilter(Color.parseColor("#FFFFFF"));
            viewHolder.getView(R.id.iv_empty).setVisibility(View.VISIBLE);
        } else {
            civ_color.setColorFilter(color);
            viewHolder.getView(R.id.iv_empty).setVisibility(View.GONE);
        }

        if (viewHolder.getAdapterPosition() == position) {
            // Unselected swatches get width 0, which draws no ring at all, so only the selected
            // one is outlined.
            civ_color.setBorderWidth(10);
            civ_color.setBorderColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            civ_color.setBorderWidth(0);
            civ_color.setBorderColor(mContext.getResources().getColor(R.color.white));
        }


        viewHolder.getView(R.id.civ_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sees the color before the selection moves; setPosition alone does
                // not redraw, so the full refresh rebinds both the old and the new row.
                if (listener != null) listener.onItemClick(v, color);
                setPosition(viewHolder.getAdapterPosition());
                Color2Adapter.this.notifyDataSetChanged();
            }
        });
    }

}
