/*
 * Drives the text-styling panel for a text sticker shown in a StickerView. The constructor binds
 * the panel's views from the activity once. Taps on its tabs, lists, seek bars and switches then
 * become changes to the attached TextSticker's paint, typeface, text and background drawable. The
 * constructor must run before init, which attaches the sticker and view that every edit acts on;
 * until init is called, the list and seek bar handlers skip their sticker work. Each change ends
 * by invalidating the StickerView so the sticker is redrawn, and show and hide slide the root
 * panel in and out.
 */
package minebex.girdpicture.photoframeart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.garbevio.huy.utils.AnimationUtils;
import com.garbevio.huy.utils.UtilTouch;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.adapter.Color2Adapter;
import minebex.girdpicture.photoframeart.adapter.ColorAdapter;
import minebex.girdpicture.photoframeart.adapter.FontAdapter;
import minebex.girdpicture.photoframeart.fragment.TextEditorDialogFragment;
import minebex.girdpicture.photoframeart.myinterface.OnItemClickListner;
import minebex.girdpicture.photoframeart.util.FontCache;
import minebex.girdpicture.photoframeart.util.Utils;

public class CustomText {

    private View _rootView;
    private RecyclerView _rvFont;
    private RecyclerView _rvColor, _rvColorBackground;
    private ImageView _ivKeyboard, _ivFont, _ivColor, _ivBackground, _ivCustomtextDone;
    private FrameLayout _frFont;
    private RelativeLayout _frColor, _frBackground;
    private SeekBar _sbOpacity, _sbOpacityBackground;
    private TextView tvOpacity, _tvOpacityBackground;

    private ColorAdapter colorAdapter;
    private Color2Adapter colorBgAdapter;
    private FontAdapter fontAdapter;

    /**
     * Colour values read from the color_items array resource; both colour setups load it, so it
     * holds the same values after construction.
     */
    private int[] palette;

    /**
     * Target of every edit, set by init and null until then.
     */
    StickerView mStickerView;
    TextSticker mTextSticker;

    AppCompatActivity activity;

    /**
     * Order matters: bindView must fill the view fields before the listener and adapter setups use
     * them.
     */
    public CustomText(AppCompatActivity activity) {
        this.activity = activity;
        bindView();
        setListener();
        setupFontAdapter();
        setupColorAdapter();
        setupColorBackgroundAdapter();
    }

    /**
     * Attaches the sticker to style and reopens the panel on the font tab. resetView clears all
     * tabs, then the font tab is highlighted and its container shown without animation. Calling
     * init again points every handler at the new sticker.
     */
    public void init(StickerView stickerView, TextSticker textSticker) {
        mTextSticker = textSticker;
        mStickerView = stickerView;
        resetView();
        _ivFont.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
        _frFont.setVisibility(View.VISIBLE);
    }

