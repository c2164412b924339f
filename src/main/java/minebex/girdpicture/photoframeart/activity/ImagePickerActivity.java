/*
 * Lets the user tap one photo from the device's albums and returns its path to the caller as the
 * activity result. setupAlbums builds the horizontal album strip and the three-column photo grid,
 * and ImageSelectionActivity reuses it. The album names come from the application object, and
 * tapping an album refills the grid's adapter. The grid's item listener, set by each caller,
 * decides what a photo tap does.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbevio.huy.baseads.base.BaseActivityCompat;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.MyApplication;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.adapter.AlbumAdapterById;
import minebex.girdpicture.photoframeart.adapter.ImageByAlbumAdapter;
import minebex.girdpicture.photoframeart.model.ImageData;

/**
 * Picks one photo from the device's albums; returns its path in the extra "path".
 */
public class ImagePickerActivity extends BaseActivityCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.pick_photo);
        // The layout is shared with the multi-photo selection screen, and a single pick needs
        // neither its next button nor its selected strip, so both are hidden.
        findViewById(R.id.btn_next).setVisibility(View.GONE);
        findViewById(R.id.ll_selected).setVisibility(View.GONE);
        ImageByAlbumAdapter imageAdapter = setupAlbums(this);
        imageAdapter.setMyListener((view, item) -> {
            // The first tapped photo ends the pick at once: its path goes back with RESULT_OK and
            // the activity closes, so each launch returns at most one photo.
            setResult(RESULT_OK, new Intent().putExtra("path", ((ImageData) item).imagePath));
            finish();
        });
    }

    /**
     * Lists the albums in rv_album and the tapped album's photos in rv_image, the first album at
     * start; returns the photos' adapter.
     */
    static ImageByAlbumAdapter setupAlbums(Activity activity) {
        final MyApplication application = MyApplication.getInstance();
        // The first album is read only when the list is non-empty, so with no albums the grid
        // adapter gets null instead of failing on get(0).
        final List<String> albums = application.getAllAlbum();
        RecyclerView rvImage = activity.findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(activity, 3));
        // A list of its own: replaceData refills it, and the application's albums stay as listed.
        final ImageByAlbumAdapter imageAdapter = new ImageByAlbumAdapter(albums.isEmpty() ? null
                : new ArrayList<>(application.getImageByAlbum(albums.get(0))));
        rvImage.setAdapter(imageAdapter);

        RecyclerView rvAlbum = activity.findViewById(R.id.rv_album);
        rvAlbum.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        final AlbumAdapterById albumAdapter = new AlbumAdapterById(albums);
        albumAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks the tapped album in the strip, then refills the grid with that album's photos.
            // position indexes the same albums list the strip adapter was built from.
            albumAdapter.setPosition(position);
            imageAdapter.replaceData(application.getImageByAlbum(albums.get(position)));
        });
        rvAlbum.setAdapter(albumAdapter);
        return imageAdapter;
    }
}
