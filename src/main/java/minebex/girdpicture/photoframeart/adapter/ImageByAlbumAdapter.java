/*
 * Grid of one folder's images for picking several at once. Each cell loads its image with Glide
 * and overlays a two-digit count from imageCount, blank and transparent when the count is zero.
 * Inside ImageSelectionActivity, a tap adds the image to the application's selected list, up to 9,
 * and rebinds just that cell. The optional listener is told of the tap afterwards.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import minebex.girdpicture.photoframeart.MyApplication;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.activity.ImageSelectionActivity;
import minebex.girdpicture.photoframeart.model.ImageData;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;

public class ImageByAlbumAdapter extends BaseQuickAdapter<ImageData, BaseViewHolder> {
    private OnItemClickListner<Object> clickListner;
    private MyApplication application = MyApplication.getInstance();

    public ImageByAlbumAdapter(@Nullable List<ImageData> data) {
        super(R.layout.items_by_folder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageData item) {
        TextView textView1 = helper.getView(R.id.textView1);
        // Selected state is what lets a marquee-configured TextView scroll.
        textView1.setSelected(true);
        // A count of 3 shows "03" and 12 shows "12"; 0 leaves the label empty.
        helper.setText(R.id.textView1, item.imageCount == 0 ? "" : String.format("%02d", item.imageCount));
        Glide.with(mContext).load(item.imagePath).into((ImageView) helper.getView(R.id.imageView1));
        // Color 0 is fully transparent, so a zero count leaves no dark badge behind.
        helper.setBackgroundColor(R.id.textView1, item.imageCount == 0 ? 0 : Color.parseColor("#AC000000"));
        // Every bind resets the activity's static isForFirst flag while its static tempImage list
        // is empty.
        if (ImageSelectionActivity.tempImage.size() == 0) {
            ImageSelectionActivity.isForFirst = false;
        }
        helper.getView(R.id.clickableView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null drawable means Glide has put no image in the view, because decoding
                // failed or is not done yet, so the tap is refused with a toast.
                if (((ImageView) helper.getView(R.id.imageView1)).getDrawable() == null) {
                    Toast.makeText(application, R.string.image_currpted_or_not_support_, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mContext instanceof ImageSelectionActivity) {
                    // At 9 selected, the tap is dropped entirely, including the listener call.
                    if (application.getSelectedImages().size() >= 9) {
                        return;
                    }
                    application.addSelectedImage(item);
                    // Rebinds only this cell so its count badge can update without redrawing the
                    // grid.
                    ImageByAlbumAdapter.this.notifyItemChanged(helper.getAdapterPosition());
                }
                if (clickListner != null)
                    clickListner.onItemClick(v, item);
            }
        });

    }

    public void setMyListener(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }

}
