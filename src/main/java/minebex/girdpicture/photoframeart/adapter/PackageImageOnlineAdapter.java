/*
 * Binds online frame packs as thumbnail cells with a title strip, and colors the strip of the
 * chosen position with the primary color. setPosition stores that position and rebinds all rows.
 * pos starts at 0, so the first pack is highlighted before any call.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.ImageApi;

public class PackageImageOnlineAdapter extends BaseQuickAdapter<ImageApi, BaseViewHolder> {
    private static final String TAG = "ImageGridAdapter";
    private int pos ;
    public void setPosition(int position)
    {
        this.pos = position;
        notifyDataSetChanged();
    }
    public PackageImageOnlineAdapter(List<ImageApi> data) {
        super(R.layout.item_frame_pack,data);
    }

    @Override
    protected void convert(BaseViewHolder helper,ImageApi image) {

        // Both branches set the background, so a recycled row drops an earlier highlight.
        // Unselected titles get the fixed color parsed from the string.
        if (pos == helper.getAdapterPosition())
            helper.setBackgroundColor(R.id.tv_title_status, mContext.getResources().getColor(R.color.colorPrimary));
        else
            helper.setBackgroundColor(R.id.tv_title_status, Color.parseColor("#7d000000"));

        helper.getView(R.id.iv_crow).setVisibility(View.GONE);
        // Thumbnails are requested at 500 by 500 pixels and cached on disk in both source and
        // transformed form.
        Glide.with(mContext)
                .load(image.getUrl_preview())
                .apply(new RequestOptions().override(500,500).diskCacheStrategy(DiskCacheStrategy.ALL)).into(((ImageView) helper.getView(R.id.iv_thumbnail)));

        helper.setText(R.id.tv_title_status,image.getName());
    }
}
