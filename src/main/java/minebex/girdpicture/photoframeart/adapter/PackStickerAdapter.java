/*
 * Shows online sticker packs as round preview images followed by a footer cell, and marks the
 * selected pack with an accent border. setSelected stores the chosen adapter position and rebinds
 * every row, and convert compares each row's adapter position against it. The last position
 * counted by getItemCount is drawn as the footer instead of a preview.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.ImageApi;

public class PackStickerAdapter extends BaseQuickAdapter<ImageApi, BaseViewHolder> {

    public PackStickerAdapter(List<ImageApi> imageApis) {
        super(R.layout.item_pack_sticker, imageApis);
    }

    /**
     * Adapter position of the bordered pack. The value -1 matches no row, so nothing is
     * highlighted until setSelected is called.
     */
    private int selected = -1;

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(final BaseViewHolder viewHolder, ImageApi item) {
        // Every position but the last shows a sticker. For example, when getItemCount returns 4,
        // positions 0 to 2 load previews and position 3 shows the footer. Each branch sets the
        // visibility of both views because a recycled row can switch between the two roles.
        if (viewHolder.getAdapterPosition() < getItemCount() - 1) {
            viewHolder.getView(R.id.footer_sticker).setVisibility(View.GONE);
            viewHolder.getView(R.id.iv_sticker).setVisibility(View.VISIBLE);
            // Loaded as a Bitmap at its own size and placed on the CircleImageView in the callback.
            // The target is bound to that view, so rebinding the row cancels its earlier load.
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.getUrl_preview())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .fitCenter()
                            .override(Target.SIZE_ORIGINAL))
                    .into(new BitmapImageViewTarget((CircleImageView) viewHolder.getView(R.id.iv_sticker)) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ((CircleImageView) viewHolder.getView(R.id.iv_sticker))
                                    .setImageBitmap(resource);
                        }
                    });
            // iv_crow stays hidden in both branches.
            viewHolder.getView(R.id.iv_crow).setVisibility(View.GONE);
            // Either the accent or the white border is set on every bind, so a recycled row never
            // keeps a stale highlight.
            if (selected == viewHolder.getAdapterPosition())
                ((CircleImageView) viewHolder.getView(R.id.iv_sticker)).setBorderColor(mContext.getResources().getColor(R.color.colorAccent));
            else
                ((CircleImageView) viewHolder.getView(R.id.iv_sticker)).setBorderColor(mContext.getResources().getColor(R.color.white));
        } else {


            viewHolder.getView(R.id.footer_sticker).setVisibility(View.VISIBLE);

            viewHolder.getView(R.id.iv_crow).setVisibility(View.GONE);
            viewHolder.getView(R.id.iv_sticker).setVisibility(View.GONE);


        }
    }
}
