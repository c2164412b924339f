/*
 * Runs the photo-selection screen and the single-photo picker under Robolectric. Before each test,
 * a fake media store is filled with a red and a green Camera photo, an undecodable Camera file,
 * and a blue Trips photo. The helpers lay out a list and return the cell view at a position, read
 * a cell's selection badge, or wait until thumbnails have drawables. The tests check the
 * empty-selection toast, the rejection of the broken file, the cap of nine selections, strip
 * removal, album switching and the picker's returned path.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import de.hdodenhof.circleimageview.CircleImageView;
import minebex.girdpicture.photoframeart.FakeMediaStore;
import minebex.girdpicture.photoframeart.MyApplication;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.TestUtil;
import minebex.girdpicture.photoframeart.adapter.ImageByAlbumAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {
    private String red, green;

    @Before
    public void makePhotos() throws Exception {
        FakeMediaStore.install();
        // The returned paths are kept so later checks can compare them with the imagePath of
        // selected or listed items.
        red = FakeMediaStore.addPhoto("Camera", "red", Color.RED, Color.RED, 60, 40);
        green = FakeMediaStore.addPhoto("Camera", "green", Color.GREEN, Color.GREEN, 60, 40);
        // A text file with a png name gives the Camera album a third entry that cannot be decoded
        // as a picture.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        try (FileWriter writer = new FileWriter(broken)) {
            writer.write("not a picture");
        }
        FakeMediaStore.addFile("Camera", broken);
        FakeMediaStore.addPhoto("Trips", "blue", Color.BLUE, Color.BLUE, 60, 40);
    }

    /**
     * Lays the list out at 900x900 before each lookup, because findViewHolderForAdapterPosition
     * returns null for a position that has no bound holder.
     */
    private static View cell(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        TestUtil.layOut(recycler, 900, 900);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the textView1 text of an image cell, which shows how many times that photo is
     * selected, e.g. "01" after one tap.
     */
    private static String badge(Activity activity, int position) {
        return ((TextView) cell(activity, R.id.rv_image, position).findViewById(R.id.textView1)).getText().toString();
    }

    /**
     * Polls through TestUtil.waitFor until each of the first count image cells has a drawable.
     * Callers pass 2 so that the broken file at position 2 is not waited on.
     */
    private static void waitForThumbnails(Activity activity, int count) throws InterruptedException {
        TestUtil.waitFor(() -> {
            for (int i = 0; i < count; i++) {
                if (((ImageView) cell(activity, R.id.rv_image, i).findViewById(R.id.imageView1)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void selectsUpToNinePhotosAndOpensTheCollage() throws Exception {
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        MyApplication application = MyApplication.getInstance();
        // Tapping next with nothing selected must show a toast and start no activity.
        TestUtil.tap(activity.findViewById(R.id.btn_next));
        assertEquals(activity.getString(R.string.select_photos_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        waitForThumbnails(activity, 2);
        // Tapping the undecodable file at position 2 shows the corrupted-image toast and adds
        // nothing to the shared selection in MyApplication.
        cell(activity, R.id.rv_image, 2).findViewById(R.id.clickableView).performClick();
        assertEquals(activity.getString(R.string.image_currpted_or_not_support_), ShadowToast.getTextOfLatestToast());
        assertEquals(0, application.getSelectedImages().size());

        cell(activity, R.id.rv_image, 1).findViewById(R.id.clickableView).performClick();
        assertEquals("01", badge(activity, 1));
        // Green is already selected once, so the ninth tap on red would be the tenth selection. A
        // size of nine and a red badge of "08" show that the ninth tap was refused.
        for (int i = 0; i < 9; i++) {
            waitForThumbnails(activity, 2);
            cell(activity, R.id.rv_image, 0).findViewById(R.id.clickableView).performClick();
        }
        assertEquals(9, application.getSelectedImages().size());
        assertEquals("08", badge(activity, 0));
        // The selected strip has one entry per selection, so a photo picked several times appears
        // several times.
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.rv_selected)).getAdapter().getItemCount());

        // Removing strip entry 0, the green photo picked first, leaves eight selections, clears
        // green's badge, and moves red to list index 0.
        cell(activity, R.id.rv_selected, 0).findViewById(R.id.ivRemove).performClick();
        assertEquals(8, application.getSelectedImages().size());
        assertEquals("", badge(activity, 1));
        assertEquals(red, application.getSelectedImages().get(0).imagePath);

        // With photos selected, next starts GridActivity instead of showing the toast.
        TestUtil.tap(activity.findViewById(R.id.btn_next));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTappedAlbumIsMarkedAndListsItsPhotos() throws Exception {
        ImageSelectionActivity activity = Robolectric.buildActivity(ImageSelectionActivity.class).setup().get();
        // The default album is Camera, whose three entries include the broken file.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_image)).getAdapter().getItemCount());

        // Album 1 is Trips, which holds only the blue photo. The tapped album's thumbnail border
        // becomes the accent colour and the others keep the primary colour.
        cell(activity, R.id.rv_album, 1).performClick();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_image)).getAdapter().getItemCount());
        int accent = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, ((CircleImageView) cell(activity, R.id.rv_album, 1).findViewById(R.id.riv_thumbnail)).getBorderColor());
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                ((CircleImageView) cell(activity, R.id.rv_album, 0).findViewById(R.id.riv_thumbnail)).getBorderColor());

        // Returning to album 0 lists Camera's three entries again, with red first.
        cell(activity, R.id.rv_album, 0).performClick();
        RecyclerView images = activity.findViewById(R.id.rv_image);
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals(red, ((ImageByAlbumAdapter) images.getAdapter()).getData().get(0).imagePath);
        assertEquals("Camera", ((TextView) cell(activity, R.id.rv_album, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void thePickerReturnsTheTappedPhotosPath() throws Exception {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        waitForThumbnails(picker, 2);
        // In the picker, a tap returns the photo's path under the "path" extra with RESULT_OK and
        // leaves the shared selection list empty.
        cell(picker, R.id.rv_image, 1).findViewById(R.id.clickableView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(green, shadowOf(picker).getResultIntent().getStringExtra("path"));
        assertEquals(0, MyApplication.getInstance().getSelectedImages().size());
    }
}
