/*
 * Tests the launcher activity. The first test saves two coloured bitmaps through
 * FileUtil.saveBitmap, checks that the package launch intent resolves to MainActivity, checks that
 * the album list has one row beyond the two pictures, writes a screenshot and samples the title's
 * colour. The second test checks that back opens an exit dialog whose cancel button keeps the
 * activity and whose yes button finishes it.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.TestServer;
import minebex.girdpicture.photoframeart.TestUtil;
import minebex.girdpicture.photoframeart.util.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Also the README's start command: it starts the content server stand-in and, with two saved
     * pictures in the album, writes target/launcher.png, a picture of the screen.
     */
    @Test
    public void startsToTheLauncher() throws Exception {
        TestServer.start();
        // Each pass saves a 300x200 bitmap filled with one colour, giving two album pictures.
        for (int color : new int[]{Color.rgb(255, 152, 0), Color.rgb(0, 150, 136)}) {
            Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            FileUtil.saveBitmap(RuntimeEnvironment.getApplication(), picture);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        RecyclerView album = activity.findViewById(R.id.rv_album);
        // One row beyond the two saved pictures.
        assertEquals(1 + 2, album.getAdapter().getItemCount());
        // Child 1 is the first picture row. Its tv_wh size text fills in later, so the test waits
        // for it before capturing the screen.
        TextView size = album.getChildAt(1).findViewById(R.id.tv_wh);
        TestUtil.waitFor(() -> size.getText().length() > 0);

        Bitmap screen = TestUtil.screen(activity);
        TestUtil.writePng(screen, "launcher.png");
        int[] xy = new int[2];
        title.getLocationInWindow(xy);
        // The pixel sampled 2px in from the title's left edge at half its height must be the
        // primary colour. OR-ing with Color.BLACK sets the alpha byte to 0xFF, so only the RGB
        // part is compared.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                screen.getPixel(xy[0] + 2, xy[1] + title.getHeight() / 2) | Color.BLACK);
    }

    @Test
    public void backAsksBeforeLeaving() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // The first back press shows the exit warning, and cancel dismisses the dialog without
        // finishing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_warning),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TestUtil.tap(dialog.findViewById(R.id.btnCancel));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The second back press shows the dialog again, and yes both dismisses it and finishes the
        // activity.
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        TestUtil.tap(dialog.findViewById(R.id.btnYes));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
