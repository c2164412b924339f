/*
 * Shows the images of an online frame package in a three-column grid. Tapping one stores it as the
 * selected frame and opens the image picker for a result. onCreateView must run before
 * updateItemDetails, because it looks up the grid that updateItemDetails fills. updateItemDetails
 * fetches the package's folder listing in the background and attaches a new adapter when the fetch
 * completes. Callers read the tapped frame back through getSelectedFrame.
 */
package minebex.girdpicture.photoframeart.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbevio.huy.baseads.asyntask.IDoBackGround;
import com.garbevio.huy.baseads.base.BaseActivityCompat;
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
import minebex.girdpicture.photoframeart.activity.ImagePickerActivity;
import minebex.girdpicture.photoframeart.model.FileModel;
import minebex.girdpicture.photoframeart.model.ImageApi;

public class ItemDetailsFragment extends Fragment {

    /**
     * Request code passed to changeActivity when a grid tap launches the image picker.
     */
    public static final int REQUEST_CODE_PICKIMAGE = 22;
    private ImageApi imageApi;
    private RecyclerView mGridView;
    private ImageOnlineAdapter mAdapter;
    /**
     * The last frame tapped in the grid; it stays null until an item is tapped.
     */
    private FileModel selectedFrame;

    public void setSelectedFrame(FileModel selectedFrame) {
        this.selectedFrame = selectedFrame;
    }

    public FileModel getSelectedFrame() {
        return selectedFrame;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_frame, container, false);
        mGridView = v.findViewById(R.id.grid_image);
        return v;
    }


    /**
     * Each call starts a new fetch and, when links are found, replaces the grid's adapter with one
     * for the new package.
     */
    public void updateItemDetails(final ImageApi imageApi) {
        this.imageApi = imageApi;
        UtilWork.doBackGround(new IDoBackGround() {

            List<FileModel> fileModelList = new ArrayList<>();

            @Override
            public void onDoBackGround(boolean isCancelled) {
                try {
                    // A network failure is printed and leaves the list empty, so the previous grid
                    // stays as it was.
                    Document doc = Jsoup.connect(ItemDetailsFragment.this.imageApi.getUrl_folder()).get();
                    if (doc != null) {
                        Elements links = doc.select("[href]");

                        // The first link of the folder listing is skipped
                        for (int i = 1; i < links.size(); i++) {
                            Element link = links.get(i);
                            // Each href is appended to the server base (MyConfig.SERVER), so hrefs are taken as
                            // relative paths.
                            fileModelList.add(new FileModel(MyConfig.SERVER + link.attr("href"), null, false));
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                // As in the dialog grid, zero links means no adapter is built and no click
                // handling is attached.
                if (fileModelList.size() > 0) {

                    mAdapter = new ImageOnlineAdapter(fileModelList);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The tapped model is stored before the picker starts, so it can be
                            // read when the result comes back. The cast below requires the host
                            // activity to be a BaseActivityCompat.
                            FileModel fileModel = (FileModel) adapter.getItem(position);
                            setSelectedFrame(fileModel);
                            ((BaseActivityCompat) getActivity()).changeActivity(ImagePickerActivity.class, REQUEST_CODE_PICKIMAGE);
                        }
                    });
                    mGridView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
                    mGridView.setAdapter(mAdapter);
                }
            }
        });
    }

    public class ImageOnlineAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {
        private static final String TAG = "ImageGridAdapter";

        public ImageOnlineAdapter(List<FileModel> fileModels) {
            super(R.layout.item_grid_frame, fileModels);
        }

        @Override
        protected void convert(BaseViewHolder helper, FileModel item) {
            // Frames load at 500x500 pixels, larger than the 300x300 thumbnails in the dialog
            // grid, and are cached on disk in both their original and resized forms.
            Glide.with(mContext)
                    .load(item.getUrl())
                    .apply(new RequestOptions()
                            .override(500, 500)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into((ImageView) helper.getView(R.id.iv_thumbnail));
        }
    }
}
