/*
 * Controls GridActivity's grid editing panel: a close icon, a colour row that can be toggled, and
 * tool buttons that act on the selected cell of the CollageView given to init. The tools do
 * nothing until init has been called. Picking a colour swaps the selected cell's picture for a
 * solid bitmap, keeping the cell's first picture in mBitmap so the transparent entry can put it
 * back. Deleting a cell shifts those saved pictures so they stay aligned with the cell indexes,
 * and hide clears the shape selection before sliding the panel down.
 */
package minebex.girdpicture.photoframeart.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbevio.huy.utils.AnimationUtils;
import com.garbevio.huy.utils.UtilTouch;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.activity.GridActivity;
import minebex.girdpicture.photoframeart.adapter.Color2Adapter;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;
import minebex.girdpicture.photoframeart.util.Utils;
import minebex.girdpicture.photoframeart.view.collage.CollageView;
import minebex.girdpicture.photoframeart.view.collage.Shape;

public class CustomGrid {

    private GridActivity gridActivity;
    private FrameLayout _rootView;
    private ImageView iv_hide_custom_grid;
    private RecyclerView rv_color_grid;
    private LinearLayout toolDelete;
    private LinearLayout toolColor;
    private LinearLayout toolInside;
    private LinearLayout toolFill;
    private LinearLayout toolLeft;
    private LinearLayout toolRight;
    private LinearLayout toolHorizontal;
    private LinearLayout toolVertical;
    /**
     * Colours read from R.array.color_items; the colour row shows them after a leading transparent
     * entry.
     */
    private int[] palette;

    private Color2Adapter colorBgAdapter;
    /**
     * Set by init; the tool handlers return early while it is null, and the colour and delete
     * paths read its shapeIndex as the selected cell.
     */
    private CollageView mCollageView;
    /**
     * The picture each cell had before its first colour fill, by cell index (at most nine cells).
     */
    private Bitmap[] mBitmap = new Bitmap[9];

    /**
     * The layout with these ids must already be set on the activity; the colour row and touch
     * handlers are ready here, before init supplies the collage.
     */
    public CustomGrid(GridActivity gridActivity) {
        this.gridActivity = gridActivity;
        bindView();
        setupColorBackgroundAdapter();
        setListener();
    }

    public void init(CollageView mCollageView) {
        this.mCollageView = mCollageView;
    }

    private void setupColorBackgroundAdapter() {
        palette = getContext().getResources().getIntArray(R.array.color_items);
        this.rv_color_grid.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<Integer> colorList = new ArrayList<>();
        // Position 0 of the row is fully transparent white, which the click handler treats as a
        // restore rather than a fill.
        colorList.add(Color.parseColor("#00FFFFFF"));
        colorList.addAll(Utils.asList(this.palette));
        this.colorBgAdapter = new Color2Adapter(colorList);
        this.colorBgAdapter.setListener(new OnItemClickListner() {

            @Override
            public void onItemClick(View view, Object item) {
                int color = (int) item;
                // the transparent entry restores the bitmap the selected cell had before its first
                // color fill
                if (color == Color.parseColor("#00FFFFFF")) {
                    // A cell that was never filled has no saved picture, so choosing transparent
                    // leaves it unchanged.
                    if (mBitmap[mCollageView.shapeIndex] != null) {
                        gridActivity.changeBitmapCurrentGrid(mBitmap[mCollageView.shapeIndex]);
                    }
                } else {
                    Log.e("LUKA", "onItemClick "+color);
                    // The picture is saved only on the first fill: after photo, then red, then
                    // blue, the slot still holds the photo, so transparent brings back the photo,
                    // not red. A restore does not clear the slot, so later fills keep that same
                    // photo.
                    if (mBitmap[mCollageView.shapeIndex] == null){
                        mBitmap[mCollageView.shapeIndex] = gridActivity.getBitmapCurrentGrid();
                    }
                    // Each fill is a new 1200×1200 ARGB_8888 bitmap, 4 bytes a pixel, so 5,760,000
                    // bytes painted in one colour.
                    Bitmap bmp = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
                    bmp.eraseColor(color);
                    gridActivity.changeBitmapCurrentGrid(bmp);
                }
            }
        });
        this.rv_color_grid.setAdapter(this.colorBgAdapter);
    }

    private Context getContext() {
        return gridActivity.getApplicationContext();
    }

