/*
 * Font picker in which each row shows a font's name drawn in that same font, looked up through
 * FontCache. The selected row's text is primary colored and the others use black_text. A tap sends
 * the name to the listener, moves the selection and redraws every row.
 */
package minebex.girdpicture.photoframeart.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;
import minebex.girdpicture.photoframeart.util.FontCache;

public class FontAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnItemClickListner listener;
    /**
     * Index of the highlighted font; 0 until a tap or setPosition changes it.
     */
    private int position = 0;

    public void setListener(OnItemClickListner listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public FontAdapter(List<String> data) {
        super(R.layout.item_font, data);
    }

    /**
     * Copies the font-name array into a growable ArrayList that callers may modify.
     */
    public static List<String> asList(final String[] fontNames) {
        return new ArrayList<String>(Arrays.asList(fontNames));
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, String fontName) {
        // The same name string is the key passed to FontCache and the visible label.
        viewHolder.setTypeface(R.id.text, FontCache.getTypeface(mContext, fontName));
        viewHolder.setText(R.id.text, fontName);

        if (viewHolder.getAdapterPosition() == position) {
            viewHolder.setTextColor(R.id.text, mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            viewHolder.setTextColor(R.id.text, mContext.getResources().getColor(R.color.black_text));
        }

        viewHolder.getView(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, fontName);
                // Refreshing after setPosition repaints both the previously selected row and the
                // new one.
                setPosition(viewHolder.getAdapterPosition());
                FontAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
