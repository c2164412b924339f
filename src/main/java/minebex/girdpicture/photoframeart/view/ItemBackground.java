/*
 * Shows one selectable background choice as a thumbnail, a name and a selection mark, all inflated
 * from the item_background layout and filled from XML attributes. Init reads the drawable, text
 * and selected flag, inflates the layout into this frame and applies them. setItem_selected later
 * toggles the mark at runtime.
 */
package minebex.girdpicture.photoframeart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import minebex.girdpicture.photoframeart.R;

public class ItemBackground extends FrameLayout {

    private ImageView iv_thumbnail, iv_selected;
    private TextView tv_name;
    private Drawable item_drawable;
    private String item_text;
    private boolean item_selected = false;

    /**
     * Stores the flag, shows or hides the mark to match (once Init has made it) and requests a
     * redraw.
     */
    public void setItem_selected(boolean b) {
        this.item_selected = b;
        if (iv_selected != null) {
            iv_selected.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        invalidate();
    }

    /**
     * Built in code this way, Init never runs, so no child views exist and the fields keep their
     * defaults.
     */
    public ItemBackground(@NonNull Context context) {
        super(context);
    }

    public ItemBackground(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Init(context, attrs);
    }

    public ItemBackground(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context, attrs);
    }

    public ItemBackground(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Init(context, attrs);
    }

    private void Init(Context context, AttributeSet attrs) {
        // Attributes are read by index within the ItemBackground styleable: 0 is the drawable, 1
        // the selected flag, 2 the text. The array is recycled once the three values are copied
        // out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemBackground);
        item_drawable = typedArray.getDrawable(0);
        item_text = typedArray.getString(2);
        item_selected = typedArray.getBoolean(1, false);
        typedArray.recycle();
        inflate(getContext(), R.layout.item_background, this);
        tv_name = findViewById(R.id.tv_name);
        iv_thumbnail = findViewById(R.id.iv_thumbnail);
        iv_selected = findViewById(R.id.iv_selected);
        // A missing text or drawable attribute leaves the layout's own default in place.
        if (item_text != null) {
            tv_name.setText(item_text);
        }
        if (item_drawable != null) {
            iv_thumbnail.setImageDrawable(item_drawable);
        }
        // The mark shows only when the selected attribute is true; it defaults to false, which
        // hides it.
        if (item_selected) {
            iv_selected.setVisibility(View.VISIBLE);
        } else {
            iv_selected.setVisibility(View.GONE);
        }


    }
}
