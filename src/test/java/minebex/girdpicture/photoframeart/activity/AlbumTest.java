/*
 * Checks the album list in MainActivity against pictures saved through FileUtil with set
 * modification times. It covers the order and text of the rows, thumbnail reloading, deleting,
 * sharing and opening a picture, and swipe state kept across recreation. The pictures are saved
 * before the activity is built, so the list already holds them at setup.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.text.SimpleDateFormat;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.TestUtil;
import minebex.girdpicture.photoframeart.swipereveallayout.SwipeRevealLayout;
import minebex.girdpicture.photoframeart.util.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Modification times in milliseconds since the epoch; OLDER comes before NEWER.
     */
    private static final long OLDER = 1500000000000L, NEWER = 1600000000000L;

    /**
     * Saves a solid 40 x 30 picture and sets its modification time. The tests expect the album to
     * order and date its rows by this time.
     */
    private File picture(int color, long time) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(FileUtil.saveBitmap(RuntimeEnvironment.getApplication(), bitmap));
        file.setLastModified(time);
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out tall enough for every row to be bound; findViewHolderForAdapterPosition
     * only finds rows that have views.
     */
    private static View row(MainActivity activity, int position) {
        RecyclerView album = activity.findViewById(R.id.rv_album);
        TestUtil.layOut(album, 320, 2000);
        return album.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsSavedPicturesNewestFirstWithTheirDetails() {
        Application app = RuntimeEnvironment.getApplication();
        File older = picture(Color.RED, OLDER);
        File newer = picture(Color.BLUE, NEWER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView album = activity.findViewById(R.id.rv_album);
        // Two pictures give three items, and the pictures start at position 1, so position 0 is
        // not a picture row.
        assertEquals(3, album.getAdapter().getItemCount());
        View first = row(activity, 1);
        assertEquals("Name : " + newer.getName(), text(first, R.id.tv_name));
        assertEquals("Size : " + Formatter.formatFileSize(app, newer.length()), text(first, R.id.tv_size));
        // The creation date comes from the NEWER time, shown in month-day-year order with a
        // 24-hour clock.
        assertEquals("Created : " + new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(NEWER), text(first, R.id.tv_create_time));
        assertEquals("Name : " + older.getName(), text(row(activity, 2), R.id.tv_name));
    }

    @Test
    public void aRowBoundToANewerPictureDropsTheOlderThumbnailWhileItsOwnLoads() throws Exception {
        // A single blue picture, so row 1 first shows it.
        picture(Color.BLUE, OLDER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView thumbnail = row(controller.get(), 1).findViewById(R.id.iv_thumbnail);
        TestUtil.waitFor(() -> thumbnail.getDrawable() != null);
        Bitmap blue = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, blue.getPixel(0, 0));

        picture(Color.RED, NEWER);
        // While Glide requests are paused, the newer picture's thumbnail cannot load. Pausing and
        // resuming the activity makes the list pick up the new file.
        Glide.with(controller.get()).pauseRequests();
        controller.pause().resume();
        ImageView first = row(controller.get(), 1).findViewById(R.id.iv_thumbnail);
        // Row 1 now belongs to the newer red picture. An empty image shows the blue thumbnail was
        // not kept while the red one waits.
        assertNull(first.getDrawable());
        // Letting Glide run again loads the red thumbnail into the same view.
        Glide.with(controller.get()).resumeRequests();
        TestUtil.waitFor(() -> first.getDrawable() != null);
        assertEquals(Color.RED, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() {
        File older = picture(Color.RED, OLDER);
        File newer = picture(Color.BLUE, NEWER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Row 2 holds the older picture, since the newest comes first.
        TestUtil.tap(row(activity, 2).findViewById(R.id.rl_delete));
        assertFalse(older.exists());
        assertTrue(newer.exists());
        // The media scanner is told about the deleted path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(older.getAbsolutePath()));
        RecyclerView album = activity.findViewById(R.id.rv_album);
        assertEquals(2, album.getAdapter().getItemCount());
        assertEquals("Name : " + newer.getName(), text(row(activity, 1), R.id.tv_name));
    }

    @Test
    public void shareAndOpenStartIntentsWithTheFile() {
        File newer = picture(Color.BLUE, NEWER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Share should open a chooser wrapping an ACTION_SEND intent whose stream URI ends in the
        // file name.
        TestUtil.tap(row(activity, 1).findViewById(R.id.rl_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(newer.getName(), shared.getLastPathSegment());

        // Tapping the thumbnail should open the same URI with ACTION_VIEW.
        TestUtil.tap(row(activity, 1).findViewById(R.id.iv_thumbnail));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(shared, view.getData());
    }

    @Test
    public void openRowsStayOpenAcrossRecreation() {
        picture(Color.RED, OLDER);
        picture(Color.BLUE, NEWER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        ((SwipeRevealLayout) row(controller.get(), 1)).open(false);
        controller.recreate();
        // After recreation, the first picture's row is open again and the second is still closed.
        assertTrue(((SwipeRevealLayout) row(controller.get(), 1)).isOpened());
        assertFalse(((SwipeRevealLayout) row(controller.get(), 2)).isOpened());
    }
}
