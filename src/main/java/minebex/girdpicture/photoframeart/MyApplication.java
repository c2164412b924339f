/*
 * Sets the static instance and the screen size on start, then holds state shared between screens.
 * getAllAlbum rebuilds the album map from MediaStore, and the selection list gathers the photos
 * chosen for a collage. getInstance returns null until onCreate has run. Each add or remove in the
 * selection also moves that photo's imageCount, so a photo picked twice counts 2.
 */
package minebex.girdpicture.photoframeart;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.garbevio.huy.baseads.base.BaseApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import minebex.girdpicture.photoframeart.model.ImageData;

/**
 * Holds the device's photo albums and the photos selected for a collage.
 */
public class MyApplication extends BaseApplication {
    private static MyApplication instance;
    private final Map<String, ArrayList<ImageData>> albums = new LinkedHashMap<>();
    private final ArrayList<ImageData> selectedImages = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen size is read back through MyConfig, for example to size the collage in
        // GridActivity.
        MyConfig.SCREENWIDTH = metrics.widthPixels;
        MyConfig.SCREENHEIGHT = metrics.heightPixels;
    }

    /**
     * Reads the albums from MediaStore, newest photos first, and returns their keys. Without a
     * media provider there are no albums.
     */
    public List<String> getAllAlbum() {
        // Previous results are dropped, so each call reflects the current MediaStore contents.
        albums.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Photos come newest-modified first. The LinkedHashMap keeps albums in first-seen order,
        // so the album holding the newest photo comes first, and each album's photos stay newest
        // first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageData imageData = new ImageData();
                // Column indices follow the projection: 0 is the path, 1 the album id, 2 the album
                // name.
                imageData.imagePath = cursor.getString(0);
                imageData.folderName = cursor.getString(2);
                String key = cursor.getString(1);
                if (!albums.containsKey(key)) {
                    albums.put(key, new ArrayList<ImageData>());
                }
                albums.get(key).add(imageData);
            }
            cursor.close();
        }
        // Returns a copy of the keys, which are album ids for use with getImageByAlbum.
        return new ArrayList<>(albums.keySet());
    }

    public ArrayList<ImageData> getImageByAlbum(String key) {
        // Returns the stored list itself, or null for an id that the last getAllAlbum did not
        // read.
        return albums.get(key);
    }

    public ArrayList<ImageData> getSelectedImages() {
        // Returns the live list, not a copy; changes made through it skip the imageCount
        // bookkeeping.
        return selectedImages;
    }

    public void addSelectedImage(ImageData imageData) {
        selectedImages.add(imageData);
        imageData.imageCount++;
    }

    public void removeSelectedImage(int position) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < selectedImages.size()) {
            selectedImages.remove(position).imageCount--;
        }
    }
}
