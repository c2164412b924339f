/*
 * Shows one circular cover per album key, for choosing an album. Each row looks up that album's
 * images in the application singleton, uses the first as the cover and labels it with its folder
 * name. The row at position is highlighted with a tight 5px margin and an accent border, and every
 * other row gets a 30px margin and a primary border. setPosition redraws the whole list, so the
 * old and new highlight both update.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import minebex.girdpicture.photoframeart.MyApplication;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.ImageData;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;

public class AlbumAdapterById extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnItemClickListner<Object> clickListner;
    private MyApplication application = MyApplication.getInstance();
    /**
     * Starts at 0, so the first album is highlighted before any setPosition call.
     */
    private int position = 0;

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public AlbumAdapterById(List<String> data) {
        super(R.layout.items_album_by_id, data);
    }

    public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

        // Requires each album key to have at least one image; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        ImageData imageData = application.getImageByAlbum(s).get(0);
        baseViewHolder.setText(R.id.tv_name, imageData.folderName);
        CircleImageView imageView = baseViewHolder.getView(R.id.riv_thumbnail);


        // Decodes at a fixed 200x200 whatever the view size, and caches on disk for rebinding.
        Glide.with(mContext).load(imageData.imagePath).apply(new RequestOptions().override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);


        // A fresh params object on every bind replaces whatever margins a recycled view was left
        // with.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (position == baseViewHolder.getAdapterPosition()) {
            layoutParams.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(layoutParams);
            imageView.setBorderColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            layoutParams.setMargins(30, 30, 30, 30);
            imageView.setLayoutParams(layoutParams);
            imageView.setBorderColor(mContext.getResources().getColor(R.color.colorPrimary));
        }


    }
}