    public void show() {
        // Does nothing when the panel is already visible; runOnUiThread lets show be called from
        // any thread, and bringToFront draws the panel above its siblings.
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            gridActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToUp(_rootView);
                    _rootView.bringToFront();
                }
            });
        }
    }

    public void hide() {

        // Clears the collage's shape selection without notifying anyone, then posts the slide-down
        // to the UI thread.
        if (mCollageView != null) {
            mCollageView.unselectShapesSilently();
        }

        if (_rootView != null) {
            gridActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToDown(_rootView, null);

                }
            });
        }
    }

    /**
     * Delete opens a confirmation, colour toggles the row between visible and gone, and the
     * remaining six tools each pass one Shape constant to setShapeScaleMatrix for the selected
     * cell.
     */
    private void setListener() {
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(iv_hide_custom_grid, (v, event) -> hide());

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolDelete, (v, event) -> {
            if (mCollageView == null) {
                return;
            }
            createDeleteDialog();
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolColor, (v, event) -> {
            if (mCollageView == null) {
                return;
            }
            if (rv_color_grid.getVisibility() == View.GONE) {
                rv_color_grid.setVisibility(View.VISIBLE);
            } else {
                rv_color_grid.setVisibility(View.GONE);
            }
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolInside, (v, event) -> {
            if (mCollageView == null) {
                return;
            }
            mCollageView.setShapeScaleMatrix(Shape.SCALE_INSIDE);
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolFill, (v, event) -> {
            if (mCollageView == null) {
                return;
            }
            mCollageView.setShapeScaleMatrix(Shape.SCALE_FILL);
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolLeft, (v, event) -> {
            if (mCollageView == null) {
                return;
            }
            mCollageView.setShapeScaleMatrix(Shape.ROTATE_LEFT);
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolRight, (v, event) -> {
            if (mCollageView == null) {
                return;
            }
            mCollageView.setShapeScaleMatrix(Shape.ROTATE_RIGHT);
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolHorizontal, (v, event) -> {
            if (mCollageView == null) {
                return;
            }
            mCollageView.setShapeScaleMatrix(Shape.FLIP_HORIZONTAL);
        });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(toolVertical, (v, event) -> {
            if (mCollageView == null) {
                return;
            }
            mCollageView.setShapeScaleMatrix(Shape.FLIP_VERTICAL);
        });
    }

    /**
     * Refuses with a toast when the first layout has a single shape left; it reads mCollageView
     * without a null check, so init must have run, which the toolDelete handler ensures.
     */
    public void createDeleteDialog() {
        if (mCollageView.shapeLayoutList.get(0).shapeArr.length == 1) {
            gridActivity.showToast(gridActivity.getString(R.string.strCanNotDel));
            return;
        }
        final AlertDialog.Builder alt_bld = new AlertDialog.Builder(gridActivity);
        alt_bld.setTitle(gridActivity.getString(R.string.strDeleteShape));
        alt_bld.setMessage("Click yes to delete!").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // The cells after the deleted one move down one index, and so do their pictures.
                int index = mCollageView.shapeIndex;
                gridActivity.deleteShapeInCollageView();
                System.arraycopy(mBitmap, index + 1, mBitmap, index, mBitmap.length - index - 1);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alt_bld.create().show();
    }

    /**
     * findViewById gives null for ids missing from the layout; only _rootView is checked for null
     * later.
     */
    private void bindView() {
        iv_hide_custom_grid = gridActivity.findViewById(R.id.iv_hide_custom_grid);
        _rootView = gridActivity.findViewById(R.id.rootview_custom_grid);

        this.toolDelete = gridActivity.findViewById(R.id.toolDelete);
        this.toolColor = gridActivity.findViewById(R.id.toolColor);
        this.toolFill = gridActivity.findViewById(R.id.toolFill);
        this.toolInside = gridActivity.findViewById(R.id.toolInside);
        this.toolLeft = gridActivity.findViewById(R.id.toolLeft);
        this.toolRight = gridActivity.findViewById(R.id.toolRight);
        this.toolHorizontal = gridActivity.findViewById(R.id.toolHorizontal);
        this.toolVertical = gridActivity.findViewById(R.id.toolVertical);
        this.rv_color_grid = gridActivity.findViewById(R.id.rv_color_grid);
    }
}
