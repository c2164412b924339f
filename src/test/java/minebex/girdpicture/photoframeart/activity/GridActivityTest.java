/*
 * Robolectric tests of GridActivity, the collage editor, that check the pictures it saves. setUp
 * installs the fake media store and empties the application's selected-image list, and start then
 * adds photos to that list before it builds the activity. Tests reach the CollageView through
 * collage and render it with saved, which calls saveBitmap at screen size. inside maps points deep
 * within a shape from view coordinates to pixels of the saved picture, and count tallies the
 * pixels there that exactly match a colour. Cells are selected by dispatching real touch events
 * with tapAt and tapCell.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.FakeMediaStore;
import minebex.girdpicture.photoframeart.MyApplication;
import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.TestUtil;
import minebex.girdpicture.photoframeart.model.ImageData;
import minebex.girdpicture.photoframeart.util.FileUtil;
import minebex.girdpicture.photoframeart.view.collage.CollageView;
import minebex.girdpicture.photoframeart.view.collage.Shape;
import minebex.girdpicture.photoframeart.view.collage.ShapeLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {
    /**
     * start(count) copies the first count entries, so count may be at most 3; a larger count makes
     * System.arraycopy throw.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void setUp() {
        FakeMediaStore.install();
        // The list lives in the application object, so it is emptied to stop earlier photos from
        // joining the collage.
        MyApplication.getInstance().getSelectedImages().clear();
    }

    /**
     * Selects photos (each left half `left[i]`, right half `right[i]`, 300 x 200) and opens the
     * collage editor with them.
     */
    private GridActivity start(int[] left, int[] right) throws Exception {
        for (int i = 0; i < left.length; i++) {
            ImageData photo = new ImageData();
            // Every photo gets its own fake path and its own colours.
            photo.imagePath = FakeMediaStore.addPhoto("A", "photo" + i, left[i], right[i], 300, 200);
            MyApplication.getInstance().addSelectedImage(photo);
        }
        return Robolectric.buildActivity(GridActivity.class).setup().get();
    }

    private GridActivity start(int count) throws Exception {
        int[] colors = new int[count];
        System.arraycopy(COLORS, 0, colors, 0, count);
        // The same array is passed for both halves, so each photo is one solid colour and a cell
        // can be recognised by its colour.
        return start(colors, colors);
    }

    private static CollageView collage(Activity activity) {
        // The collage view is the container's first child.
        return (CollageView) ((FrameLayout) activity.findViewById(R.id.fr_collage_container)).getChildAt(0);
    }

    private static Shape[] shapes(CollageView view) {
        return view.shapeLayoutList.get(view.currentCollageIndex).shapeArr;
    }

    /**
     * What the save button writes.
     */
    private static Bitmap saved(CollageView view) {
        // The third argument is passed as null, as the save button path is expected to do.
        return view.saveBitmap(MyConfig.SCREENWIDTH, MyConfig.SCREENHEIGHT, null);
    }

    /**
     * Points well inside the shape (and outside the layout's clear cell), as pixels of the saved
     * picture: shapes are laid out in view coordinates, and saving moves them by the offsets and
     * scales them by the collage size about the picture's centre.
     */
    private static List<Point> inside(CollageView view, Shape shape, Bitmap out) {
        ShapeLayout layout = view.shapeLayoutList.get(view.currentCollageIndex);
        // A negative index means the layout has no clear cell, which the check below relies on.
        int clear = layout.getClearIndex();
        // The picture shrinks by the default size value over 200; with a value of 20 the scale
        // would be 0.9.
        float scale = 1 - view.getResources().getInteger(R.integer.default_ssize_value) / 200f;
        float cx = out.getWidth() / 2f, cy = out.getHeight() / 2f;
        List<Point> points = new ArrayList<>();
        RectF b = shape.bounds;
        // Sampling every 4 px keeps the loop short while still covering the cell.
        for (int x = (int) b.left; x < b.right; x += 4) {
            for (int y = (int) b.top; y < b.bottom; y += 4) {
                boolean deep = true;
                // With d = -12, 0 and 12, a point counts only if it and the points 12 px away
                // along each axis are all inside the shape; the loop stops at the first failure,
                // so deep ends as the AND of all three checks.
                for (int d = -12; d <= 12 && deep; d += 12) {
                    deep = shape.region.contains(x + d, y) && shape.region.contains(x, y + d);
                    if (clear >= 0 && layout.shapeArr[clear] != shape) {
                        // Points where the clear cell overlaps this shape are dropped, since that
                        // cell's content covers them.
                        deep &= !layout.shapeArr[clear].region.contains(x + d, y) && !layout.shapeArr[clear].region.contains(x, y + d);
                    }
                }
                // Offsets are removed first, then the point is scaled about the centre; with cx =
                // 360, scale 0.9 and x - offsetX = 100, sx = round(360 + 0.9 * -260) = 126.
                int sx = Math.round(cx + scale * (x - view.offsetX - cx));
                int sy = Math.round(cy + scale * (y - view.offsetY - cy));
                // Points that land outside the saved picture are dropped, so the later getPixel
                // calls stay in range.
                if (deep && sx >= 0 && sy >= 0 && sx < out.getWidth() && sy < out.getHeight()) {
                    points.add(new Point(sx, sy));
                }
            }
        }
        return points;
    }

    private static int count(Bitmap out, List<Point> points, int color) {
        int n = 0;
        for (Point p : points) {
            // Only exact colour matches count.
            if (out.getPixel(p.x, p.y) == color) {
                n++;
            }
        }
        return n;
    }

    private static void tapAt(View view, float x, float y, long time) {
        // Both events share one down time, and the up comes 50 ms later at the same point, which
        // makes a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Taps the middle of a cell, as a finger would.
     */
    private static void tapCell(CollageView view, int index) {
        RectF b = shapes(view)[index].bounds;
        // uptimeMillis keeps event times current, so two quick calls can count as a double tap.
        tapAt(view, b.centerX(), b.centerY(), SystemClock.uptimeMillis());
        // Runs the work the tap posts, such as showing the cell tools.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A row of one of the panels' lists, laid out again since the last change.
     */
    private static View item(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // The 2000 px width binds enough rows that findViewHolderForAdapterPosition does not
        // return null.
        TestUtil.layOut(recycler, 2000, 150);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int itemCount(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void everyLayoutForTwoAndThreePhotosDrawsEachPhotoInItsOwnCell() throws Exception {
        for (int count = 2; count <= 3; count++) {
            // start appends to the shared list, so it is emptied before each count.
            MyApplication.getInstance().getSelectedImages().clear();
            GridActivity activity = start(count);
            CollageView view = collage(activity);
            int layouts = view.shapeLayoutList.size();
            assertTrue(layouts >= 2);
            // The style list has exactly one row per layout.
            assertEquals(layouts, itemCount(activity, R.id.rv_layoutstyle));
            for (int style = 0; style < layouts; style++) {
                item(activity, R.id.rv_layoutstyle, style).performClick();
                assertEquals(style, view.currentCollageIndex);
                Bitmap out = saved(view);
                for (int i = 0; i < count; i++) {
                    List<Point> points = inside(view, shapes(view)[i], out);
                    int own = count(out, points, COLORS[i]);
                    // More than a third of the deep points must show the cell's own photo, and
                    // each other photo must show at fewer points than that.
                    assertTrue("layout " + style + " of " + count + ", cell " + i, own > points.size() / 3);
                    for (int other = 0; other < count; other++) {
                        if (other != i) {
                            assertTrue(count(out, points, COLORS[other]) < own);
                        }
                    }
                }
            }
        }
    }

    @Test
    public void aRatioSetsTheSavedPicturesSize() throws Exception {
        GridActivity activity = start(2);
        CollageView view = collage(activity);
        // With no ratio picked, the saved picture is a SCREENWIDTH square.
        assertEquals(MyConfig.SCREENWIDTH, saved(view).getWidth());
        assertEquals(MyConfig.SCREENWIDTH, saved(view).getHeight());

        item(activity, R.id.rv_layoutratio, 10).findViewById(R.id.text).performClick(); // 16:9
        Bitmap wide = saved(view);
        assertEquals(MyConfig.SCREENWIDTH, wide.getWidth());
        // Integer division: a width of 1080 gives 9720 / 16 = 607.
        assertEquals(MyConfig.SCREENWIDTH * 9 / 16, wide.getHeight());
        item(activity, R.id.rv_layoutratio, 11).findViewById(R.id.text).performClick(); // 1:2
        Bitmap tall = saved(view);
        assertEquals(MyConfig.SCREENWIDTH / 2, tall.getWidth());
        assertEquals(MyConfig.SCREENWIDTH, tall.getHeight());
    }

    @Test
    public void borderSizeSpaceCornerAndBackgroundChangeTheSavedPicture() throws Exception {
        GridActivity activity = start(2);
        CollageView view = collage(activity);
        Bitmap before = saved(view);
        ((SeekBar) activity.findViewById(R.id.sb_size)).setProgress(60);
        Bitmap smaller = saved(view);
        assertFalse(before.sameAs(smaller));

        ((SeekBar) activity.findViewById(R.id.sb_space)).setProgress(60);
        Bitmap spaced = saved(view);
        assertFalse(smaller.sameAs(spaced));

        ((SeekBar) activity.findViewById(R.id.sb_corner)).setProgress(80);
        assertFalse(spaced.sameAs(saved(view)));

        item(activity, R.id.rv_collage_bg_color, 4).findViewById(R.id.iv_color).performClick();
        int purple = activity.getResources().getIntArray(R.array.color_items)[4];
        // Pixel (2, 2) sits in the corner, where the background colour shows.
        assertEquals(purple, saved(view).getPixel(2, 2));
    }

    @Test
    public void selectingACellShowsItsToolsWhichChangeOnlyThatCell() throws Exception {
        // Each photo has two different halves, so flips and moves visibly change the cell's
        // pixels.
        GridActivity activity = start(new int[]{Color.RED, Color.GREEN}, new int[]{Color.BLUE, Color.YELLOW});
        CollageView view = collage(activity);
        View tools = activity.findViewById(R.id.rootview_custom_grid);
        assertEquals(View.GONE, tools.getVisibility());

        tapCell(view, 0);
        assertEquals(0, view.shapeIndex);
        assertEquals(View.VISIBLE, tools.getVisibility());

        int[] toolIds = {R.id.toolInside, R.id.toolFill, R.id.toolLeft, R.id.toolRight, R.id.toolHorizontal, R.id.toolVertical};
        for (int tool : toolIds) {
            Bitmap before = saved(view);
            // Deep points of cell 1 must keep their exact colours while the tools act on cell 0.
            List<Point> other = inside(view, shapes(view)[1], before);
            TestUtil.tap(activity.findViewById(tool));
            Bitmap after = saved(view);
            assertFalse(activity.getResources().getResourceEntryName(tool), before.sameAs(after));
            for (Point p : other) {
                assertEquals(before.getPixel(p.x, p.y), after.getPixel(p.x, p.y));
            }
        }

        tapCell(view, 0);
        // Tapping the selected cell again clears the selection to -1 and hides the tools.
        assertEquals(-1, view.shapeIndex);
        assertEquals(View.GONE, tools.getVisibility());

        // A colour fills the selected cell; transparent on another cell leaves that cell's photo,
        // and on the filled cell brings its own photo back.
        tapCell(view, 0);
        TestUtil.tap(activity.findViewById(R.id.toolColor));
        Bitmap photos = saved(view);
        List<Point> cell0 = inside(view, shapes(view)[0], photos);
        item(activity, R.id.rv_color_grid, 5).findViewById(R.id.civ_color).performClick();
        // Row 0 of this list is the transparent entry, so row 5 carries color_items[4].
        int fill = activity.getResources().getIntArray(R.array.color_items)[4];
        assertTrue(count(saved(view), cell0, fill) > cell0.size() / 2);
        tapCell(view, 1);
        assertEquals(1, view.shapeIndex);
        Bitmap filled = saved(view);
        item(activity, R.id.rv_color_grid, 0).findViewById(R.id.civ_color).performClick();
        // Transparent on cell 1, which holds a photo, leaves the saved picture identical.
        assertTrue(filled.sameAs(saved(view)));
        tapCell(view, 0);
        item(activity, R.id.rv_color_grid, 0).findViewById(R.id.civ_color).performClick();
        // Not one deep point of cell 0 keeps the fill colour once its photo is back.
        assertEquals(0, count(saved(view), cell0, fill));
    }

    @Test
    public void aCellIsDeletedButNotTheLastOne() throws Exception {
        GridActivity activity = start(3);
        CollageView view = collage(activity);
        tapCell(view, 1);
        TestUtil.tap(activity.findViewById(R.id.toolDelete));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Deleting waits for confirmation through the dialog's positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shapes(view).length);
        // The layouts are rebuilt for the smaller photo count, and the style list follows.
        assertEquals(view.shapeLayoutList.size(), itemCount(activity, R.id.rv_layoutstyle));
        Bitmap out = saved(view);
        // The third photo moves into the second remaining cell.
        assertTrue(count(out, inside(view, shapes(view)[1], out), COLORS[2]) > 0);

        tapCell(view, 0);
        TestUtil.tap(activity.findViewById(R.id.toolDelete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shapes(view).length);
        tapCell(view, 0);
        TestUtil.tap(activity.findViewById(R.id.toolDelete));
        // Deleting the last cell shows a toast and removes nothing.
        assertEquals(activity.getString(R.string.strCanNotDel), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shapes(view).length);
    }

    @Test
    public void aDoubleTappedCellTakesThePickedPhoto() throws Exception {
        GridActivity activity = start(2);
        CollageView view = collage(activity);
        String yellow = FakeMediaStore.addPhoto("A", "yellow", Color.YELLOW, Color.YELLOW, 300, 200);
        RectF b = shapes(view)[1].bounds;
        long now = SystemClock.uptimeMillis();
        tapAt(view, b.centerX(), b.centerY(), now);
        // The second tap comes 150 ms after the first, at the same point.
        tapAt(view, b.centerX(), b.centerY(), now + 150);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // A double tap opens the image picker.
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());

        // The picker's answer arrives as the "path" extra.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", yellow));
        Bitmap out = saved(view);
        List<Point> points = inside(view, shapes(view)[1], out);
        assertTrue(count(out, points, Color.YELLOW) > points.size() / 2);
        // The other cell keeps its photo.
        assertEquals(0, count(out, inside(view, shapes(view)[0], out), Color.YELLOW));
    }

    @Test
    public void saveAddsAPictureThatTheAlbumLists() throws Exception {
        GridActivity activity = start(2);
        TestUtil.tap(activity.findViewById(R.id.btn_save));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, FileUtil.getListImage().size());

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The album list shows the saved picture plus one more row.
        assertEquals(1 + 1, ((RecyclerView) launcher.findViewById(R.id.rv_album)).getAdapter().getItemCount());
    }

    @Test
    public void backAsksToSaveDiscardOrStay() throws Exception {
        GridActivity activity = start(2);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.close_warning),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TestUtil.tap(dialog.findViewById(R.id.btnCancel));
        // Cancel keeps the activity open.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        TestUtil.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        assertTrue(activity.isFinishing());
        // Choosing yes saves before finishing.
        assertEquals(1, FileUtil.getListImage().size());

        // Built from the same selected photos, since the shared list was not emptied in between.
        GridActivity discarded = Robolectric.buildActivity(GridActivity.class).setup().get();
        discarded.onBackPressed();
        TestUtil.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDiscard));
        assertTrue(discarded.isFinishing());
        // Discard finishes without writing, so the album still holds one image.
        assertEquals(1, FileUtil.getListImage().size());
    }
}
