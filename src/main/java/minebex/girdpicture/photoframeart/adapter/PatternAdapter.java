/*
 * Shows a strip of pattern swatches, where each item is a drawable resource id, and borders the
 * chosen one with the primary color. A tap reports the item to the optional listener, then moves
 * the selection to the tapped row and rebinds everything. setPosition on its own does not rebind.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbevio.huy.roundedimageview.RoundedImageView;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;

public class PatternAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public void setListener(OnItemClickListner listener) {
        this.listener = listener;
    }

    private OnItemClickListner listener;

    public PatternAdapter(List<Integer> data) {
        super(R.layout.item_gradient, data);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Starts at 0, so the first swatch is bordered before any tap.
     */
    private int position = 0;

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Integer item) {
        RoundedImageView imageView = baseViewHolder.getView(R.id.civ_color);
        imageView.setImageResource(item);
        if (baseViewHolder.getAdapterPosition() == position)
            imageView.setBorderColor(mContext.getResources().getColor(R.color.colorPrimary));
        else
            imageView.setBorderColor(mContext.getResources().getColor(R.color.white));
        // The click handler is replaced on every bind, so it refers to the item last bound to this
        // holder. The position is read at click time because recycling can change it.
        baseViewHolder.getView(R.id.civ_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(view, item);
                setPosition(baseViewHolder.getAdapterPosition());
                notifyDataSetChanged();

            }
        });
    }
}
