/*
 * Binds MenuItem objects to fixed-width menu cells, each showing an image resource and an optional
 * label. The cell width is computed once in the constructor from the screen width. The selection
 * highlight is applied in convert only when holdSelected is on, using the position stored by
 * setPosition.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.MenuItem;

public class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

    private int itemWidth = 100;

    /**
     * Splits the full screen width among at most five cells. For example, on a 1080-pixel-wide
     * screen three items get 360 pixels each, and eight items get 216 pixels each.
     */
    public MenuAdapter(List<MenuItem> data) {
        super(R.layout.item_menu, data);
        if (data.size() <= 5) {
            itemWidth = Resources.getSystem().getDisplayMetrics().widthPixels / data.size();
        } else {
            itemWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 5;
        }
    }

    /**
     * Stores the highlighted position without rebinding any row, so the caller must trigger a
     * refresh for the change to show.
     */
    public void setPosition(int position) {
        this.position=position;
    }

    private int position=0;

    public void setHoldSelected(boolean holdSelected) {
        this.holdSelected = holdSelected;
    }

    private boolean holdSelected=false;
    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        helper.getView(R.id.root_layout).getLayoutParams().width = itemWidth;

        // Items without a name hide their label, and others show it again on a reused row; the
        // text is still set below.
        if (item.getName()==null||item.getName().isEmpty())
        {
            helper.getView(R.id.tv_menu).setVisibility(View.GONE);
        }
        else
        {
            helper.getView(R.id.tv_menu).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_menu, item.getName())
                .setImageResource(R.id.iv_menu, item.getResource());
        // With holdSelected off, the text and icon colors are left untouched, so rows keep
        // whatever colors the layout or an earlier bind gave them.
        if (holdSelected)
            if (position==helper.getAdapterPosition())
            {
                ((TextView) helper.getView(R.id.tv_menu)).setTextColor(mContext.getResources().getColor(R.color.colorAccent));
                ((ImageView)helper.getView(R.id.iv_menu)).setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            }
            else {
                ((TextView) helper.getView(R.id.tv_menu)).setTextColor(mContext.getResources().getColor(R.color.white));
                ((ImageView)helper.getView(R.id.iv_menu)).setColorFilter(mContext.getResources().getColor(R.color.white));
            }
    }

}
