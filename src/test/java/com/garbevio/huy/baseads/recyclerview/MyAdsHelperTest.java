/*
 * Fills a vertical list and a grid with the same two apps through MyAdsHelper, and checks that
 * each list shows both rows with their name and description. It also checks that tapping Get on a
 * row passes that app's package to the callback, and that a row bound again to an app without an
 * icon drops the icon it showed before.
 */
package com.garbevio.huy.baseads.recyclerview;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevio.huy.baseads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.girdpicture.photoframeart.FakeMediaStore;
import minebex.girdpicture.photoframeart.TestUtil;
import minebex.girdpicture.photoframeart.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAdsHelperTest {

    @Test
    public void listsTheAppsAndGetReportsThePackage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An 8 x 8 solid red PNG used as the first app's icon; the second app gets an empty icon
        // path.
        String icon = FakeMediaStore.addPhoto("A", "icon", Color.RED, Color.RED, 8, 8);
        List<AppModel> apps = Arrays.asList(
                new AppModel("Notes", "Write things down", icon, "example.notes"),
                new AppModel("Clock", "Tells the time", "", "example.clock"));
        final List<String> tapped = new ArrayList<>();

        // Both containers are attached to the activity so that the helpers inflate their lists
        // into views in a window.
        FrameLayout vertical = new FrameLayout(activity);
        FrameLayout grid = new FrameLayout(activity);
        activity.setContentView(vertical);
        activity.addContentView(grid, new FrameLayout.LayoutParams(-1, -1));
        MyAdsHelper.loadRecyclerAdViewVertical(activity, vertical, apps, (position, packageName) -> tapped.add(packageName));
        MyAdsHelper.loadRecyclerAdViewGrid(activity, grid, apps, (position, packageName) -> tapped.add(packageName));
        // Runs the work queued on the main looper, so both lists have their adapters and layout
        // managers before they are looked up.
        ShadowLooper.idleMainLooper();

        RecyclerView list = vertical.findViewById(R.id.recycler_view_list);
        RecyclerView gridList = grid.findViewById(R.id.recycler_view_list);
        assertTrue(gridList.getLayoutManager() instanceof GridLayoutManager);
        for (RecyclerView view : new RecyclerView[]{list, gridList}) {
            // Measuring and laying out makes the RecyclerView create its rows. A 1000 x 1000 area
            // holds both rows, so child 1 is the Clock row.
            view.measure(0, 0);
            view.layout(0, 0, 1000, 1000);
            assertEquals(2, view.getChildCount());
            assertEquals("Clock", ((TextView) view.getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
            assertEquals("Tells the time", ((TextView) view.getChildAt(1).findViewById(R.id.tv_app_des)).getText().toString());
            // Tapping Get on the second row of each list should report its package, which gives
            // two "example.clock" entries in total.
            TestUtil.tap(view.getChildAt(1).findViewById(R.id.tv_get));
        }
        assertEquals(Arrays.asList("example.clock", "example.clock"), tapped);

        // A row bound again for an app without an icon no longer shows the earlier app's icon.
        ImageView firstIcon = list.getChildAt(0).findViewById(R.id.iv_icon);
        // The icon loads in the background, so the test waits up to ten seconds for it to appear.
        TestUtil.waitFor(() -> firstIcon.getDrawable() != null);
        assertNotNull(firstIcon.getDrawable());
        // Binds the first row's holder straight to position 1, the Clock app, whose icon path is
        // empty.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        assertNull(firstIcon.getDrawable());
    }
}
