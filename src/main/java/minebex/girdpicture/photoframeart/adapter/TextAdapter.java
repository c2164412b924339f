/*
 * Lists strings as text rows and colors the row at the stored position with the accent color.
 * setPosition does not rebind, so the caller must refresh rows for a change to show.
 */
package minebex.girdpicture.photoframeart.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.girdpicture.photoframeart.R;

public class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position = 0;
    public TextAdapter(List<String> data) {
        super(R.layout.item_text, data);
    }

    /**
     * Copies the array into a new ArrayList, so the adapter gets a list that can grow and shrink,
     * unlike the fixed-size view that Arrays.asList returns.
     */
    public static List<String> asList(String[] fonts) {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(fonts));
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text, item);
        if (helper.getAdapterPosition() == position)
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.colorAccent));
        else
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.white));
    }
}
