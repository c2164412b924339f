/*
 * Builds custom views by hand inside MainActivity. ToolsColor reports the colour of a tapped
 * palette item, then switches to a seek bar that reports a colour from a touch point.
 * ItemBackground reads its text, drawable and selected mark from XML attributes. ScaleFrameLayout
 * keeps a 4:3 ratio inside the space it is given.
 */
package minebex.girdpicture.photoframeart.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevio.huy.colorseekbar.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.TestUtil;
import minebex.girdpicture.photoframeart.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void toolsColorReportsAPaletteColourThenASeekBarColour() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToolsColor tools = new ToolsColor(activity);
        // Setting the tools as content attaches them to a window, so that layout and clicks on
        // child rows work.
        activity.setContentView(tools, new ViewGroup.LayoutParams(-1, -2));
        final List<Integer> colors = new ArrayList<>();
        tools.setListener(colors::add);
        TestUtil.layOut(tools, 1000, 200);

        RecyclerView palette = tools.findViewById(R.id.rv_color);
        // Palette child 2 must report entry 2 of the color_items array as the first reported
        // colour.
        palette.getChildAt(2).performClick();
        int[] expected = activity.getResources().getIntArray(R.array.color_items);
        assertEquals(expected[2], (int) colors.get(0));

        // tv_change swaps the palette for the seek bar, which then needs a new layout to get a
        // width and height.
        tools.findViewById(R.id.tv_change).performClick();
        ColorSeekBar seekBar = tools.findViewById(R.id.sb_color);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(View.GONE, palette.getVisibility());
        TestUtil.layOut(tools, 1000, 200);
        long now = SystemClock.uptimeMillis();
        float y = seekBar.getHeight() / 2f;
        // A down and up at a third of the bar's width, at its vertical middle, select a colour.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 3f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekBar.getWidth() / 3f, y, 0));
        // The palette tap gave one colour and the touch at least one more. The last reported
        // colour is checked.
        assertTrue(colors.size() >= 2);
        // A third of the way along the hue bar is green.
        int picked = colors.get(colors.size() - 1);
        assertEquals(255, Color.alpha(picked));
        assertTrue(Color.green(picked) > Color.red(picked) && Color.green(picked) > Color.blue(picked));
    }

    @Test
    public void itemBackgroundShowsItsXmlTextDrawableAndMark() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawable attribute references a mipmap, which loads as a BitmapDrawable, and
        // item_selected="true" shows the mark until setItem_selected(false) hides it.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.item_text, "Pattern")
                .addAttribute(R.attr.item_drawable, "@mipmap/p6a")
                .addAttribute(R.attr.item_selected, "true")
                .build();
        ItemBackground item = new ItemBackground(activity, attrs);
        assertEquals("Pattern", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((ImageView) item.findViewById(R.id.iv_thumbnail)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_selected).getVisibility());
        item.setItem_selected(false);
        assertEquals(View.GONE, item.findViewById(R.id.iv_selected).getVisibility());

        // With no attributes, the selected mark starts hidden.
        ItemBackground plain = new ItemBackground(activity, Robolectric.buildAttributeSet().build());
        assertEquals(View.GONE, plain.findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void scaleFrameLayoutMeasuresToItsRatio() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioWidth, "4")
                .addAttribute(R.attr.aspectRatioHeight, "3")
                .build();
        // Laid out in 800x1000, a 4:3 frame takes the full 800 width and a height of 800*3/4 =
        // 600.
        ScaleFrameLayout frame = new ScaleFrameLayout(activity, attrs);
        TestUtil.layOut(frame, 800, 1000);
        assertEquals(800, frame.getMeasuredWidth());
        assertEquals(600, frame.getMeasuredHeight());
        // Too short for the ratio: the height stays and the width narrows.
        TestUtil.layOut(frame, 800, 300);
        assertEquals(400, frame.getMeasuredWidth());
        assertEquals(300, frame.getMeasuredHeight());
    }
}
