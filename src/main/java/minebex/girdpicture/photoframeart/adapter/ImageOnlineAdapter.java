/*
 * Grid of remote images loaded by URL, with at most one highlighted cell. The frame-pack layout's
 * crown and status views are hidden on every bind. The cell at selected gets a 6px border and the
 * others a zero border. Thumbnails are decoded at 300x300 and cached on disk.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbevio.huy.roundedimageview.RoundedImageView;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.FileModel;

public class ImageOnlineAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {
    private static final String TAG = "ImageGridAdapter";
    /**
     * -1 matches no adapter position, so nothing is highlighted until setSelected is called.
     */
    int selected = -1;

    public ImageOnlineAdapter(List<FileModel> data) {
        super(R.layout.item_frame_pack, data);
    }

    /**
     * Redraws every cell so both the previous and the new highlight update.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileModel m) {

        baseViewHolder.getView(R.id.iv_crow).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tv_title_status).setVisibility(View.GONE);
        RoundedImageView roundedImageView = baseViewHolder.getView(R.id.iv_thumbnail);
        if (selected == baseViewHolder.getAdapterPosition()) {
            roundedImageView.setBorderWidth(6.0F);
        } else {
            // Width 0 draws no border, which removes the highlight from a recycled cell.
            roundedImageView.setBorderWidth(0.0F);
        }

        Glide.with(mContext).load(m.getUrl()).apply(new RequestOptions().override(300, 300).diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) baseViewHolder.getView(R.id.iv_thumbnail));
    }
}
