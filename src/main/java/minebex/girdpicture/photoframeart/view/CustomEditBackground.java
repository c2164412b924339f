/*
 * Lets the user replace the background image of EditActivity with a blurred photo, a solid color,
 * a gradient, a tiled pattern, a picked image or plain white, from a panel inside the edit screen.
 * A menu scroll view opens one sub-panel at a time (blur, color, gradient or pattern), and the
 * done and close buttons either return to that menu or slide the whole panel away. Blurring runs
 * NativeStackBlur on either the activity's original bitmap or mBitmapBg, at a radius driven by the
 * seek bar. Image picking goes through startActivityForResult with two request codes, and the
 * returned Intent is loaded with Glide by loadPickedBackground or loadPickedBlurBackground.
 */
package minebex.girdpicture.photoframeart.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.commit451.nativestackblur.NativeStackBlur;
import com.garbevio.huy.roundedimageview.RoundedImageView;
import com.garbevio.huy.utils.AnimationUtils;
import com.garbevio.huy.utils.UtilTouch;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.activity.EditActivity;
import minebex.girdpicture.photoframeart.adapter.ColorAdapter;
import minebex.girdpicture.photoframeart.adapter.GradientAdapter;
import minebex.girdpicture.photoframeart.adapter.PatternAdapter;
import minebex.girdpicture.photoframeart.model.GradientModel;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;
import minebex.girdpicture.photoframeart.util.Utils;

public class CustomEditBackground {
    private EditActivity editActivity;
    private View _rootView;
    /**
     * Starts at 10, so thumbnail taps and picked blur images are blurred before the seek bar is
     * ever touched; afterwards it holds half the seek-bar progress.
     */
    private int blurRadius = 10;
    private FrameLayout layout_bg_blur;
    private TextView tvTitle;
    private RoundedImageView iv_blur_image1, iv_blur_image2;
    private SeekBar sb_blur_radius;
    private RecyclerView rv_bg_color;
    private RecyclerView rv_bg_gradient;
    private RecyclerView rv_bg_pattern;
    private HorizontalScrollView scrollview_background;
    /**
     * Source for the second blur thumbnail and, unless the first one is chosen, for the seek-bar
     * blur. It is set by init, loadPickedBackground and loadPickedBlurBackground, and always holds
     * an unblurred image, so re-blurring never stacks blur on blur.
     */
    private Bitmap mBitmapBg;
    /**
     * Whether the blur shown comes from the edited photo (the first thumbnail) rather than from
     * mBitmapBg, so the seek bar re-blurs the same source.
     */
    private boolean blurEditedPhoto;

    /**
     * Request codes passed to startActivityForResult, so the activity's onActivityResult can tell
     * the plain background pick from the blur pick.
     */
    public static final int PICK_IMAGE_BACKGROUND = 200, PICK_IMAGE_BLUR = 201;
    /**
     * Colors read from R.array.color_items and handed to ColorAdapter as a list; a click returns
     * one of these ints as an Integer.
     */
    private int[] palette;
    private ColorAdapter colorAdapter;


