/*
 * Runs the collage-editing panel of GridActivity, a bottom sheet with Layout, Border and
 * Background tabs, and sends the user's choices to a CollageView. The constructor finds the views
 * in the activity, attaches the tab and seek bar listeners and fills the ratio list. init must
 * then be called with the CollageView and the photo count, which builds the layout-style and
 * background color lists. The chosen ratio is kept in mulX and mulY and is applied to the
 * CollageView again each time a new layout style rebuilds the grid.
 */
package minebex.girdpicture.photoframeart.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garbevio.huy.utils.AnimationUtils;
import com.garbevio.huy.utils.ConvertUtil;
import com.garbevio.huy.utils.UtilTouch;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.activity.GridActivity;
import minebex.girdpicture.photoframeart.adapter.ColorAdapter;
import minebex.girdpicture.photoframeart.adapter.IconAdapter;
import minebex.girdpicture.photoframeart.adapter.RatioAdapter;
import minebex.girdpicture.photoframeart.model.RatioImage;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;
import minebex.girdpicture.photoframeart.util.Utils;
import minebex.girdpicture.photoframeart.view.collage.CollageView;
import minebex.girdpicture.photoframeart.view.collage.pointlist.Collage;

public class CustomCollage {
    private GridActivity gridActivity;
    private CollageView mCollageView;
    private RelativeLayout _rootView;

    private TextView tv_collage_layout;
    private TextView tv_collage_border;
    private TextView tv_collage_background;
    private ImageView iv_done_custom_collage;

    private FrameLayout fr_collage_layout;
    private FrameLayout fr_collage_border;
    private FrameLayout fr_collage_background;

    private RecyclerView rv_ratio;
    private RecyclerView rv_layout;

    private int numberLayout = 0; // number of photos, selects the layout icon set
    private int[] palette;

    private ColorAdapter colorAdapter;

    /**
     * Width and height factors of the selected aspect ratio, starting at 1:1. They are kept here
     * because the layout-style handler writes them back into the CollageView after the grid is
     * recreated.
     */
    private int mulX = 1;
    private int mulY = 1;

    /**
     * bindView must run before initRecyclerViewRatio because it assigns rv_ratio. mCollageView
     * stays null until init or setCollageView, and the seek bar and color handlers check for that
     * null.
     */
    public CustomCollage(GridActivity gridActivity) {
        this.gridActivity = gridActivity;
        bindView();
        setListener();
        initRecyclerViewRatio();

    }

    /**
     * numberLayout is assigned before initRecyclerViewLayout because that method uses it as an
     * index. Calling init again builds new adapters that replace the old lists.
     */
    public void init(CollageView collageView, int numberChild) {
        mCollageView = collageView;
        numberLayout = numberChild;
        initRecyclerViewLayout();

        setupColorAdapter();

    }

    /**
     * Every listener reads mCollageView when its event fires, so after this swap, later seek bar,
     * color, ratio and layout events act on the new view without rebuilding any list.
     */
    public void setCollageView(CollageView cv) {
        this.mCollageView = cv;
    }

    /**
     * Returns early if the root view is missing or already visible, so the slide-up animation is
     * not replayed. Each time the panel opens, it starts on the Layout tab.
     */
    public void show() {
        if (_rootView == null || _rootView.getVisibility() == View.VISIBLE) {
            return;
        }
        AnimationUtils.slideToUp(_rootView);
        _rootView.bringToFront();
        resetView();
        tv_collage_layout.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
        fr_collage_layout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (_rootView == null) {
            return;
        }
        AnimationUtils.slideToDown(_rootView, null);
    }


