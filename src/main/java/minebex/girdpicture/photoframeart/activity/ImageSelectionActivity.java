/*
 * Collects several photos for a collage in the application's shared selected-images list, then
 * opens GridActivity. ImagePickerActivity.setupAlbums builds the album grid, and a horizontal
 * strip shows the current selection. A tap in either list refreshes the other, since both draw on
 * the shared selection. A successful result from GridActivity is passed straight back, and this
 * screen closes.
 */
package minebex.girdpicture.photoframeart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garbevio.huy.baseads.base.BaseActivityCompat;
import com.garbevio.huy.utils.UtilTouch;

import java.util.ArrayList;

import minebex.girdpicture.photoframeart.MyApplication;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.adapter.ImageByAlbumAdapter;
import minebex.girdpicture.photoframeart.adapter.SelectedImageAdapter;

/**
 * Picks up to nine photos for a collage, then opens GridActivity with them.
 */
public class ImageSelectionActivity extends BaseActivityCompat {
    /**
     * Request code that links GridActivity's result back to onActivityResult.
     */
    private static final int REQUEST_GRID = 44;
    /**
     * Paths of photos that were selected before this screen opened, while isForFirst is set.
     */
    public static boolean isForFirst = false;
    public static ArrayList<String> tempImage = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        final MyApplication application = MyApplication.getInstance();
        // The selection is cleared only on a fresh start. After the activity is recreated, for
        // example on rotation, the selection is kept, so picked photos survive.
        if (savedInstanceState == null) {
            application.getSelectedImages().clear();
        }
        final ImageByAlbumAdapter imageAdapter = ImagePickerActivity.setupAlbums(this);

        RecyclerView rvSelected = findViewById(R.id.rv_selected);
        rvSelected.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final SelectedImageAdapter selectedAdapter = new SelectedImageAdapter(application.getSelectedImages());
        selectedAdapter.setOnItemClickListner((view, item) -> imageAdapter.notifyDataSetChanged());
        rvSelected.setAdapter(selectedAdapter);
        imageAdapter.setMyListener((view, item) -> selectedAdapter.notifyDataSetChanged());

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_next), (v, event) -> {
            // Next is refused with a toast while nothing is selected, so GridActivity never opens
            // with an empty selection.
            if (application.getSelectedImages().isEmpty()) {
                showToast(getString(R.string.select_photos_first));
            } else {
                changeActivity(GridActivity.class, REQUEST_GRID);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the grid closes this screen and reports success upward. A cancel
        // returns here with the selection intact.
        if (requestCode == REQUEST_GRID && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
