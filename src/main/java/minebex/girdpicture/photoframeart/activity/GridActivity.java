/*
 * onCreate builds the two panels and the collage, and wires the collage and save buttons.
 * createGridImage decodes every selected photo from MyApplication and builds a CollageView sized
 * to the screen stored in MyConfig; later layout changes only set numberStyle and redraw.
 * CollageView reports taps through the OnDoubleTapInShape callbacks. Selecting a cell shows the
 * cell panel, double tapping opens ImagePickerActivity, and onActivityResult puts the picked path
 * into that cell. saveAndFinish and confirmLeave are shared with EditActivity.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbevio.huy.baseads.base.BaseActivityCompat;
import com.garbevio.huy.utils.UtilTouch;

import java.io.File;
import java.util.List;

import minebex.girdpicture.photoframeart.MyApplication;
import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.dialog.ConfirmDialogAds;
import minebex.girdpicture.photoframeart.model.ImageData;
import minebex.girdpicture.photoframeart.util.FileUtil;
import minebex.girdpicture.photoframeart.view.CustomCollage;
import minebex.girdpicture.photoframeart.view.CustomGrid;
import minebex.girdpicture.photoframeart.view.collage.CollageView;
import minebex.girdpicture.photoframeart.view.collage.UtilityBitmap;

/**
 * The collage editor: the selected photos in a CollageView, with the collage panel (layout, ratio,
 * border, background) and the cell panel (CustomGrid) for the selected cell.
 */
public class GridActivity extends BaseActivityCompat implements CollageView.OnDoubleTapInShape {
    /**
     * Request code for the photo picker, checked in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 55;
    private static final int MAX_PHOTO_SIZE = 1200;
    private CollageView mCollageView;
    private CustomCollage customCollage;
    private CustomGrid customGrid;
    /**
     * Index of the shown layout among the layouts for the current photo count.
     */
    private int numberStyle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        customCollage = new CustomCollage(this);
        customGrid = new CustomGrid(this);
        createGridImage(true);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_collage), (v, event) -> customCollage.show());
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_save), (v, event) -> save());
    }

    public void setNumberStyle(int numberStyle) {
        // Only stores the index; createGridImage(false) must follow to show it.
        this.numberStyle = numberStyle;
    }

    /**
     * Shows layout numberStyle; with create, first builds the CollageView from the selected
     * photos and hands it to the panels.
     */
    public void createGridImage(boolean create) {
        if (create) {
            List<ImageData> selected = MyApplication.getInstance().getSelectedImages();
            // One bitmap per selected photo, in selection order.
            Bitmap[] bitmaps = new Bitmap[selected.size()];
            for (int i = 0; i < bitmaps.length; i++) {
                bitmaps[i] = UtilityBitmap.decodeFile(selected.get(i).imagePath, MAX_PHOTO_SIZE, false);
            }
            mCollageView = new CollageView(this, MyConfig.SCREENWIDTH, MyConfig.SCREENHEIGHT, bitmaps);
            mCollageView.mMaxSizeForDimension = MAX_PHOTO_SIZE;
            mCollageView.setOnListenerDoubleTap(this);
            FrameLayout container = findViewById(R.id.fr_collage_container);
            // The container is cleared first, so a rebuild replaces the old collage instead of
            // stacking on it.
            container.removeAllViews();
            container.addView(mCollageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The collage panel gets the photo count so it can list layouts for that many photos.
            customCollage.init(mCollageView, bitmaps.length);
            customGrid.init(mCollageView);
        }
        // Without create, this relies on the CollageView built by the earlier call from onCreate.
        mCollageView.setCurrentCollageIndex(numberStyle);
        mCollageView.invalidate();
    }

    /**
     * The photo of the selected cell.
     */
    public Bitmap getBitmapCurrentGrid() {
        // Reads the shape at shapeIndex in the current layout, so a cell must be selected.
        return mCollageView.shapeLayoutList.get(mCollageView.currentCollageIndex).shapeArr[mCollageView.shapeIndex].getBitmap();
    }

    public void changeBitmapCurrentGrid(Bitmap bitmap) {
        mCollageView.changeBitmapCurrentShape(bitmap);
    }

    /**
     * Deletes the selected cell; the collage panel then lists the layouts of the new count.
     */
    public void deleteShapeInCollageView() {
        mCollageView.deleteBitmap(mCollageView.shapeIndex, MyConfig.SCREENWIDTH, MyConfig.SCREENHEIGHT);
        customGrid.hide();
        numberStyle = 0;
        // The new count is read from the first layout after deletion. Deleting one of 4 photos
        // lists the layouts for 3, and numberStyle 0 picks the first of them.
        customCollage.init(mCollageView, mCollageView.shapeLayoutList.get(0).shapeArr.length);
    }

    @Override
    public void onDoubleTapShape(int index) {
        // A negative index means no cell, so the picker opens only for a real one.
        if (index >= 0) {
            changeActivity(ImagePickerActivity.class, REQUEST_PHOTO);
        }
    }

    @Override
    public void onSelectedShape(int index) {
        customGrid.show();
    }

    @Override
    public void onUnselectedShape() {
        customGrid.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skipped if the cell was deselected meanwhile; the picker returns the file path in the
        // path extra.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && mCollageView.shapeIndex >= 0) {
            mCollageView.onChangePhoto(Uri.fromFile(new File(data.getStringExtra("path"))));
        }
    }

    private void save() {
        // The collage is rendered at the screen size from MyConfig.
        saveAndFinish(this, mCollageView.saveBitmap(MyConfig.SCREENWIDTH, MyConfig.SCREENHEIGHT, null));
    }

    @Override
    public void onBackPressed() {
        confirmLeave(this, this::save);
    }

    /**
     * Saves an editor's picture into the output folder and closes the editor with RESULT_OK.
     */
    static void saveAndFinish(Activity editor, Bitmap picture) {
        FileUtil.saveBitmap(editor, picture);
        // The result is set before finish so the caller receives RESULT_OK.
        editor.setResult(RESULT_OK);
        editor.finish();
    }

    /**
     * Back in an editor asks first: yes saves, discard leaves, cancel stays.
     */
    static void confirmLeave(final Activity editor, final Runnable save) {
        // Yes runs the editor's own save, so each editor keeps its own way of rendering its
        // picture.
        new ConfirmDialogAds(editor, false).setmIConfirm(new ConfirmDialogAds.IConfirm() {
            @Override
            public void onYes() {
                save.run();
            }

            @Override
            public void onDiscard() {
                editor.finish();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
}
