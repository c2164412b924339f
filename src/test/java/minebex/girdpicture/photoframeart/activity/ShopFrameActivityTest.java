/*
 * Tests the frame shop against TestServer, which is started before each test. The list helper lays
 * a RecyclerView out tall before lookups, and startLoaded waits until the pack list holds five
 * packs. The tests cover pack names and the banner slot at row 3, recovery from a failed load,
 * flipping to a pack's frames and back, a locked pack's purchase dialog, and the full path from
 * the launcher through the picker and editor to a saved album picture.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import eu.davidea.flipview.FlipView;
import minebex.girdpicture.photoframeart.FakeMediaStore;
import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.TestServer;
import minebex.girdpicture.photoframeart.TestUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopFrameActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView recycler = activity.findViewById(id);
        // 320 wide by 3000 tall, so that every row the tests look up gets a bound holder.
        TestUtil.layOut(recycler, 320, 3000);
        return recycler;
    }

    private static ShopFrameActivity startLoaded() throws Exception {
        ShopFrameActivity shop = Robolectric.buildActivity(ShopFrameActivity.class).setup().get();
        // The pack list loads asynchronously, so the test waits until all five packs are in the
        // adapter.
        TestUtil.waitFor(() -> list(shop, R.id.recycler).getAdapter().getItemCount() == 5);
        return shop;
    }

    @Test
    public void listsThePacksWithTheBannerRowAtThree() throws Exception {
        ShopFrameActivity shop = startLoaded();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.ll_refresh).getVisibility());
        RecyclerView packs = list(shop, R.id.recycler);
        String[] names = {"Spring", "Ocean", "Gold", "Forest", "Candy"};
        for (int i = 0; i < names.length; i++) {
            View row = packs.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            // Of the five rows, only row 3 shows its frame_ads banner container.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.frame_ads).getVisibility());
        }
        // Bound again, the banner row still holds one banner.
        RecyclerView.ViewHolder bannerRow = packs.findViewHolderForAdapterPosition(3);
        // Binding row 3 a second time must not stack another banner view in the frame.
        packs.getAdapter().bindViewHolder(bannerRow, 3);
        assertEquals(1, ((FrameLayout) bannerRow.itemView.findViewById(R.id.frame_ads)).getChildCount());
    }

    @Test
    public void aFailedLoadLeavesTheRefreshRowWhichLoadsAgain() throws Exception {
        // MyConfig.SERVER is a static field, so it is pointed at loopback port 9 only while the
        // activity starts. The finally block restores it even if startup throws, and the refresh
        // below uses the restored address.
        String server = MyConfig.SERVER;
        MyConfig.SERVER = "http://127.0.0.1:9/";
        ShopFrameActivity shop;
        try {
            shop = Robolectric.buildActivity(ShopFrameActivity.class).setup().get();
            // The load counts as finished once the latest dialog is no longer showing.
            TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            MyConfig.SERVER = server;
        }
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_refresh).getVisibility());
        assertEquals(0, list(shop, R.id.recycler).getAdapter().getItemCount());

        // Refresh retries against the working server, fills the five packs and hides the refresh
        // row.
        TestUtil.tap(shop.findViewById(R.id.btn_refresh));
        TestUtil.waitFor(() -> list(shop, R.id.recycler).getAdapter().getItemCount() == 5);
        assertEquals(5, list(shop, R.id.recycler).getAdapter().getItemCount());
        assertEquals(View.GONE, shop.findViewById(R.id.ll_refresh).getVisibility());
    }

    @Test
    public void aPackFlipsToItsFramesAndBackReturns() throws Exception {
        ShopFrameActivity shop = startLoaded();
        FlipView flip = shop.findViewById(R.id.flip_layout);
        // Position 1 is Ocean, an unlocked pack. idleMainLooper runs the posted work so the
        // FlipView reports flipped. The frame grid's adapter is set later and holds three frames.
        list(shop, R.id.recycler).findViewHolderForAdapterPosition(1).itemView.performClick(); // Ocean
        ShadowLooper.idleMainLooper();
        assertTrue(flip.isFlipped());
        TestUtil.waitFor(() -> list(shop, R.id.grid_image).getAdapter() != null);
        assertEquals(3, list(shop, R.id.grid_image).getAdapter().getItemCount());

        // The first back press only flips back to the pack list. The second finishes the activity.
        shop.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(flip.isFlipped());
        assertFalse(shop.isFinishing());
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aLockedPackOpensThePurchaseDialogAndStaysLockedAfterPay() throws Exception {
        ShopFrameActivity shop = startLoaded();
        FlipView flip = shop.findViewById(R.id.flip_layout);
        // Position 2 is Gold, which is locked: it opens a dialog instead of flipping.
        list(shop, R.id.recycler).findViewHolderForAdapterPosition(2).itemView.performClick(); // Gold, locked
        assertFalse(flip.isFlipped());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        // After the looper runs, the dialog's window is as wide as the screen.
        assertEquals(shop.getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getDecorView().getWidth());
        assertEquals("Gold", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        TestUtil.waitFor(() -> ((RecyclerView) dialog.findViewById(R.id.grid_image)).getAdapter() != null);
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.grid_image)).getAdapter().getItemCount());

        // Paying closes the dialog, but the pack stays locked: a second tap still does not flip
        // and shows a new dialog.
        TestUtil.tap(dialog.findViewById(R.id.btn_pay_this));
        assertFalse(dialog.isShowing());
        list(shop, R.id.recycler).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(flip.isFlipped());
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPickedFrameAndPhotoAreEditedAndSavedIntoTheAlbum() throws Exception {
        FakeMediaStore.install();
        String photo = FakeMediaStore.addPhoto("A", "photo", Color.RED, Color.BLUE, 300, 200);
        // The shop is built from the intent the launcher's shop button fires, and the launcher
        // controller is kept to check its album at the end.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.tap(launcher.get().findViewById(R.id.btn_open_shop));
        Intent open = shadowOf(launcher.get()).getNextStartedActivity();
        ShopFrameActivity shop = Robolectric.buildActivity(ShopFrameActivity.class, open).setup().get();
        TestUtil.waitFor(() -> list(shop, R.id.recycler).getAdapter().getItemCount() == 5);
        list(shop, R.id.recycler).findViewHolderForAdapterPosition(0).itemView.performClick(); // Spring
        TestUtil.waitFor(() -> list(shop, R.id.grid_image).getAdapter() != null);
        // Tapping frame index 1 of Spring starts ImagePickerActivity. That result is fed back with
        // the photo path under "path", as the picker returns it.
        list(shop, R.id.grid_image).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent pick = shadowOf(shop).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(shop).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo));
        // The editor intent carries the photo path under "action" and the frame URL under "frame".
        // That URL is built from MyConfig.SERVER, and frame index 1 becomes frame_2.png.
        Intent edit = shadowOf(shop).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo, edit.getStringExtra("action"));
        assertEquals(MyConfig.SERVER + "2019APP/fotoplus/frames/spring/frame_2.png", edit.getStringExtra("frame"));

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        TestUtil.tap(editor.findViewById(R.id.btn_save));
        // The editor's own result after save is fed back to the shop, which then finishes with
        // RESULT_OK.
        shadowOf(shop).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());

        // Pausing and resuming the launcher reloads its album, which now has the one saved picture
        // plus the extra row.
        launcher.pause().resume();
        RecyclerView album = list(launcher.get(), R.id.rv_album);
        assertEquals(1 + 1, album.getAdapter().getItemCount());
        assertNotNull(album.findViewHolderForAdapterPosition(1));
    }
}
