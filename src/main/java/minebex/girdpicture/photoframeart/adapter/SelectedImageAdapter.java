/*
 * Shows the images picked so far as thumbnails, each with a remove button. Tapping remove updates
 * the shared selection held by MyApplication. While ImageSelectionActivity.isForFirst is true, it
 * also updates that activity's static tempImage list. It then tells the optional listener and
 * rebinds all rows.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import minebex.girdpicture.photoframeart.MyApplication;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.activity.ImageSelectionActivity;
import minebex.girdpicture.photoframeart.model.ImageData;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;

public class SelectedImageAdapter extends BaseQuickAdapter<ImageData, BaseViewHolder> {
    private OnItemClickListner<Object> clickListner;
    private MyApplication application = MyApplication.getInstance();

    public SelectedImageAdapter(@Nullable List<ImageData> data) {
        super(R.layout.grid_selected_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ImageData item) {
        Glide.with(mContext).load(item.imagePath).into((ImageView) helper.getView(R.id.ivThumb));

        helper.getView(R.id.ivRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tempImage is trimmed only while isForFirst is true, the tapped position lies
                // inside its bounds, and the path is still selected. Because tempImage is indexed
                // by adapter position, its order must match the rows.
                if (ImageSelectionActivity.isForFirst && helper.getAdapterPosition() < ImageSelectionActivity.tempImage.size() && application.getSelectedImages().contains(item.imagePath)) {
                    ImageSelectionActivity.tempImage.remove(helper.getAdapterPosition());
                }
                // The position read here is still the same as above, because the rows are rebound
                // only afterwards.
                application.removeSelectedImage(helper.getAdapterPosition());
                if (clickListner != null)
                    clickListner.onItemClick(v, item);
                notifyDataSetChanged();

            }
        });
    }

    public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }
}
