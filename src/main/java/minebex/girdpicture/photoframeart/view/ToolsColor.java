/*
 * Color picker panel that offers either a horizontal row of palette swatches or a continuous color
 * seek bar and reports the chosen color to one registered listener. init inflates the child views,
 * wraps the palette resource array as a list for the swatch adapter, and wires swatch clicks and
 * seek bar changes to the listener. Tapping tv_change switches between the two modes, hiding the
 * current one at once and sliding the other in over 400 ms.
 */
package minebex.girdpicture.photoframeart.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbevio.huy.colorseekbar.ColorSeekBar;
import com.garbevio.huy.roundedimageview.RoundedImageView;

import java.util.AbstractList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;

public class ToolsColor extends RelativeLayout {
    private static final int TYPE_SEEKBAR = 0;
    private static final int TYPE_RECYCLERVIEW = 1;
    /**
     * Starts in list mode to match the visibility set at the end of init; changeType keeps the two
     * in step.
     */
    private int currentType = TYPE_RECYCLERVIEW;
    private TextView tv_change;
    private RecyclerView rv_color;
    private ColorSeekBar sb_color;
    private int[] palette;
    /**
     * May stay null; both color sources check it, so colors picked before setListener are dropped.
     */
    private ColorListener callback;

    public ToolsColor(Context context) {
        super(context);
        init();
    }

    public ToolsColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolsColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(ColorListener callback) {
        this.callback = callback;
    }

    private void init() {
        // inflate attaches the layout under this view, which must happen before the findViewById
        // lookups below.
        inflate(getContext(), R.layout.layout_tools_color, this);
        tv_change = findViewById(R.id.tv_change);
        rv_color = findViewById(R.id.rv_color);
        sb_color = findViewById(R.id.sb_color);
        palette = getResources().getIntArray(R.array.color_items);
        // lst reads straight from palette rather than copying it, and is final so the click
        // listener can use it.
        final List<Integer> lst = asList(palette);
        ColorAdapter adapter = new ColorAdapter(lst);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (callback != null) {
                    // Position i indexes the same list the adapter shows, so the reported color is
                    // the tapped swatch's palette entry.
                    callback.OnColor(lst.get(i));
                }
            }
        });
        rv_color.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_color.setAdapter(adapter);
        rv_color.invalidate();
        sb_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarValue, int alphaBarValue, int color) {
                if (callback != null) {
                    callback.OnColor(color);
                }
            }
        });
        tv_change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType();
            }
        });
        sb_color.setVisibility(GONE);
        rv_color.setVisibility(VISIBLE);
    }

    /**
     * Hides the visible control immediately, then slides the other one in: the swatch list from
     * above, the seek bar from below.
     */
    private void changeType() {
        if (currentType == TYPE_SEEKBAR) {
            currentType = TYPE_RECYCLERVIEW;
            sb_color.setVisibility(GONE);
            showFromTop(rv_color);
        } else {
            currentType = TYPE_SEEKBAR;
            rv_color.setVisibility(GONE);
            showFromBottom(sb_color);
        }
    }

    /**
     * Read-only, fixed-size view over the array: get reads a[i] on each call, and AbstractList's
     * defaults reject add and set with UnsupportedOperationException.
     */
    public List<Integer> asList(final int[] a) {
        return new AbstractList<Integer>() {
            @Override
            public Integer get(int i) {
                return a[i];        // Autobox int to Integer
            }

            @Override
            public int size() {
                return a.length;
            }
        };
    }

    /**
     * Show the view from the top
     */
    public static void showFromTop(View v) {
        // Y runs from -1 to 0 of the view's own height, so the view starts one full height above
        // its place and slides down to it.
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f
                , Animation.RELATIVE_TO_SELF, 0f
                , Animation.RELATIVE_TO_SELF, -1f
                , Animation.RELATIVE_TO_SELF, 0f
        );
        animate.setDuration(400);
        animate.setFillAfter(false);
        animate.setFillEnabled(false);
        v.startAnimation(animate);
        // Made visible right after the animation starts so it is drawn during the slide; the
        // listener attached afterwards has empty callbacks.
        v.setVisibility(View.VISIBLE);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Show the view from the bottom
     */
    public static void showFromBottom(View v) {
        // Same as showFromTop, but Y starts at +1, one full height below the view's place.
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f
                , Animation.RELATIVE_TO_SELF, 0f
                , Animation.RELATIVE_TO_SELF, 1f
                , Animation.RELATIVE_TO_SELF, 0f
        );
        animate.setDuration(400);
        animate.setFillAfter(false);
        animate.setFillEnabled(false);
        v.startAnimation(animate);
        v.setVisibility(View.VISIBLE);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface ColorListener {
        void OnColor(int color);
    }

    public class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        private int height = 0;

        public ColorAdapter(List<Integer> data) {
            super(R.layout.item_color, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Integer item) {
            RoundedImageView iv_color = holder.getView(R.id.iv_color);
            // The Integer color is unboxed to the int that setBackgroundColor expects.
            iv_color.setBackgroundColor(item);
        }
    }
}
