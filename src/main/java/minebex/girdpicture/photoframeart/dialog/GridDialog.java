/*
 * Shows an online image package in a three-column grid, with buttons to watch an ad, pay for the
 * package or upgrade. Every constructor calls initView, which builds the content view, so the
 * setters and getters can rely on its views existing. setListener wires the three purchase
 * buttons. setImageApi fills the title and price, then fetches the package's folder listing off
 * the main thread and builds the grid when the fetch completes. showFullScreen shows the dialog
 * and switches its window to immersive mode.
 */
package minebex.girdpicture.photoframeart.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garbevio.huy.baseads.asyntask.IDoBackGround;
import com.garbevio.huy.utils.UtilTouch;
import com.garbevio.huy.utils.UtilWork;
import com.vondear.rxui.view.dialog.RxDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.model.FileModel;
import minebex.girdpicture.photoframeart.model.ImageApi;
import minebex.girdpicture.photoframeart.myinterface.IDialogGrid;
import minebex.girdpicture.photoframeart.myinterface.OnImageOnlineClick1;

public class GridDialog extends RxDialog {
	private ImageApi imageApi;
	private RecyclerView mGridView;
	private Button mBtnViewAds, mBtnPayThis, mBtnUpgrade;
	private List<FileModel> fileModelList;
	private ImageOnlineAdapter mAdapter;
	private TextView mTvTitle,mTvContent;
	public GridDialog(@NonNull final Context context, int themeResId) {
		super(context, themeResId);
		initView();

	}

	public GridDialog(@NonNull final Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();

	}

	public GridDialog(Context context) {
		super(context);
		initView();
	}

	public GridDialog(Activity activity) {
		super(activity);
		initView();
	}

	public GridDialog(Context context, float widthScale, int gravity) {
		super(context, widthScale, gravity);
		initView();
	}
	public void setTitle(String title){
		mTvTitle.setText(title);
	}
	public TextView getTitleView(){
		return mTvTitle;
	}
	public void setContent(String s){
		mTvContent.setText(s);
	}
	public TextView getContentView(){
		return mTvContent;
	}
	/**
	 * Each handler dismisses the dialog before calling the listener, so whatever the listener
	 * opens appears with this dialog already closed. The listener is called without a null check
	 * and must be non-null.
	 */
	public void setListener(IDialogGrid listener) {
		UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(mBtnViewAds, new UtilTouch.OnCustomClickListener() {
			@Override
			public void OnCustomClick(View v, MotionEvent event) {
				dismiss();
				listener.onViewAds();
			}
		});
		UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(mBtnPayThis, new UtilTouch.OnCustomClickListener() {
			@Override
			public void OnCustomClick(View v, MotionEvent event) {
				dismiss();
				listener.onPayForThis();
			}
		});
		UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(mBtnUpgrade, new UtilTouch.OnCustomClickListener() {
			@Override
			public void OnCustomClick(View v, MotionEvent event) {
				dismiss();
				listener.onUpgradePremium();
			}
		});
	}

	/**
	 * The system UI flags are applied after show(), once the decor view is attached.
	 * IMMERSIVE_STICKY lets bars revealed by a swipe hide again.
	 */
	public void showFullScreen() {
		this.show();
		this.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LOW_PROFILE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // hide nav bar
		);
		// initView made the window not focusable; clearing that flag after the UI flags are set
		// lets the dialog take input focus again.
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	public void hideButtonViewAds(){
		mBtnViewAds.setVisibility(View.GONE);
	}
	/**
	 * Inflates the layout without a parent and makes it the content view. The close icon only
	 * dismisses the dialog.
	 */
	private void initView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_griditem, null);
		mBtnViewAds = view.findViewById(R.id.btn_view_ads);
		mBtnPayThis = view.findViewById(R.id.btn_pay_this);
		mBtnUpgrade = view.findViewById(R.id.btn_upgrade_premium);
		mTvContent=view.findViewById(R.id.tv_content);
		mGridView = view.findViewById(R.id.grid_image);
		mTvContent.setTextIsSelectable(true);
		mTvTitle=view.findViewById(R.id.tv_title);
		setContentView(view);
		UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(view.findViewById(R.id.iv_close), new UtilTouch.OnCustomClickListener() {
			@Override
			public void OnCustomClick(View v, MotionEvent event) {
				dismiss();
			}
		});
	}

	/**
	 * The title and price text are filled only when imageApi is non-null. The package's folder
	 * listing is then fetched in the background and the grid is built from its links; with no
	 * package nothing is fetched.
	 */
	public void setImageApi(ImageApi imageApi) {
		this.imageApi = imageApi;
		if (this.imageApi != null) {
			mTvTitle.setText(this.imageApi.getName());
			mBtnPayThis.setText("Unlock this package with " + this.imageApi.getPrice());
		} else {
			return;
		}
		// This list belongs to the background task, so onDoBackGround fills it and onCompleted
		// reads it; the dialog's own fileModelList field is left untouched.
		UtilWork.doBackGround(new IDoBackGround() {
			List<FileModel> fileModelList = new ArrayList<>();

			@Override
			public void onDoBackGround(boolean isCancelled) {
				try {
					// An IOException is printed and leaves the list empty, so onCompleted changes
					// nothing on screen.
					Document doc = Jsoup.connect(imageApi.getUrl_folder()).get();
					if (doc != null) {
						Elements links = doc.select("[href]");

						// The first link of the folder listing is skipped
						for (int i = 1; i < links.size(); i++) {
							// With five href elements on the page, indexes 1 to 4 are kept, giving
							// four models.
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
				// An empty result leaves the grid and the content text as they were. With 13 links
				// the text reads "12 Items".
				if (fileModelList.size() > 0) {
					mTvContent.setText(fileModelList.size()+" Items");
					mAdapter = new ImageOnlineAdapter(fileModelList);

					mGridView.setLayoutManager(new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false));
					mGridView.setAdapter(mAdapter);
				}
			}
		});
	}
	/**
	 * Binds each FileModel's URL to a thumbnail cell. The click listener can be stored through
	 * setOnImageOnlineClick, but convert only loads the image.
	 */
	public class ImageOnlineAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {
		private OnImageOnlineClick1 listener;
		private static final String TAG = "ImageGridAdapter";

		public void setOnImageOnlineClick(OnImageOnlineClick1 listener) {
			this.listener = listener;
		}

		public ImageOnlineAdapter(List<FileModel> fileModels) {
			super(R.layout.item_grid_dialog, fileModels);
		}

		@Override
		protected void convert(BaseViewHolder helper, FileModel item) {
			// Glide decodes at 300x300 pixels, and DiskCacheStrategy.ALL keeps both the downloaded
			// source and the resized result on disk, so reopening the dialog can skip the network.
			Glide.with(mContext)
					.load(item.getUrl())
					.apply(new RequestOptions()
							.override(300, 300)
							.diskCacheStrategy(DiskCacheStrategy.ALL))
					.into((ImageView) helper.getView(R.id.iv_thumbnail));
		}
	}

}
