/*
 * onCreate decodes the photo, fills the canvas layers and builds five tool panels. The bottom menu
 * opens the panels, and each panel reports back through a listener that writes to a layer: a frame
 * bitmap, a new sticker, or a colour filter on the photo. loadPacks fetches frame and sticker
 * packs from MyConfig.SERVER, and onBuy sells locked ones. save renders the canvas view to a
 * bitmap and hands it to GridActivity.saveAndFinish, while back goes through
 * GridActivity.confirmLeave. Images picked for the background panel return through
 * onActivityResult.
 */
package minebex.girdpicture.photoframeart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garbevio.huy.baseads.asyntask.IDoBackGround;
import com.garbevio.huy.baseads.base.BaseActivityCompat;
import com.garbevio.huy.utils.UtilTouch;
import com.garbevio.huy.utils.UtilWork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.jsoup.Jsoup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.PaymentUtil.IabHelper;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.adapter.MenuAdapter;
import minebex.girdpicture.photoframeart.dialog.GridDialog;
import minebex.girdpicture.photoframeart.model.ImageApi;
import minebex.girdpicture.photoframeart.model.MenuItem;
import minebex.girdpicture.photoframeart.myinterface.IDialogGrid;
import minebex.girdpicture.photoframeart.view.CustomEditBackground;
import minebex.girdpicture.photoframeart.view.CustomFilter;
import minebex.girdpicture.photoframeart.view.CustomFrame;
import minebex.girdpicture.photoframeart.view.CustomSticker;
import minebex.girdpicture.photoframeart.view.CustomText;
import minebex.girdpicture.photoframeart.view.collage.UtilityBitmap;

/**
 * The photo-frame editor. Extras: "action", the photo's path; "frame", a frame's URL or none. The
 * canvas holds the background, the photo, the frame and the stickers, in that order.
 */
public class EditActivity extends BaseActivityCompat {
    /**
     * Size limit passed to UtilityBitmap.decodeFile for the photo.
     */
    private static final int MAX_PHOTO_SIZE = 1200;
    /**
     * Saturation, red, green and blue scales and a brightness offset for each filter of
     * CustomFilter, in its order; Normal, the first, is no filter.
     */
    private static final float[][] FILTERS = {
            {1f, 1f, 1f, 1f, 0}, {1.3f, 1.1f, 1f, 0.9f, 10}, {1.1f, 1.1f, 1.05f, 0.9f, 15},
            {1f, 0.9f, 1f, 1.15f, 5}, {1.5f, 1.1f, 1f, 0.8f, 0}, {0.8f, 1.05f, 1f, 0.95f, 15},
            {1.4f, 1f, 1f, 1f, -10}, {0.8f, 1.15f, 1f, 0.85f, 10}, {0.7f, 1f, 0.95f, 1.1f, -15},
            {1.2f, 1.2f, 1f, 0.8f, 20}, {0.9f, 1.1f, 1.05f, 0.9f, -5}, {0f, 1f, 1f, 1f, 0},
            {0.9f, 1f, 1.05f, 1.1f, 20}, {1.3f, 1.1f, 1f, 0.85f, 5}, {1.1f, 1.1f, 1f, 0.9f, 10},
            {0.9f, 1.15f, 1.05f, 0.85f, 15}, {1.3f, 1.15f, 0.95f, 1f, 10}, {1.2f, 1f, 1.05f, 1.1f, -10}};

