/*
 * Lists filter previews, each showing its title and the drawable resource the FilterInfo names.
 * The row at position gets a primary-colored title and border, and the others get white. Rows set
 * no click handling here; the host picks the selection and refreshes.
 */
package minebex.girdpicture.photoframeart.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbevio.huy.roundedimageview.RoundedImageView;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.FilterInfo;

public class FilterAdapter extends BaseQuickAdapter<FilterInfo, BaseViewHolder> {

    private int position = 0;

    public FilterAdapter(List<FilterInfo> data) {
        super(R.layout.gallery_image_layout, data);
    }

    /**
     * Does not notify the list, so the highlight moves only once the caller triggers a rebind.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, FilterInfo m) {

        viewHolder.setText(R.id.tv_name, m.getTitle());
        RoundedImageView imageView = viewHolder.getView(R.id.gallery_image_preview_item);
        imageView.setImageResource(m.getFilterid());

        if (position == viewHolder.getAdapterPosition()) {
            viewHolder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.colorPrimary));
            imageView.setBorderColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            viewHolder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
            imageView.setBorderColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
