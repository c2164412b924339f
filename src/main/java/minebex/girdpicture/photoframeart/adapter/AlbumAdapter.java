/*
 * Binds saved album pictures (ImageModern) into swipe-to-reveal rows. Each bind loads the picture
 * file with Glide to show its pixel dimensions and bitmap config. It also fills name, creation
 * time and file size from the model and the file on disk, and wires delete, share and thumbnail
 * touches. Delete acts directly on the file and the list, while share and thumbnail touches go to
 * the IAlbum listener if one is set. Which rows are swiped open is held in one ViewBinderHelper
 * keyed by model id, and is carried across recreation through saveStates and restoreStates.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbevio.huy.utils.UtilTouch;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.ImageModern;
import minebex.girdpicture.photoframeart.myinterface.IAlbum;
import minebex.girdpicture.photoframeart.swipereveallayout.SwipeRevealLayout;
import minebex.girdpicture.photoframeart.swipereveallayout.ViewBinderHelper;
import minebex.girdpicture.photoframeart.util.FileUtil;

public class AlbumAdapter extends BaseQuickAdapter<ImageModern, BaseViewHolder> {
    /**
     * One helper shared by all rows remembers the open or closed state per id, so that state
     * survives view recycling instead of living in a holder.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    private IAlbum listener;
    private int id;

    public AlbumAdapter(List<ImageModern> data) {
        super(R.layout.item_album, data);
    }

    public void setListener(IAlbum listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ImageModern m) {

        // Keys the swipe state by the model id as text, so a recycled row opens or closes
        // according to the picture it now shows, not the one it showed before.
        binderHelper.bind((SwipeRevealLayout) viewHolder.getView(R.id.swipe_layout), String.valueOf(m.getId()));
        // Loads at the picture's own size into a custom bitmap target because the callback needs the
        // decoded width, height and config. Those three fields are set only once decoding
        // finishes. The target is bound to the thumbnail, so rebinding the row cancels its earlier
        // load.
        Glide.with(mContext).asBitmap().load(Uri.fromFile(new File(m.getFilePath()))).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().fitCenter().override(Target.SIZE_ORIGINAL)).into(new BitmapImageViewTarget((ImageView) viewHolder.getView(R.id.iv_thumbnail)) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                viewHolder.setImageBitmap(R.id.iv_thumbnail, bitmap);
                viewHolder.setText(R.id.tv_wh, "Width*Height : " + bitmap.getWidth() + " * " + bitmap.getHeight());
                viewHolder.setText(R.id.tv_config, "Config : " + bitmap.getConfig());
            }
        });
        viewHolder.setText(R.id.tv_name, "Name : " + m.getFileName());
        // createTime is parsed as epoch milliseconds from a string, so a non-numeric value throws
        // NumberFormatException here; the pattern prints month-day-year with 24-hour time.
        viewHolder.setText(R.id.tv_create_time, "Created : " + new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(Long.valueOf(m.getCreateTime())));
        // File.length() returns 0 for a missing file, so a vanished file shows a zero size instead
        // of failing.
        viewHolder.setText(R.id.tv_size, "Size : " + Formatter.formatFileSize(mContext, new File(m.getFilePath()).length()));

        // Deletes the file, passes its path to FileUtil.updateMedia, then removes the list item at
        // one less than this holder's current adapter position and redraws every row.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(viewHolder.getView(R.id.rl_delete), (v, event) -> {
            FileUtil.deleteFile(m.getFilePath());
            FileUtil.updateMedia(mContext, m.getFilePath());
            AlbumAdapter.this.remove(viewHolder.getAdapterPosition() - 1);
            AlbumAdapter.this.notifyDataSetChanged();
        });

        // With no listener set, share taps do nothing.
        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(viewHolder.getView(R.id.rl_share), (v, event) -> {
            if (listener != null)
                listener.onShare(m);
        });

        UtilTouch.getInstance().setOnCustomTouchViewAlphaNotOther(viewHolder.getView(R.id.iv_thumbnail), (v, event) -> {
            if (listener != null)
                listener.onClickItem(m);
        });
    }

    /**
     * Call from the host's state saving so open rows can be reopened; restoreStates must get that
     * same bundle before rows are bound again.
     */
    public void saveStates(Bundle outState) {
        binderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        binderHelper.restoreStates(inState);
    }
}
