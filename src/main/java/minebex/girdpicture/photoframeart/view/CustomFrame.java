/*
 * Drives a frame picker panel found in the hosting activity's layout: a row of frame packs and a
 * row of the frames inside the chosen pack. init puts a removal entry in front of the caller's
 * packs and builds both adapters. Clicking a pack either fetches its frame list from a server page
 * in the background, reports a purchase request to the listener, or, for the first entry, asks the
 * EditActivity to remove the frame. Clicking a frame loads it as a bitmap with Glide and hands it
 * to the listener, while show and hide slide the panel on the UI thread.
 */
package minebex.girdpicture.photoframeart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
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
import minebex.girdpicture.photoframeart.activity.EditActivity;
import minebex.girdpicture.photoframeart.adapter.ImageOnlineAdapter;
import minebex.girdpicture.photoframeart.adapter.PackageImageOnlineAdapter;
import minebex.girdpicture.photoframeart.iapvar;
import minebex.girdpicture.photoframeart.model.FileModel;
import minebex.girdpicture.photoframeart.model.ImageApi;

public class CustomFrame {

    private RecyclerView rv_frame, rv_pack;
    /**
     * Callback set by the public setListener; each use checks it for null, so events before it is
     * set are dropped.
     */
    private OnCustomFrameListener listener;
    private RelativeLayout _rootView;
    private ImageView iv_hide_custom_frame;
    /**
     * Pack list shown by adapter_package; after a non-empty init, index 0 is the "NONE" entry, so
     * a click position here is one higher than the index in the list the caller passed.
     */
    private List<ImageApi> imageApiList = new ArrayList<>();
    ImageOnlineAdapter adapter_image;
    PackageImageOnlineAdapter adapter_package;
    private Activity activity;
    private LinearLayout ll_refresh;
    private Button btn_refresh_frame;

    /**
     * The layout holding the panel's views must already be set on the activity, since bindView
     * looks them up by id at once.
     */
    public CustomFrame(Activity activity) {
        this.activity = activity;
        bindView();
        setListener();
    }

    public void setListener(OnCustomFrameListener listener) {
        this.listener = listener;
    }

    public PackageImageOnlineAdapter getAdapter_package() {
        return adapter_package;
    }

    public RecyclerView getRecyclerviewItem() {
        return rv_frame;
    }

    public RecyclerView getRecyclerviewPackage() {
        return rv_pack;
    }

    /**
     * An empty list only shows the refresh row and leaves earlier adapters in place; otherwise
     * three packs, for example, become four entries, NONE then the three, and both adapters are
     * built anew.
     */
    public void init(List<ImageApi> imageApis) {
        if (imageApis.size() > 0) {
            ll_refresh.setVisibility(View.GONE);
            imageApiList.clear();
            imageApiList.add(new ImageApi("NONE", "", "", "", "", 0));
            imageApiList.addAll(imageApis);
            initRecyclerViewFrame();
        } else {
            ll_refresh.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerViewFrame() {
        rv_frame.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter_image = new ImageOnlineAdapter(new ArrayList<>());

        adapter_image.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The selection shows at once, but the bitmap reaches the listener only later,
                // when Glide's load is ready.
                adapter_image.setSelected(position);
                FileModel fileModel = (FileModel) adapter.getItem(position);
                Glide.with(getContext())
                        .asBitmap()
                        .load(fileModel.getUrl())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                if (listener != null)
                                    listener.onDrawable(bitmap);
                            }
                        });
            }
        });


        rv_pack.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter_package = new PackageImageOnlineAdapter(imageApiList);
        adapter_package.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The pack is highlighted before the lock check, so a locked pack shows as
                // selected even when only onBuy fires.
                adapter_package.setPosition(position);
                // Position 0 is the NONE entry and calls removeFrame, which needs the activity to
                // be an EditActivity or the cast throws.
                if (position != 0) {
                    ImageApi imageApi = imageApiList.get(position);
                    // A pack loads when all products are owned, when its state is anything but 1,
                    // or when it is unlocked; a locked pack goes to onBuy with its position in
                    // this list, NONE included.
                    if (iapvar.allproduct_v1 || imageApi.getState() != 1 || imageApi.isUnlocked()) {
                        loadServer(imageApi);
                    } else {
                        if (listener != null) {
                            listener.onBuy(imageApi, position);
                        }
                    }
                } else {
                        ((EditActivity)activity).removeFrame();
                }
            }
        });
        rv_pack.setAdapter(adapter_package);

        rv_frame.setAdapter(adapter_image);
    }

    private Context getContext() {
        return activity.getApplicationContext();
    }

    private void setListener() {
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(iv_hide_custom_frame, (v, event) -> hide());
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(btn_refresh_frame, (v, event) -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }

    public interface OnCustomFrameListener {
        void onDrawable(Bitmap drawable);

        void onBuy(ImageApi imageApi, int position);

        void onRefresh();
    }

    /**
     * findViewById gives null for an id missing from the layout; only the root view is checked for
     * that later.
     */
    private void bindView() {
        iv_hide_custom_frame = activity.findViewById(R.id.iv_hide_custom_frame);
        _rootView = activity.findViewById(R.id.rootview_custom_frame);
        rv_frame = activity.findViewById(R.id.rv_frame);
        rv_pack = activity.findViewById(R.id.rv_package_frame);
        ll_refresh = activity.findViewById(R.id.ll_refresh_frame);
        btn_refresh_frame = activity.findViewById(R.id.btn_refresh_frame);
    }

    /**
     * Does nothing when the panel is already visible; posting through runOnUiThread lets show be
     * called from any thread, and bringToFront draws the panel above its siblings.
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
     * Fetches the pack's folder page with Jsoup in a background worker and turns every element
     * with an href, after the first, into a FileModel whose URL is MyConfig.SERVER plus the href;
     * five links give four frames, and an IOException leaves the list empty.
     */
    private void loadServer(final ImageApi imageApi) {
        final List<FileModel> fileModelList = new ArrayList<>();

        UtilWork.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                try {
                    Document doc = Jsoup.connect(imageApi.getUrl_folder()).get();
                    if (doc != null) {
                        Elements links = doc.select("[href]");
                        // the first link is skipped
                        for (int i = 1; i < links.size(); i++) {
                            Element element = links.get(i);

                            FileModel fileModel = new FileModel(MyConfig.SERVER + element.attr("href"), null, false);
                            fileModelList.add(fileModel);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCompleted() {
                // The data is replaced even when the list is empty, so a failed fetch clears the
                // frames of the previous pack.
                adapter_image.replaceData(fileModelList);
                adapter_image.notifyDataSetChanged();
            }
        });
    }
}