    private String photoPath;
    /**
     * The photo as decoded, shared with the background panel through init and getOriginalBitmap.
     */
    private Bitmap originalBitmap;
    private ImageView ivBackground, ivPhoto, ivFrame;
    private StickerView stickerView;
    /**
     * The frame layout that save renders; it holds every layer.
     */
    private View canvasView;
    private CustomEditBackground customEditBackground;
    private CustomFrame customFrame;
    private CustomSticker customSticker;
    private CustomText customText;
    private CustomFilter customFilter;
    private IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        photoPath = getIntent().getStringExtra("action");
        canvasView = findViewById(R.id.fl_canvas);
        ivBackground = findViewById(R.id.iv_background);
        ivPhoto = findViewById(R.id.iv_photo);
        ivFrame = findViewById(R.id.iv_frame);
        stickerView = findViewById(R.id.sticker_view);
        originalBitmap = UtilityBitmap.decodeFile(photoPath, MAX_PHOTO_SIZE, false);
        ivPhoto.setImageBitmap(originalBitmap);
        String frameUrl = getIntent().getStringExtra("frame");
        // The frame extra is optional. Its bitmap loads asynchronously and may later be replaced
        // by a frame picked in the panel.
        if (frameUrl != null) {
            Glide.with(this).asBitmap().load(frameUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    ivFrame.setImageBitmap(resource);
                }
            });
        }
        // Purchase helper used by onBuy.
        mHelper = new IabHelper(this, "");

        customText = new CustomText(this);
        customEditBackground = new CustomEditBackground(this);
        customEditBackground.init(originalBitmap);
        customFrame = new CustomFrame(this);
        // Frame panel: a picked frame replaces the frame layer, a locked one goes to onBuy, and
        // refresh fetches both pack lists again.
        customFrame.setListener(new CustomFrame.OnCustomFrameListener() {
            @Override
            public void onDrawable(Bitmap bitmap) {
                ivFrame.setImageBitmap(bitmap);
            }

            @Override
            public void onBuy(ImageApi imageApi, int position) {
                EditActivity.this.onBuy(imageApi);
            }

            @Override
            public void onRefresh() {
                loadPacks();
            }
        });
        customSticker = new CustomSticker(this);
        // Sticker panel: each picked drawable becomes a new sticker on the sticker layer.
        customSticker.setListener(new CustomSticker.OnCustomStickerListener() {
            @Override
            public void onDrawable(Drawable drawable) {
                stickerView.addSticker(new DrawableSticker(drawable));
            }

            @Override
            public void onBuy(ImageApi imageApi, int position) {
                EditActivity.this.onBuy(imageApi);
            }

            @Override
            public void onRefresh() {
                loadPacks();
            }
        });
        customFilter = new CustomFilter(this);
        // The filter panel reports a position into FILTERS.
        customFilter.setListener(this::applyFilter);
        setupMenu();
        loadPacks();
        // Save runs only when the finger lifts inside the button, through UtilTouch.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_save), (v, event) -> save());
    }

    private void setupMenu() {
        RecyclerView rvMenu = findViewById(R.id.rv_menu);
        rvMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        MenuAdapter menuAdapter = new MenuAdapter(Arrays.asList(
                new MenuItem(getString(R.string.background), R.drawable.ic_background),
                new MenuItem(getString(R.string.frame), R.drawable.ic_frame),
                new MenuItem(getString(R.string.sticker), R.drawable.ic_sticker),
                new MenuItem(getString(R.string.text), R.drawable.ic_text),
                new MenuItem(getString(R.string.filter), R.drawable.ic_filter)));
        // Positions follow the list above; the default branch serves position 4, Filter.
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position) {
                case 0:
                    customEditBackground.show();
                    break;
                case 1:
                    customFrame.show();
                    break;
                case 2:
                    customSticker.show();
                    break;
                case 3:
                    addText();
                    break;
                default:
                    customFilter.show();
            }
        });
        rvMenu.setAdapter(menuAdapter);
    }

    private void addText() {
        // A new text sticker starts with the placeholder string, sized to fit. The text panel is
        // then bound to that sticker so its edits change it.
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText(getString(R.string.text));
        textSticker.resizeText();
        stickerView.addSticker(textSticker);
        customText.init(stickerView, textSticker);
        customText.show();
    }

    private void applyFilter(int position) {
        // Normal clears the filter instead of building an identity matrix.
        if (position == 0) {
            ivPhoto.clearColorFilter();
            return;
        }
        float[] f = FILTERS[position];
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(f[0]);
        // postConcat applies this matrix after the saturation step: red, green and blue are each
        // scaled, then offset in 0..255 units. With filter 1, a red value that the saturation step
        // leaves at 100 becomes 100 × 1.1 + 10 = 120. Row 11 has saturation 0, which gives a grey
        // picture.
        matrix.postConcat(new ColorMatrix(new float[]{
                f[1], 0, 0, 0, f[4],
                0, f[2], 0, 0, f[4],
                0, 0, f[3], 0, f[4],
                0, 0, 0, 1, 0}));
        ivPhoto.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Loads the frame and sticker packs from the content server into their panels; a pack list
     * that fails to load leaves the panel's refresh row.
     */
    private void loadPacks() {
        // The lists are filled in onDoBackGround and handed to the panels only in onCompleted.
        final List<ImageApi> frames = new ArrayList<>();
        final List<ImageApi> stickers = new ArrayList<>();
        UtilWork.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                // Frames are fetched before stickers, and a failure empties only its own list.
                frames.addAll(readPacks("2019APP/fotoplus/frame_api.json"));
                stickers.addAll(readPacks("2019APP/fotoplus/sticker_api.json"));
            }

            @Override
            public void onCompleted() {
                customFrame.init(frames);
                customSticker.init(stickers);
            }
        });
    }

    private static List<ImageApi> readPacks(String path) {
        try {
            // ignoreContentType lets Jsoup return a JSON body instead of rejecting a non-HTML
            // content type.
            String json = Jsoup.connect(MyConfig.SERVER + path).ignoreContentType(true).execute().body();
            return new Gson().fromJson(json, new TypeToken<List<ImageApi>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Offers a locked pack for sale; a purchase unlocks it.
     */
    private void onBuy(final ImageApi imageApi) {
        GridDialog dialog = new GridDialog(this);
        dialog.setImageApi(imageApi);
        // The ads button is hidden and the ads and premium callbacks below do nothing, so paying
        // is the only action.
        dialog.hideButtonViewAds();
        dialog.setListener(new IDialogGrid() {
            @Override
            public void onViewAds() {
            }

            @Override
            public void onUpgradePremium() {
            }

            @Override
            public void onPayForThis() {
                try {
                    // Uses request code 10001; the pack unlocks only on success with a matching
                    // SKU. If a purchase flow is already running, the exception is only printed.
                    mHelper.launchPurchaseFlow(EditActivity.this, imageApi.getSku(), 10001, (result, purchase) -> {
                        if (result.isSuccess() && purchase.getSku().equals(imageApi.getSku())) {
                            imageApi.setUnlocked(true);
                        }
                    }, "");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.showFullScreen();
    }

    public Uri getUriImage() {
        // A file URI built from the photo path given in the action extra.
        return Uri.fromFile(new File(photoPath));
    }

    public ImageView getIvBackground() {
        return ivBackground;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void removeFrame() {
        // Clears only the frame layer; the photo, background and stickers stay.
        ivFrame.setImageDrawable(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing, and the request codes belong to the background panel.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CustomEditBackground.PICK_IMAGE_BACKGROUND) {
            customEditBackground.loadPickedBackground(data);
        } else if (requestCode == CustomEditBackground.PICK_IMAGE_BLUR) {
            customEditBackground.loadPickedBlurBackground(data);
        }
    }

    private void save() {
        // The bitmap matches the canvas view's laid-out size, and draw captures every layer with
        // the stickers on top.
        Bitmap bitmap = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(bitmap));
        // saveAndFinish writes the file and closes this editor with RESULT_OK.
        GridActivity.saveAndFinish(this, bitmap);
    }

    @Override
    public void onBackPressed() {
        // Back asks first; choosing yes runs this editor's save.
        GridActivity.confirmLeave(this, this::save);
    }
}
