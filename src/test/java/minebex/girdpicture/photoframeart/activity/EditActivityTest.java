/*
 * Robolectric tests that drive EditActivity through its panels and check what the edit canvas
 * draws. setUp starts the test server and the fake media store and adds a 300 x 200 photo, whose
 * path every test passes to the activity through start. Each test picks a bottom menu entry with
 * menu and clicks rows with item. It then renders fl_canvas at a fixed 320 x 320 with canvas and
 * compares pixels, either exactly or within a tolerance with near.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import minebex.girdpicture.photoframeart.FakeMediaStore;
import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.TestServer;
import minebex.girdpicture.photoframeart.TestUtil;
import minebex.girdpicture.photoframeart.fragment.TextEditorDialogFragment;
import minebex.girdpicture.photoframeart.util.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Adapter positions of the rows in rv_menu that menu clicks, so these must follow the order of
     * the menu list.
     */
    private static final int MENU_BACKGROUND = 0, MENU_FRAME = 1, MENU_STICKER = 2, MENU_TEXT = 3, MENU_FILTER = 4;
    /**
     * Set anew in setUp before each test and sent as the "action" extra in start.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        FakeMediaStore.install();
        // The left half is red and the right half is blue, so at 320 px the pixel at x = 100 or x
        // = 60 falls in red, which later assertions rely on.
        photo = FakeMediaStore.addPhoto("A", "photo", Color.RED, Color.BLUE, 300, 200);
    }

    /**
     * A null frame leaves the "frame" extra unset; setup() runs the lifecycle through resume
     * before the wait.
     */
    private EditActivity start(String frame) throws Exception {
        Intent intent = new Intent().putExtra("action", photo);
        if (frame != null) {
            intent.putExtra("frame", frame);
        }
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Blocks until the frame-refresh view is gone and the pack list has an adapter, so tests
        // that click rv_package_frame find bound rows.
        TestUtil.waitFor(() -> activity.findViewById(R.id.ll_refresh_frame).getVisibility() == View.GONE
                && ((RecyclerView) activity.findViewById(R.id.rv_package_frame)).getAdapter() != null);
        return activity;
    }

    /**
     * Renders the canvas as the save button does.
     */
    private static Bitmap canvas(Activity activity) {
        View canvas = activity.findViewById(R.id.fl_canvas);
        // A fixed 320 x 320 layout keeps pixel coordinates the same in every test, whatever size
        // the activity gave the canvas.
        TestUtil.layOut(canvas, 320, 320);
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        canvas.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    private static View item(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // The 2000 px width lets a horizontal list bind many rows;
        // findViewHolderForAdapterPosition returns null for unbound rows, and the following
        // .itemView would then throw.
        TestUtil.layOut(recycler, 2000, 200);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void menu(Activity activity, int position) {
        item(activity, R.id.rv_menu, position).performClick();
        // Runs posted work so the panel the menu opens is visible before the test asserts on it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Alpha is ignored and each channel may differ by up to 11, so a red of 200 matches 211 but
     * not 212.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 12 && Math.abs(Color.green(color) - Color.green(expected)) < 12
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 12;
    }

    @Test
    public void backgroundPanelSetsColourGradientPatternAndBlur() throws Exception {
        EditActivity activity = start(null);
        menu(activity, MENU_BACKGROUND);
        View panel = activity.findViewById(R.id.rootview_custom_edit_bg);
        assertEquals(View.VISIBLE, panel.getVisibility());

        TestUtil.tap(activity.findViewById(R.id.item_bg_color));
        item(activity, R.id.rv_bg_color, 2).findViewById(R.id.iv_color).performClick();
        // The expected colour is read from the array the colour list is built from, so the check
        // holds whatever the array's values are.
        int red = activity.getResources().getIntArray(R.array.color_items)[2];
        // (4, 4) lies near the corner, where only the background shows.
        assertEquals(red, canvas(activity).getPixel(4, 4));

        // Each sub-panel is closed before the next background option is opened.
        TestUtil.tap(activity.findViewById(R.id.iv_close_custom_bg));
        TestUtil.tap(activity.findViewById(R.id.item_bg_gradient));
        item(activity, R.id.rv_bg_gradient, 3).findViewById(R.id.civ_color).performClick(); // #f12711 to #f5af19
        Bitmap gradient = canvas(activity);
        // near, not equality, because gradient interpolation leaves the corner pixels only close
        // to the end colours.
        assertTrue(near(gradient.getPixel(1, 1), Color.parseColor("#f12711")));
        assertTrue(near(gradient.getPixel(318, 318), Color.parseColor("#f5af19")));

        TestUtil.tap(activity.findViewById(R.id.iv_close_custom_bg));
        TestUtil.tap(activity.findViewById(R.id.item_bg_pattern));
        item(activity, R.id.rv_bg_pattern, 0).findViewById(R.id.civ_color).performClick();
        // The resource is decoded so its top-left pixel can be compared with the canvas's top-left
        // pixel.
        Bitmap tile = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.p6a);
        Bitmap pattern = canvas(activity);
        assertEquals(tile.getPixel(0, 0), pattern.getPixel(0, 0));
        // The 1000 px tiled bitmap is shown at 320 px, so the first tile's middle is near (4, 4).
        assertNotEquals(pattern.getPixel(0, 0), pattern.getPixel(4, 4));

        TestUtil.tap(activity.findViewById(R.id.iv_close_custom_bg));
        TestUtil.tap(activity.findViewById(R.id.item_bg_blur));
        // The first blur thumbnail blurs the edited photo.
        TestUtil.tap(activity.findViewById(R.id.iv_blur_image1));
        Bitmap blurred = canvas(activity);
        // The photo's red half and blue half run into each other at the middle.
        int middle = blurred.getPixel(160, 300);
        // Both channels above 40 at the centre show that the colours have mixed.
        assertTrue(Color.red(middle) > 40 && Color.blue(middle) > 40);
        // At the left edge red still beats blue, so the blur does not wash the whole width to one
        // colour.
        assertTrue(Color.red(blurred.getPixel(4, 300)) > Color.blue(blurred.getPixel(4, 300)));

        // After a green blur image is picked, the first thumbnail again: the radius slider
        // re-blurs the edited photo, not the picked image.
        TestUtil.tap(activity.findViewById(R.id.btn_pickimage_blur));
        // The picker intent is captured so that a result can be delivered back to it.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        String green = FakeMediaStore.addPhoto("A", "green", Color.GREEN, Color.GREEN, 300, 200);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(green))));
        // Waits until the picked green image shows at the left edge before the thumbnail is tapped
        // again.
        TestUtil.waitFor(() -> Color.green(canvas(activity).getPixel(4, 300)) > 200);
        TestUtil.tap(activity.findViewById(R.id.iv_blur_image1));
        SeekBar radius = activity.findViewById(R.id.sb_blur_radius);
        radius.setProgress(60);
        // setProgress never calls onStopTrackingTouch, which only ends a finger drag, so the test
        // invokes it itself.
        shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
        Bitmap reblurred = canvas(activity);
        // Red beating green at the left edge shows that the red-and-blue photo was re-blurred, not
        // the green image.
        assertTrue(Color.red(reblurred.getPixel(4, 300)) > Color.green(reblurred.getPixel(4, 300)));
    }

    @Test
    public void aFrameFromAPackCoversTheEdgeAndNoneRemovesIt() throws Exception {
        EditActivity activity = start(null);
        // Sampled before any frame is applied, for the later comparison.
        int background = canvas(activity).getPixel(4, 4);
        menu(activity, MENU_FRAME);
        item(activity, R.id.rv_package_frame, 1).performClick(); // Spring
        // The pack's frame list fills asynchronously; this pack holds three frames.
        TestUtil.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_frame)).getAdapter().getItemCount() == 3);
        item(activity, R.id.rv_frame, 0).performClick();
        // The frame image loads asynchronously, so the test waits until the corner changes.
        TestUtil.waitFor(() -> canvas(activity).getPixel(4, 4) != background);
        Bitmap framed = canvas(activity);
        assertNotEquals(background, framed.getPixel(4, 4));
        // The frame covers only the edge, so the red photo still shows inside it.
        assertEquals(Color.RED, framed.getPixel(60, 160));

        item(activity, R.id.rv_package_frame, 0).performClick(); // NONE
        // Choosing NONE brings back the exact background pixel.
        assertEquals(background, canvas(activity).getPixel(4, 4));
    }

    @Test
    public void aFrameGivenAtStartIsShown() throws Exception {
        // The URL points under MyConfig.SERVER, which the TestServer started in setUp answers.
        EditActivity activity = start(MyConfig.SERVER + "2019APP/fotoplus/frames/ocean/frame_1.png");
        TestUtil.waitFor(() -> canvas(activity).getPixel(4, 4) != Color.WHITE);
        assertNotEquals(Color.WHITE, canvas(activity).getPixel(4, 4));
    }

    @Test
    public void aStickerJoinsTheCanvas() throws Exception {
        EditActivity activity = start(null);
        // Opening the text panel first places a text sticker, which makes the later colour check
        // possible.
        menu(activity, MENU_TEXT); // a text sticker, which the text panel edits
        // Captured after the text sticker exists, so any later change comes from the image
        // sticker.
        int middle = canvas(activity).getPixel(160, 160);
        menu(activity, MENU_STICKER);
        // A pack row bound again for another pack drops the earlier pack's preview while its own
        // loads.
        RecyclerView packs = activity.findViewById(R.id.rv_pack);
        TestUtil.layOut(packs, 2000, 200);
        ImageView preview = packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_sticker);
        TestUtil.waitFor(() -> preview.getDrawable() != null);
        // Pausing Glide keeps the second pack's preview from loading, so the cleared drawable can
        // be observed.
        Glide.with(activity).pauseRequests();
        // Rebinds the holder at position 0 with the data of position 1, as a scrolled list would.
        packs.getAdapter().bindViewHolder(packs.findViewHolderForAdapterPosition(0), 1);
        assertNull(preview.getDrawable());
        // Resumed so that later sticker images can load.
        Glide.with(activity).resumeRequests();

        item(activity, R.id.rv_pack, 0).performClick(); // Hearts
        // Sticker images load asynchronously; this pack holds three.
        TestUtil.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.rv_sticker)).getAdapter().getItemCount() == 3);
        item(activity, R.id.rv_sticker, 0).performClick();
        TestUtil.waitFor(() -> canvas(activity).getPixel(160, 160) != middle);
        int sticker = canvas(activity).getPixel(160, 160);
        assertNotEquals(middle, sticker);

        // The text panel's background colour goes to the text sticker under it, not to the new one.
        TestUtil.tap(activity.findViewById(R.id.iv_background));
        // Picks background colour row 9 while the new image sticker lies on top at the centre.
        item(activity, R.id.rv_color_background, 9).findViewById(R.id.civ_color).performClick();
        // The centre pixel is unchanged because the colour went to the text sticker underneath.
        assertEquals(sticker, canvas(activity).getPixel(160, 160));
    }

    @Test
    public void anEditedTextInAColourJoinsTheCanvas() throws Exception {
        EditActivity activity = start(null);
        menu(activity, MENU_TEXT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rootview_layout_customtext).getVisibility());

        TestUtil.tap(activity.findViewById(R.id.iv_keyboard));
        // Idles one second so that the editor dialog fragment is shown and can be found by its
        // tag.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        TextEditorDialogFragment editor = (TextEditorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.TAG);
        EditText input = editor.getDialog().findViewById(R.id.add_text_edit_text);
        // The editor opens with the default text string.
        assertEquals(activity.getString(R.string.text), input.getText().toString());
        input.setText("HELLO");
        editor.getDialog().findViewById(R.id.add_text_done_tv).performClick();
        // Runs posted work so the edited text reaches the canvas.
        ShadowLooper.idleMainLooper();

        menu(activity, MENU_TEXT);
        // Opens the text colour list inside the reopened text panel.
        TestUtil.tap(activity.findViewById(R.id.iv_color));
        item(activity, R.id.rv_color_text, 8).findViewById(R.id.iv_color).performClick();
        int green = activity.getResources().getIntArray(R.array.color_items)[8];
        Bitmap out = canvas(activity);
        int greenPixels = 0;
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 320; y++) {
                // Only exact matches count, so anti-aliased glyph edges are left out and only
                // solidly drawn text pixels add up.
                if (out.getPixel(x, y) == green) {
                    greenPixels++;
                }
            }
        }
        assertTrue(greenPixels > 20);
    }

    @Test
    public void aFilterChangesThePhotoAndNormalRestoresIt() throws Exception {
        EditActivity activity = start(null);
        int photoPixel = canvas(activity).getPixel(100, 160);
        assertEquals(Color.RED, photoPixel);
        menu(activity, MENU_FILTER);
        item(activity, R.id.rv_filter, 11).performClick(); // Inkwell: grey
        int grey = canvas(activity).getPixel(100, 160);
        // Equal red, green and blue channels mean the pixel is grey.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        item(activity, R.id.rv_filter, 0).performClick(); // Normal
        // Normal brings back the exact red, not just a similar colour.
        assertEquals(Color.RED, canvas(activity).getPixel(100, 160));
    }

    @Test
    public void aLockedPackOpensThePurchaseDialogAndStaysLockedAfterPay() throws Exception {
        EditActivity activity = start(null);
        menu(activity, MENU_FRAME);
        item(activity, R.id.rv_package_frame, 3).performClick(); // Gold, locked
        // The purchase dialog is the most recently shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Gold", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The dialog's grid gets its adapter asynchronously, once the pack's items have loaded.
        TestUtil.waitFor(() -> ((RecyclerView) dialog.findViewById(R.id.grid_image)).getAdapter() != null);
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.grid_image)).getAdapter().getItemCount());
        assertEquals("3 Items", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        TestUtil.tap(dialog.findViewById(R.id.btn_pay_this));
        // Paying dismisses the dialog.
        assertFalse(dialog.isShowing());
        item(activity, R.id.rv_package_frame, 3).performClick();
        // Tapping the pack again opens a new purchase dialog, so the pack is still locked.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // No frames of the locked pack reach the frame list.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_frame)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void saveAddsThePictureToTheAlbum() throws Exception {
        EditActivity activity = start(null);
        View canvas = activity.findViewById(R.id.fl_canvas);
        assertEquals(720, canvas.getWidth());
        TestUtil.tap(activity.findViewById(R.id.btn_save));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The album lists exactly one image after one save.
        assertEquals(1, FileUtil.getListImage().size());
        Bitmap saved = BitmapFactory.decodeFile(FileUtil.getListImage().get(0).getFilePath());
        // x = width * 100 / 320 maps the x = 100 used on the 320 px test canvas onto the saved
        // width; at 720 px that is 225, inside the red half.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() * 100 / 320, saved.getHeight() / 2));
        assertEquals(saved.getWidth(), saved.getHeight());
        for (int x = 0; x < saved.getWidth(); x++) {
            // Every pixel of the bottom row must be fully opaque, so the saved picture has no
            // transparent strip at the bottom.
            assertEquals(0xFF, Color.alpha(saved.getPixel(x, saved.getHeight() - 1)));
        }
    }
}
