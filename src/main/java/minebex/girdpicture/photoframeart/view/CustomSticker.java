/*
 * Drives the sticker panel: a row of sticker packs ending in a footer entry, and a row of stickers
 * from the chosen pack. init appends the footer and builds both adapters. Tapping an unlocked pack
 * fetches its sticker list from a server page in a background worker, while a locked pack goes to
 * the listener's onBuy. Tapping a sticker downloads it as a Drawable with Glide's caches bypassed
 * and passes it to onDrawable, while show and hide slide the panel from the UI thread.
 */
package minebex.girdpicture.photoframeart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garbevio.huy.baseads.asyntask.IDoBackGround;
import com.garbevio.huy.utils.AnimationUtils;
import com.garbevio.huy.utils.UtilTouch;
import com.garbevio.huy.utils.UtilWork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.adapter.PackStickerAdapter;
import minebex.girdpicture.photoframeart.adapter.StickerAdapter;
import minebex.girdpicture.photoframeart.iapvar;
import minebex.girdpicture.photoframeart.model.FileModel;
import minebex.girdpicture.photoframeart.model.ImageApi;

public class CustomSticker {

    private RecyclerView rv_sticker, rv_pack;
    /**
     * Callback set by the public setListener; each use checks it for null, so events before it is
     * set are dropped.
     */
    private OnCustomStickerListener listener;
    private FrameLayout _rootView;
    private ImageView iv_hide_sticker;
    /**
     * After a non-empty init this is the caller's own list, not a copy, with the footer as its
     * last element.
     */
    private List<ImageApi> imageApiList = new ArrayList<>();
    private StickerAdapter stickerAdapter;
    private PackStickerAdapter packStickerAdapter;
    private Activity activity;
    private LinearLayout ll_refresh;
    private Button btn_refresh_sticker;


    /**
     * The layout holding these ids must already be set on the activity, since bindView looks them
     * up at once.
     */
    public CustomSticker(Activity activity) {
        this.activity = activity;
        bindView();
        setListener();
    }

    public void setListener(OnCustomStickerListener listener) {
        this.listener = listener;
    }

    public PackStickerAdapter getPackStickerAdapter() {
        return packStickerAdapter;
    }

    public RecyclerView getRecyclerviewItem() {
        return rv_sticker;
    }

    public RecyclerView getRecyclerviewPackage() {
        return rv_pack;
    }

    /**
     * Empty input only shows the refresh row. Otherwise the footer is added to the passed list
     * itself, so three packs become four entries with the footer fourth, and new adapters are
     * built.
     */
    public void init(List<ImageApi> imageApis) {
        if (imageApis.size() > 0) {
            ll_refresh.setVisibility(View.GONE);
            imageApiList = imageApis;
            imageApiList.add(new ImageApi("footer", "", "", "", "", 0));
            initRecyclerViewSticker();
        } else {
            ll_refresh.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(iv_hide_sticker, (v, event) -> hide());
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(btn_refresh_sticker, (v, event) -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    private void initRecyclerViewSticker() {
        rv_sticker.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        stickerAdapter = new StickerAdapter(getContext(), new ArrayList<>());

        stickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Disk and memory caching are both off, so each tap downloads the sticker again,
                // and it reaches the listener only when the load is ready.
                Glide.with(getContext())
                        .load(stickerAdapter.getData().get(position).getUrl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (listener != null)
                                    listener.onDrawable(resource);
                            }
                        });
            }
        });


        rv_pack.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        packStickerAdapter = new PackStickerAdapter(imageApiList);
        packStickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // the last item is the footer entry
                if (position < adapter.getItemCount() - 1) {
                    ImageApi imageApi = imageApiList.get(position);
                    // A pack loads when all products are owned, its state is anything but 1, or it
                    // is unlocked; only then is it highlighted, while a locked pack just fires
                    // onBuy with its index.
                    if (iapvar.allproduct_v1 || imageApi.getState() != 1 || imageApi.isUnlocked()) {
                        packStickerAdapter.setSelected(position);
                        loadServer(imageApi);
                    } else {
                        if (listener != null) {
                            listener.onBuy(imageApi, position);
                        }
                    }
                }
            }
        });
        rv_pack.setAdapter(packStickerAdapter);

        rv_sticker.setAdapter(stickerAdapter);
    }

    private Context getContext() {
        return activity.getApplicationContext();
    }

    /**
     * onDrawable gets the downloaded sticker, onBuy a locked pack with its index in the pack list,
     * and onRefresh a tap on the refresh button shown after an empty init.
     */
    public interface OnCustomStickerListener {
        void onDrawable(Drawable drawable);

        void onBuy(ImageApi imageApi, int position);

        void onRefresh();
    }

    private void bindView() {
        iv_hide_sticker = activity.findViewById(R.id.iv_hide_sticker);
        _rootView = activity.findViewById(R.id.rootview_custom_sticker);
        rv_sticker = activity.findViewById(R.id.rv_sticker);
        rv_pack = activity.findViewById(R.id.rv_pack);
        ll_refresh = activity.findViewById(R.id.ll_refresh);
        btn_refresh_sticker = activity.findViewById(R.id.btn_refresh_sticker);
    }

    /**
     * Does nothing when the panel is already visible; runOnUiThread lets show be called from any
     * thread, and bringToFront draws the panel above its siblings.
     */
    public void show() {
        if (_rootView != null && _rootView.getVisibility() != View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToUp(_rootView);
                    _rootView.bringToFront();
                }
            });
        }
    }

    /**
     * There is no visibility check here, so the slide-down runs even on a hidden panel.
     */
    public void hide() {
        if (_rootView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.slideToDown(_rootView, null);
                }
            });
        }
    }


    /**
     * Public, so callers can start a pack load directly, but only after a non-empty init, since
     * onCompleted writes to stickerAdapter.
     */
    public void loadServer(final ImageApi imageApi) {
        final List<FileModel> fileModelList = new ArrayList<>();

        UtilWork.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                try {
                    Document doc = Jsoup.connect(imageApi.getUrl_folder()).get();
                    if (doc != null) {
                        // Every element with an href counts; six such elements give five stickers,
                        // each URL being MyConfig.SERVER plus the href.
                        Elements links = doc.select("[href]");
                        // the first link is skipped
                        for (int i = 1; i < links.size(); i++) {
                            Element element = links.get(i);

                            FileModel item = new FileModel(MyConfig.SERVER + element.attr("href"), null, false);
                            fileModelList.add(item);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCompleted() {
                // An empty result, including one left by an IOException, keeps the stickers
                // already shown.
                if (fileModelList.size() > 0) {
                    stickerAdapter.replaceData(fileModelList);
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
