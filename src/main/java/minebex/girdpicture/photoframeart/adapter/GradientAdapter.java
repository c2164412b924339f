/*
 * Gradient swatch picker. Each GradientModel becomes a new GradientDrawable built from its
 * orientation and color array and shown in a rounded image view. The selected swatch gets a
 * primary border and the others get white. A tap passes the whole model to the listener, records
 * the position and redraws the list.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbevio.huy.roundedimageview.RoundedImageView;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.GradientModel;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;

public class GradientAdapter extends BaseQuickAdapter<GradientModel, BaseViewHolder> {
    private OnItemClickListner listener;
    /**
     * Selected adapter index, starting at the first gradient.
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

    public GradientAdapter(List<GradientModel> data) {
        super(R.layout.item_gradient, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GradientModel gradientModel) {
        RoundedImageView civ_color = viewHolder.getView(R.id.civ_color);


        GradientDrawable.Orientation mGradientOrientation = gradientModel.getOrientation();
        // A new drawable on every bind, so no two rows share one mutable GradientDrawable.
        GradientDrawable mGradientDrawable = new GradientDrawable(mGradientOrientation,
                gradientModel.getColors());

        civ_color.setImageDrawable(mGradientDrawable);

        if (viewHolder.getAdapterPosition() == position) {
            civ_color.setBorderColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            civ_color.setBorderColor(mContext.getResources().getColor(R.color.white));
        }


        viewHolder.getView(R.id.civ_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the model before the selection moves; the full refresh is what
                // clears the old border.
                if (listener != null) listener.onItemClick(v, gradientModel);
                setPosition(viewHolder.getAdapterPosition());
                GradientAdapter.this.notifyDataSetChanged();
            }
        });
    }

}
