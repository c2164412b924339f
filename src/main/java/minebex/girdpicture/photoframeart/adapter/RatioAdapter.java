/*
 * Lists RatioImage entries by name and colors the selected label with the accent color.
 * setPosition stores the choice and rebinds all rows. A tap calls setPosition only after notifying
 * the listener.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.RatioImage;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;

public class RatioAdapter extends BaseQuickAdapter<RatioImage, BaseViewHolder> {
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * Starts at 0, so the first entry is highlighted before any tap.
     */
    private int position = 0;

    public RatioAdapter(List<RatioImage> data) {
        super(R.layout.item_ratio, data);
    }

    private OnItemClickListner listner;

    public void setListner(OnItemClickListner listner) {
        this.listner = listner;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final RatioImage item) {
        viewHolder.setText(R.id.text, item.getName());
        // Both colors are set on every bind, so a recycled row does not keep an old highlight.
        if (viewHolder.getAdapterPosition() == getPosition())
            viewHolder.setTextColor(R.id.text, mContext.getResources().getColor(R.color.colorAccent));
        else
            viewHolder.setTextColor(R.id.text, mContext.getResources().getColor(R.color.white));

        viewHolder.setOnClickListener(R.id.text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection moves only when a listener is set; without one, a tap changes
                // nothing.
                if (listner != null) {
                    listner.onItemClick(view, item);
                    setPosition(viewHolder.getAdapterPosition());
                }
            }
        });

    }
}
