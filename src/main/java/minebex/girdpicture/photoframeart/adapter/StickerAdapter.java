/*
 * Loads each sticker file's URL into a grid cell, scaled to fit, without animation and cached on
 * disk.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.FileModel;

public class StickerAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {

    /**
     * This field hides the base adapter's mContext, so convert loads with the context passed to
     * the constructor rather than the one the base class sets.
     */
    private Context mContext;

    public StickerAdapter(Context context, List<FileModel> data) {
        super(R.layout.item_sticker, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileModel item) {
        Glide.with(mContext)
                .load(item.getUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().fitCenter()).into((ImageView) helper.getView(R.id.iv_sticker));
    }
}