    /**
     * The color row is looked up in the activity's own layout. Its entries come from the
     * color_items integer array in resources.
     */
    private void setupColorAdapter() {

        RecyclerView rvColorBg = gridActivity.findViewById(R.id.rv_collage_bg_color);
        palette = getContext().getResources().getIntArray(R.array.color_items);
        //set up list color
        rvColorBg.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        colorAdapter = new ColorAdapter(Utils.asList(palette));


        colorAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object data) {
                if (mCollageView != null) {
                    // Adapter items are the palette ints, so the click data is cast back to
                    // Integer and applied as the pattern paint color.
                    mCollageView.setPatternPaintColor((Integer) data);

                }
            }
        });
        rvColorBg.setAdapter(colorAdapter);


    }

    private void setListener() {

        tv_collage_layout = gridActivity.findViewById(R.id.tv_collage_layout);
        tv_collage_border = gridActivity.findViewById(R.id.tv_collage_border);
        tv_collage_background = gridActivity.findViewById(R.id.tv_collage_background);
        iv_done_custom_collage = gridActivity.findViewById(R.id.iv_done_custom_collage);

        fr_collage_layout = gridActivity.findViewById(R.id.fr_collage_layout);
        fr_collage_border = gridActivity.findViewById(R.id.fr_collage_border);
        fr_collage_background = gridActivity.findViewById(R.id.fr_collage_background);


        // Every tab handler follows the same steps: resetView clears all highlights and hides all
        // three frames, then this handler highlights its own tab and shows its frame. This keeps
        // exactly one section visible.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tv_collage_layout,
                (v, event) -> {
                    resetView();
                    tv_collage_layout.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
                    fr_collage_layout.setVisibility(View.VISIBLE);
                });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tv_collage_border,
                (v, event) -> {
                    resetView();
                    tv_collage_border.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
                    fr_collage_border.setVisibility(View.VISIBLE);
                });

        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(tv_collage_background,
                (v, event) -> {
                    resetView();
                    tv_collage_background.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
                    fr_collage_background.setVisibility(View.VISIBLE);
                });

        // The done button only hides the panel. Settings already take effect while the user moves
        // the controls.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(iv_done_custom_collage,
                (v, event) -> hide());


        SeekBar sbSize = gridActivity.findViewById(R.id.sb_size);
        TextView tv_size_per = gridActivity.findViewById(R.id.tv_size_per);

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The label shows the raw progress. The value passed to the view may be scaled
                // first.
                tv_size_per.setText(String.valueOf(progress));
                if (mCollageView != null) {
                    // The size is progress halved with integer division, so progress 40 and
                    // progress 41 both give 20. It is passed together with the view's current
                    // sizeMatrix.
                    mCollageView.setCollageSize(mCollageView.sizeMatrix, progress/2);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar sbSpace = gridActivity.findViewById(R.id.sb_space);
        TextView tv_space_per = gridActivity.findViewById(R.id.tv_space_per);

        sbSpace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tv_space_per.setText(String.valueOf(progress));

                if (mCollageView != null) {
                    // The padding is half the progress as a float, so progress 10 gives a padding
                    // of 5.0.
                    mCollageView.setPathPadding(progress * 0.5f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar sbCorner = gridActivity.findViewById(R.id.sb_corner);
        TextView tv_corner_per = gridActivity.findViewById(R.id.tv_corner_per);

        sbCorner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tv_corner_per.setText(String.valueOf(progress));

                if (mCollageView != null) {
                    // The corner radius is the progress value converted directly to a float, so
                    // progress 12 gives a radius of 12.0.
                    mCollageView.setCornerRadius(progress * 1.0f);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    /**
     * Clears the background of the three tabs and the done button, then hides all three frames.
     * Callers highlight one tab and show one frame afterwards.
     */
    private void resetView() {

        tv_collage_layout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        tv_collage_border.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        tv_collage_background.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        iv_done_custom_collage.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        fr_collage_layout.setVisibility(View.GONE);
        fr_collage_border.setVisibility(View.GONE);
        fr_collage_background.setVisibility(View.GONE);
    }


    private void bindView() {
       _rootView = gridActivity.findViewById(R.id.rootview_custom_collage);
        rv_ratio = gridActivity.findViewById(R.id.rv_layoutratio);
        rv_layout = gridActivity.findViewById(R.id.rv_layoutstyle);
    }
    /**
     * Builds a fixed list of twelve ratios. Some values appear twice under different labels, such
     * as 9:16 for "Ins Story" and "9:16". Fb Cover uses the pixel pair 820x462 rather than a
     * reduced fraction.
     */
    private void initRecyclerViewRatio() {
        final List<RatioImage> ratioS = new ArrayList<>();
        ratioS.add(new RatioImage(1, 1, "Ins 1:1"));
        ratioS.add(new RatioImage(4, 5, "Ins 4:5"));
        ratioS.add(new RatioImage(9, 16, "Ins Story"));
        ratioS.add(new RatioImage(3, 2, "Fb Post"));
        ratioS.add(new RatioImage(820, 462, "Fb Cover"));

        ratioS.add(new RatioImage(5, 4, "5:4"));
        ratioS.add(new RatioImage(3, 4, "3:4"));
        ratioS.add(new RatioImage(2, 3, "2:3"));
        ratioS.add(new RatioImage(3, 2, "3:2"));

        ratioS.add(new RatioImage(9, 16, "9:16"));
        ratioS.add(new RatioImage(16, 9, "16:9"));
        ratioS.add(new RatioImage(1, 2, "1:2"));

        rv_ratio.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        final RatioAdapter ratioAdapter = new RatioAdapter(ratioS);
        ratioAdapter.openLoadAnimation();

        ratioAdapter.setListner(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object data) {
                // Stores the chosen ratio locally and in the CollageView, then recomputes the
                // shapes against the screen size from MyConfig. The local copy lets a later layout
                // change reapply the same ratio.
                RatioImage ratioImage = (RatioImage) data;
                mulX = ratioImage.getrX();
                mulY = ratioImage.getrY();
                mCollageView.mulX = mulX;
                mCollageView.mulY = mulY;
                mCollageView.updateShapeListForRatio(MyConfig.SCREENWIDTH, MyConfig.SCREENHEIGHT);
            }
        });
        ratioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter,
                                    View view, int i) {

            }
        });


        rv_ratio.setAdapter(ratioAdapter);

    }

    private void initRecyclerViewLayout() {
        // Picks the icon set that matches the photo count. numberLayout must be a valid index into
        // Collage.collageIconArray.
        final int[] layoutStyle = Collage.collageIconArray[numberLayout];
        rv_layout.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        final IconAdapter layoutStylePhotoAdapter =
                new IconAdapter(IconAdapter.asList(layoutStyle), ConvertUtil.dpToPx(getContext(), 50));
        layoutStylePhotoAdapter.openLoadAnimation();

        layoutStylePhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The order matters. The style index is set and the new selection is redrawn, then
                // createGridImage(false) rebuilds the grid. Only after that is the stored ratio
                // written to mCollageView and the shapes recomputed, so the new layout keeps the
                // ratio the user chose.
                gridActivity.setNumberStyle(i);
                layoutStylePhotoAdapter.setPosition(i);
                layoutStylePhotoAdapter.notifyDataSetChanged();

                gridActivity.createGridImage(false);
                mCollageView.mulX = mulX;
                mCollageView.mulY = mulY;
                mCollageView.updateShapeListForRatio(MyConfig.SCREENWIDTH, MyConfig.SCREENHEIGHT);

            }
        });
        rv_layout.setAdapter(layoutStylePhotoAdapter);
    }

    /**
     * The application context is used for resources, layout managers and dp conversion, while view
     * lookups go through gridActivity itself.
     */
    private Context getContext(){
        return gridActivity.getApplicationContext();
    }
}