    public void show() {
        // Only animates when the panel is not already visible, so repeated calls don't replay the
        // slide; bringToFront raises it above its siblings in the parent.
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            AnimationUtils.slideToUp(_rootView);
            _rootView.bringToFront();
        }
    }

    public void hide() {
        if (_rootView != null) {
            // Unlike show, it slides down whatever the current visibility, with no completion
            // listener.
            AnimationUtils.slideToDown(_rootView, null);
        }
    }

    private void setListener() {
        // The three tab handlers share one pattern: resetView hides every container and clears
        // every highlight, then the tapped tab is highlighted and its container slid up, so at
        // most one container is showing.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivFont, (view, event) -> {
            resetView();
            _ivFont.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
            AnimationUtils.slideToUp(_frFont);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivColor, (view, event) -> {
            resetView();
            _ivColor.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
            AnimationUtils.slideToUp(_frColor);
        });
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivBackground, (view, event) -> {
            resetView();
            _ivBackground.setBackgroundColor(getContext().getResources().getColor(R.color.bg_button_selected));
            AnimationUtils.slideToUp(_frBackground);
        });
        // Done only hides the panel; the sticker keeps whatever styling was applied.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivCustomtextDone, (view, event) -> {
            hide();
        });
        // Hide the panel first, then open the text editor dialog once the animation ends
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(_ivKeyboard, (view, event) -> {
            AnimationUtils.slideToDown(_rootView, new AnimationUtils.AnimationListener() {
                @Override
                public void onFinish() {
                    // The dialog starts from the sticker's current text. On done, the new text is
                    // set and resizeText runs so the sticker's size follows the new string before
                    // the redraw.
                    TextEditorDialogFragment.show(activity, mTextSticker.getText())
                            .setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                                @Override
                                public void onDone(String inputText) {
                                    mTextSticker.setText(inputText);
                                    mTextSticker.resizeText();
                                    mStickerView.invalidate();
                                }
                            });
                }
            });
        });
        _sbOpacity.setMax(100);
        _sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar runs 0 to 100 and reads inverted: progress 0 shows 100% and full alpha.
                // For progress 40 the label reads 60% and the paint alpha is 60 * 255 / 100 = 153
                // in integer math.
                tvOpacity.setText((100 - progress) + "%");
                // The label updates even before init; only the sticker change needs a sticker.
                if (mTextSticker == null || mStickerView == null) {
                    return;
                }
                mTextSticker.getTextPaint().setAlpha((100 - progress) * 255 / 100);
                mStickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        _sbOpacityBackground.setMax(100);
        _sbOpacityBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                _tvOpacityBackground.setText((100 - progress) + "%");
                if (mTextSticker == null || mStickerView == null) {
                    return;
                }
                // Same scaling as the text bar, but applied to the background drawable's alpha
                // instead of the text paint, so text and background fade independently.
                mTextSticker.getDrawable().setAlpha((100 - progress) * 255 / 100);
                mStickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Switch switchShadow = activity.findViewById(R.id.sw_textshadow);
        switchShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Shadow of radius 10, offset 10 right and 10 down; switching off sets radius
                    // 0, which removes the paint's shadow layer.
                    mTextSticker.getTextPaint().setShadowLayer(10, 10, 10, getContext().getResources().getColor(R.color.black_text));
                    mStickerView.invalidate();
                } else {
                    mTextSticker.getTextPaint().setShadowLayer(0, 0, 0, getContext().getResources().getColor(R.color.black_text));
                    mStickerView.invalidate();
                }
            }
        });

        Switch switchContours = activity.findViewById(R.id.sw_textcontours);
        switchContours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Outline mode strokes the glyph edges 3 pixels wide instead of filling them;
                    // switching off restores fill with hairline width 0.
                    mTextSticker.getTextPaint().setStyle(Paint.Style.STROKE);
                    mTextSticker.getTextPaint().setStrokeWidth(3.0f);
                    mStickerView.invalidate();
                } else {
                    mTextSticker.getTextPaint().setStyle(Paint.Style.FILL);
                    mTextSticker.getTextPaint().setStrokeWidth(0.0f);
                    mStickerView.invalidate();
                }
            }
        });

    }

    /**
     * Puts every tab back to a transparent background and every container to GONE; callers then
     * pick the one tab to highlight.
     */
    private void resetView() {
        _ivFont.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        _ivColor.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        _ivBackground.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        _ivCustomtextDone.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        _frFont.setVisibility(View.GONE);
        _frColor.setVisibility(View.GONE);
        _frBackground.setVisibility(View.GONE);
    }

    /**
     * Every id must be in the activity's content view with the matching widget type, or the
     * assignments fail.
     */
    private void bindView() {
        _rootView = activity.findViewById(R.id.rootview_layout_customtext);
        _rvFont = activity.findViewById(R.id.rv_font);
        _ivKeyboard = activity.findViewById(R.id.iv_keyboard);
        _ivFont = activity.findViewById(R.id.iv_font);
        _ivColor = activity.findViewById(R.id.iv_color);
        _rvColor = activity.findViewById(R.id.rv_color_text);
        _rvColorBackground = activity.findViewById(R.id.rv_color_background);
        _ivBackground = activity.findViewById(R.id.iv_background);
        _ivCustomtextDone = activity.findViewById(R.id.iv_textcustom_done);
        _frFont = activity.findViewById(R.id.fr_container_font);
        _frColor = activity.findViewById(R.id.fr_container_color);
        _frBackground = activity.findViewById(R.id.fr_container_background);
        _sbOpacity = activity.findViewById(R.id.sb_opacitytext);
        _sbOpacityBackground = activity.findViewById(R.id.sb_opacitybackground);
        tvOpacity = activity.findViewById(R.id.tv_opacitytext_per);
        _tvOpacityBackground = activity.findViewById(R.id.tv_opacitybackground_per);
    }

    private void setupFontAdapter() {
        _rvFont.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        fontAdapter = new FontAdapter(FontCache.getListFont());
        fontAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object object) {
                // Font items carry a font name string, which FontCache turns into a Typeface.
                // resizeText follows because a new typeface changes the text's measured size.
                Typeface typeface = FontCache.getTypeface(getContext(), (String) object);
                if (mTextSticker != null) {
                    mTextSticker.setTypeface(typeface);
                    mTextSticker.resizeText();
                    mStickerView.invalidate();
                }
            }
        });
        _rvFont.setAdapter(fontAdapter);
    }

    private void setupColorAdapter() {
        palette = getContext().getResources().getIntArray(R.array.color_items);
        _rvColor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(Utils.asList(palette));
        colorAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object object) {
                if (mTextSticker != null) {
                    // Colour items reach onItemClick as Integer ARGB values and are applied
                    // directly as the text colour.
                    mTextSticker.setTextColor((Integer) object);
                    mStickerView.invalidate();
                }
            }
        });
        _rvColor.setAdapter(colorAdapter);
    }

    private void setupColorBackgroundAdapter() {
        // The background list is the same palette with one extra transparent entry prepended, so
        // index 0 means no background and palette entries shift by one.
        palette = getContext().getResources().getIntArray(R.array.color_items);
        _rvColorBackground.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<Integer> listColor = new ArrayList<>();
        // First entry is fully transparent (no background)
        listColor.add(Color.parseColor("#00FFFFFF"));
        listColor.addAll(Utils.asList(palette));
        colorBgAdapter = new Color2Adapter(listColor);
        colorBgAdapter.setListener(new OnItemClickListner() {
            @Override
            public void onItemClick(View view, Object object) {
                if (mTextSticker != null) {
                    // The new background is a solid bitmap of the current drawable's intrinsic
                    // size, filled with the picked colour. Both sizes must be positive or
                    // createBitmap throws.
                    int height = mTextSticker.getDrawable().getIntrinsicHeight();
                    int width = mTextSticker.getDrawable().getIntrinsicWidth();
                    Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    image.eraseColor((Integer) object);
                    // The drawable is replaced on the attached text sticker, whichever sticker is
                    // selected in the view.
                    mTextSticker.setDrawable(new BitmapDrawable(getContext().getResources(), image));
                    // The replacement drawable starts fully opaque, so a background opacity chosen
                    // earlier does not carry over until the bar moves again.
                    mStickerView.invalidate();
                }
            }
        });
        _rvColorBackground.setAdapter(colorBgAdapter);
    }

    /**
     * The application context serves every resource, colour and typeface lookup here.
     */
    private Context getContext() {
        return activity.getApplicationContext();
    }
}