    /**
     * bindView must run first, because setListener and the three setup methods use the view fields
     * it fills. The Glide load is asynchronous, so the first blur thumbnail stays empty until the
     * 200x200 copy of the edited image arrives.
     */
    public CustomEditBackground(EditActivity editActivity) {
        this.editActivity = editActivity;
        bindView();
        setListener();
        Glide.with(editActivity).asBitmap().load(editActivity.getUriImage()).apply(new RequestOptions().override(200, 200)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iv_blur_image1.setImageBitmap(resource);
            }
        });
        setupColorAdapter();
        setupGradientAdapter();
        setupPatternAdapter();
    }

    private void setupColorAdapter() {
        palette = getContext().getResources().getIntArray(R.array.color_items);
        rv_bg_color.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(Utils.asList(palette));
        colorAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object item) {
                // Each click allocates a new 1000x1000 ARGB_8888 bitmap, that is 1000 * 1000 * 4 =
                // 4,000,000 bytes. A solid fill looks the same under any scale type, so the scale
                // type is left unchanged.
                Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor((Integer) item);
                editActivity.getIvBackground().setImageBitmap(bitmap);

            }
        });
        rv_bg_color.setAdapter(colorAdapter);
    }

    private void setupGradientAdapter() {
        List<GradientModel> gradientModelList = new ArrayList<>();

        // Each model gets two or three hex color strings, and getColors later hands them to
        // GradientDrawable as an int array.
        gradientModelList.add(new GradientModel(new String[]{"#ee9ca7", "#ffdde1"}));
        gradientModelList.add(new GradientModel(new String[]{"#C6FFDD", "#FBD786", "#f7797d"}));
        gradientModelList.add(new GradientModel(new String[]{"#12c2e9", "#c471ed", "#f7797d"}));
        gradientModelList.add(new GradientModel(new String[]{"#f12711", "#f5af19"}));
        gradientModelList.add(new GradientModel(new String[]{"#DA4453", "#89216B"}));
        gradientModelList.add(new GradientModel(new String[]{"#F2994A", "#F2C94C"}));
        gradientModelList.add(new GradientModel(new String[]{"#3494E6", "#EC6EAD"}));
        gradientModelList.add(new GradientModel(new String[]{"#BA5370", "#F4E2D8"}));
        gradientModelList.add(new GradientModel(new String[]{"#11998e", "#38ef7d"}));
        gradientModelList.add(new GradientModel(new String[]{"#FFE000", "#799F0C"}));
        gradientModelList.add(new GradientModel(new String[]{"#AAFFA9", "#11FFBD"}));
        gradientModelList.add(new GradientModel(new String[]{"#40E0D0", "#FF8C00", "#FF0080"}));




        rv_bg_gradient.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        GradientAdapter gradientAdapter = new GradientAdapter(gradientModelList);
        gradientAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object item) {
                GradientModel model = (GradientModel) item;
                int[] colors = model.getColors();
                GradientDrawable.Orientation orientation = model.getOrientation();
                // GradientDrawable spreads the colors evenly along the model's orientation and
                // scales to the view's bounds, so no bitmap is allocated for gradients.
                GradientDrawable gd = new GradientDrawable(orientation, colors);
                editActivity.getIvBackground().setImageDrawable(gd);
            }
        });
        rv_bg_gradient.setAdapter(gradientAdapter);

    }

    private void setupPatternAdapter() {
        rv_bg_pattern.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Mipmap ids are wrapped into a list for the adapter, and a click passes the tapped id
        // back as an Integer. The trailing comma is legal in a Java array initializer.
        PatternAdapter patternAdapter = new PatternAdapter(Utils.asList(new int[]{
                R.mipmap.p6a,
                R.mipmap.p6b,
                R.mipmap.p6c,
                R.mipmap.p20a,
                R.mipmap.p20b,
                R.mipmap.p20c,
                R.mipmap.p26a,
                R.mipmap.p26b,
                R.mipmap.p26c,
                R.mipmap.p56a,
                R.mipmap.p56b,
                R.mipmap.p56c,
                R.mipmap.p72a,
                R.mipmap.p72b,
                R.mipmap.p72c,
                R.mipmap.p76a,
                R.mipmap.p76b,
                R.mipmap.p76c,
                R.mipmap.p80a,
                R.mipmap.p80b,
                R.mipmap.p80c,


        }));
        patternAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object item) {
                Resources res = editActivity.getResources();
                // The loaded drawable only serves as a null check; the displayed image is the
                // separate 1000x1000 bitmap from Utils.getTitleBitmap, stretched by FIT_XY to the
                // view.
                Drawable photo = res.getDrawable((Integer) item);
                if (photo != null) {
                    editActivity.getIvBackground().setScaleType(ImageView.ScaleType.FIT_XY);
                    editActivity.getIvBackground().setImageBitmap(Utils.getTitleBitmap(getContext(), (Integer) item, 1000, 1000));
                }
            }
        });
        rv_bg_pattern.setAdapter(patternAdapter);

    }

    /**
     * Stores the reference as given, so the caller's bitmap becomes the second blur source and the
     * seek-bar source.
     */
    public void init(Bitmap mBitmapBg) {
        this.mBitmapBg = mBitmapBg;
    }

    private void setListener() {
        //back to the menu, or hide view
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_rootView.findViewById(R.id.iv_done_custom_bg), (view, event) -> {

            // Done and close behave identically. A GONE menu means a sub-panel is open, so the
            // menu comes back and every sub-panel is hidden; otherwise the whole panel slides
            // away.
            if (scrollview_background.getVisibility() == View.GONE) {
                scrollview_background.setVisibility(View.VISIBLE);
                tvTitle.setText("Background");
                layout_bg_blur.setVisibility(View.GONE);
                rv_bg_color.setVisibility(View.GONE);
                rv_bg_gradient.setVisibility(View.GONE);
                rv_bg_pattern.setVisibility(View.GONE);
            } else {
                hide();
            }


        });


        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_rootView.findViewById(R.id.iv_close_custom_bg), (view, event) -> {

            if (scrollview_background.getVisibility() == View.GONE) {
                scrollview_background.setVisibility(View.VISIBLE);
                tvTitle.setText("Background");
                layout_bg_blur.setVisibility(View.GONE);
                rv_bg_color.setVisibility(View.GONE);
                rv_bg_gradient.setVisibility(View.GONE);
                rv_bg_pattern.setVisibility(View.GONE);
            } else {
                hide();
            }


        });

        //set listener component child view
        touch(R.id.item_bg_image, (view, event) -> pickImageBackground());
        touch(R.id.btn_pickimage_blur, (view, event) -> pickImageBlur());
        // Each menu entry hides the menu and shows exactly one sub-panel with its title, which is
        // the state the done and close handlers undo.
        touch(R.id.item_bg_blur, (view, event) -> {
            scrollview_background.setVisibility(View.GONE);
            layout_bg_blur.setVisibility(View.VISIBLE);
            tvTitle.setText("Blur");
        });
        touch(R.id.item_bg_color, (view, event) -> {
            scrollview_background.setVisibility(View.GONE);
            rv_bg_color.setVisibility(View.VISIBLE);
            tvTitle.setText("Color");
        });

        touch(R.id.item_bg_gradient, (view, event) -> {
            scrollview_background.setVisibility(View.GONE);
            rv_bg_gradient.setVisibility(View.VISIBLE);
            tvTitle.setText("Gradient");
        });

        touch(R.id.item_bg_pattern, (view, event) -> {
            scrollview_background.setVisibility(View.GONE);
            rv_bg_pattern.setVisibility(View.VISIBLE);
            tvTitle.setText("Pattern");
        });

        // Handle slide seekbar blur result
        sb_blur_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer halving: progress 25 gives radius 12, and progress 1 gives 0. Only the
                // value is stored here, so dragging does not re-blur at every step.
                blurRadius = progress / 2;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur runs once, when the finger lifts, on the source that blurEditedPhoto
                // selects, and always starts from an unblurred bitmap.
                Bitmap blurredBitmap = NativeStackBlur.process(blurEditedPhoto ? editActivity.getOriginalBitmap() : mBitmapBg, blurRadius);
                editActivity.getIvBackground().setScaleType(ImageView.ScaleType.CENTER_CROP);
                editActivity.getIvBackground().setImageBitmap(blurredBitmap);
            }
        });

        touch(iv_blur_image1, (view, event) -> {
            // The colorPrimary border marks the chosen thumbnail and the other one is reset to
            // white, so exactly one thumbnail looks selected.
            iv_blur_image1.setBorderColor(getContext().getResources().getColor(R.color.colorPrimary));
            iv_blur_image2.setBorderColor(getContext().getResources().getColor(R.color.white));
            blurEditedPhoto = true;
            // Blurs the activity's full original bitmap rather than the 200x200 thumbnail, so the
            // background keeps its resolution.
            Bitmap blurredBitmap = NativeStackBlur.process(editActivity.getOriginalBitmap(), blurRadius);
            editActivity.getIvBackground().setScaleType(ImageView.ScaleType.CENTER_CROP);
            editActivity.getIvBackground().setImageBitmap(blurredBitmap);

        });
        touch(iv_blur_image2, (view, event) -> {
            iv_blur_image2.setBorderColor(getContext().getResources().getColor(R.color.colorPrimary));
            iv_blur_image1.setBorderColor(getContext().getResources().getColor(R.color.white));
            blurEditedPhoto = false;
            // Uses the sharp mBitmapBg set by init or by either pick method.
            Bitmap blurredBitmap = NativeStackBlur.process(mBitmapBg, blurRadius);
            editActivity.getIvBackground().setScaleType(ImageView.ScaleType.CENTER_CROP);
            editActivity.getIvBackground().setImageBitmap(blurredBitmap);
        });
        touch(R.id.item_bg_white, (view, event) -> {
            {
                // Same 1000x1000 fill as a color pick, with white as the fixed color.
                Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                editActivity.getIvBackground().setImageBitmap(bitmap);
            }
        });

    }

    /**
     * The application context is used for layout managers, adapters and resource lookups here.
     */
    private Context getContext() {
        return this.editActivity.getApplicationContext();
    }

    /**
     * Both overloads register the same scale-on-touch click: one takes a view directly, and the
     * other looks the id up under _rootView.
     */
    private void touch(View view, UtilTouch.OnCustomClickListener OnCustomClickListener) {
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(view, OnCustomClickListener);
    }

    private void touch(int id, UtilTouch.OnCustomClickListener OnCustomClickListener) {
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_rootView.findViewById(id), OnCustomClickListener);
    }

    private void pickImageBackground() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        editActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_BACKGROUND);
    }

    private void pickImageBlur() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        editActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_BLUR);

    }

    //init view
    private void bindView() {
        // The panel root is found in the activity, and every other view is looked up beneath it,
        // so these ids must sit inside rootview_custom_edit_bg.
        _rootView = editActivity.findViewById(R.id.rootview_custom_edit_bg);
        tvTitle = _rootView.findViewById(R.id.tv_title_custom_bg);
        scrollview_background = _rootView.findViewById(R.id.scrollview_background);
        layout_bg_blur = _rootView.findViewById(R.id.layout_bg_blur);
        sb_blur_radius = _rootView.findViewById(R.id.sb_blur_radius);
        iv_blur_image1 = _rootView.findViewById(R.id.iv_blur_image1);
        iv_blur_image2 = _rootView.findViewById(R.id.iv_blur_image2);
        rv_bg_color = _rootView.findViewById(R.id.rv_bg_color);
        rv_bg_gradient = _rootView.findViewById(R.id.rv_bg_gradient);
        rv_bg_pattern = _rootView.findViewById(R.id.rv_bg_pattern);
    }

    public void show() {
        // The animation only plays when the panel is not already visible, so repeated calls don't
        // replay it. bringToFront lifts the panel above its siblings.
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            AnimationUtils.slideToUp(_rootView);
            _rootView.bringToFront();
        }
    }

    public void hide() {
        // Unlike show, hide animates whether or not the panel is currently visible.
        if (_rootView != null) {
            AnimationUtils.slideToDown(_rootView, null);
        }
    }

    public void loadPickedBackground(Intent data) {
        // Two independent Glide loads of the same Uri: an 800x800 copy for the background and
        // mBitmapBg, and a 200x200 copy for the second thumbnail. Either one may finish first.
        Uri resultUri = data.getData();
        Glide.with(editActivity).asBitmap().load(resultUri).apply(new RequestOptions().override(800, 800)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The sharp copy is stored before display, so later blur requests on the second
                // thumbnail start from this image.
                mBitmapBg = resource;
                editActivity.getIvBackground().setScaleType(ImageView.ScaleType.CENTER_CROP);
                editActivity.getIvBackground().setImageBitmap(mBitmapBg);

            }
        });

        Glide.with(editActivity).asBitmap().load(resultUri).apply(new RequestOptions().override(200, 200)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iv_blur_image2.setImageBitmap(resource);
            }
        });


    }

    /**
     * Like loadPickedBackground, but the background shows a blurred copy at the current radius
     * while mBitmapBg keeps the sharp 800x800 image.
     */
    public void loadPickedBlurBackground(Intent data) {
        Uri resultUri = data.getData();
        Glide.with(editActivity).asBitmap().load(resultUri).apply(new RequestOptions().override(800, 800)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                mBitmapBg = resource;
                // Switches the seek-bar source to the newly picked image, so dragging re-blurs it
                // rather than the edited photo.
                blurEditedPhoto = false;
                Bitmap blurredBitmap = NativeStackBlur.process(mBitmapBg, blurRadius);
                editActivity.getIvBackground().setScaleType(ImageView.ScaleType.CENTER_CROP);
                editActivity.getIvBackground().setImageBitmap(blurredBitmap);

            }
        });

        Glide.with(editActivity).asBitmap().load(resultUri).apply(new RequestOptions().override(200, 200)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The thumbnail shows the sharp picture, matching what a tap on it will blur.
                iv_blur_image2.setImageBitmap(resource);
            }
        });
    }


}
