/*
 * Shows a shop of frame packs. On create and on each refresh tap, it downloads a JSON list of
 * items, fills a RecyclerView from it, and then sets up in-app billing, which in turn queries
 * inventory to fill in prices and unlocked flags. Tapping a row either flips a FlipView to a
 * detail fragment or, for a locked paid item, opens a purchase dialog that launches the billing
 * flow. An image picked in the detail fragment is passed with the frame URL to EditActivity, and
 * when that activity succeeds, this shop closes with success too.
 */
package minebex.girdpicture.photoframeart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbevio.huy.baseads.base.BaseActivityCompat;
import com.garbevio.huy.utils.Log;
import com.garbevio.huy.utils.PDUtils;
import com.garbevio.huy.utils.UtilTouch;

import eu.davidea.flipview.FlipView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import minebex.girdpicture.photoframeart.PaymentUtil.IabHelper;
import minebex.girdpicture.photoframeart.PaymentUtil.IabResult;
import minebex.girdpicture.photoframeart.PaymentUtil.Purchase;
import minebex.girdpicture.photoframeart.MyConfig;
import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.iapvar;
import minebex.girdpicture.photoframeart.dialog.GridDialog;
import minebex.girdpicture.photoframeart.fragment.ItemDetailsFragment;
import minebex.girdpicture.photoframeart.model.ImageApi;
import minebex.girdpicture.photoframeart.myinterface.IDialogGrid;
import minebex.girdpicture.photoframeart.myinterface.IPackgeFrameClick;

public class ShopFrameActivity extends BaseActivityCompat {
    /**
     * One list instance shared with the adapter and the billing listeners; it is cleared and
     * refilled in place rather than replaced, so the adapter keeps seeing the current items.
     */
    List<ImageApi> imageApiList = new ArrayList<>();
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    @BindView(R.id.flip_layout)
    FlipView flipView;
    PackFrameAdapter mAdapter;
    /**
     * Created anew after each successful download and null until then, which is why the billing
     * callbacks and the purchase click check it.
     */
    IabHelper mHelper;
    private ItemDetailsFragment itemDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_frame);
        // Binding must happen before initView, which uses the bound views right away.
        ButterKnife.bind(this);
        initView();
        // Looked up after initView, which works because the row click that uses it can only happen
        // later.
        itemDetailsFragment = (ItemDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_item_detail);
        // The refresh button loads the same URL as initView; each tap starts a new download and a
        // new billing setup if it succeeds.
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_refresh), (v, event) -> new ReadDataFeature().execute(MyConfig.SERVER + "2019APP/fotoplus/frame_api.json"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Returns the application context, not the activity itself.
     */
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the detail fragment's image picker: the picked path and the selected frame's
        // URL are forwarded to the editor under request code 66.
        if (requestCode == ItemDetailsFragment.REQUEST_CODE_PICKIMAGE && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("action", data.getStringExtra("path"));
            intent.putExtra("frame", itemDetailsFragment.getSelectedFrame().getUrl());
            changeActivity(intent, 66);
        }else  if (requestCode == 66 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first flips from the details side to the list; only a back press on the list side
        // leaves the activity.
        if (flipView.isFlipped()) {
            flipView.flip(false);
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        // Start on the list side without animating.
        flipView.flipSilently(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter wraps imageApiList itself, so changes to that list show up after
        // notifyDataSetChanged.
        mAdapter = new PackFrameAdapter(imageApiList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageApi imageApi = (ImageApi) adapter.getItem(position);
                // A tap while details are showing returns to the list. Otherwise an item counts as
                // locked when the global all-product flag is off, its state is 1 and it is not
                // unlocked. For example, state 1 with unlocked false opens the buy dialog, while
                // state 0, or unlocked true, opens the details.
                if (flipView.isFlipped()) {
                    flipView.flip(false);
                } else if (!iapvar.allproduct_v1 && imageApi.getState() == 1 && !imageApi.isUnlocked()) {
                    showDialogBuy(imageApi);
                } else {
                    flipView.flip(true);
                    itemDetailsFragment.updateItemDetails((ImageApi) adapter.getItem(position));
                }

            }

        });
        mRecyclerView.setAdapter(mAdapter);
        // Initial download; billing is set up only after it succeeds.
        new ReadDataFeature().execute(MyConfig.SERVER + "2019APP/fotoplus/frame_api.json");
    }


    private void showDialogBuy(final ImageApi imageApi) {
        GridDialog dialog = new GridDialog(this);
        dialog.setImageApi(imageApi);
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
                // Needs a helper and a non-empty SKU. 10001 is the request code the billing helper
                // matches when the activity result is handed to it.
                if (mHelper != null && !imageApi.getSku().isEmpty())
                    try {
                        mHelper.launchPurchaseFlow(ShopFrameActivity.this, imageApi.getSku(), 10001,
                                new IabHelper.OnIabPurchaseFinishedListener() {
                                    public void onIabPurchaseFinished(IabResult result,
                                                                      Purchase purchase) {
                                        // if we were disposed of in the meantime, quit.
                                        if (mHelper == null) return;

                                        // The failure check comes first, so purchase is only read
                                        // on success. A failed purchase or one for another SKU
                                        // leaves the item locked; on success, the next tap on the
                                        // item opens its details.
                                        if (result.isFailure() || !purchase.getSku().equals(imageApi.getSku())) {
                                            return;
                                        } else {
                                            imageApi.setUnlocked(true);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }, "mypurchasetoken");
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
            }
        });
        dialog.showFullScreen();
    }


    public boolean handleBillingResult(int requestCode, int resultCode, Intent data) {
        // Precondition: a list download has succeeded, since mHelper is null before that and is
        // dereferenced here.
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private void consumeInApp() {
    }

    /**
     * Binds each item's banner image and name into item_shop_frame rows. The row at adapter
     * position 3 also shows an inflated banner layout in its ad slot; every other row hides that
     * slot.
     */
    public class PackFrameAdapter extends BaseQuickAdapter<ImageApi, BaseViewHolder> {
        private static final String TAG = "ImageGridAdapter";
        LayoutInflater inflater;
        private IPackgeFrameClick listener;

        public void setOnPackageOnlineClick(IPackgeFrameClick paramIOnPackageOnlineClick) {
            this.listener = paramIOnPackageOnlineClick;
        }

        public PackFrameAdapter(List<ImageApi> data) {
            super(R.layout.item_shop_frame, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageApi item) {

            // Rows are recycled across positions, so visibility is set in both branches.
            if(helper.getAdapterPosition() == 3){
                helper.getView(R.id.frame_ads).setVisibility(View.VISIBLE);
                View view = ShopFrameActivity.this.getLayoutInflater().inflate(R.layout.banner, null);
                // A row bound again gets its banner replaced, not a second one.
                ((FrameLayout)helper.getView(R.id.frame_ads)).removeAllViews();
                ((FrameLayout)helper.getView(R.id.frame_ads)).addView(view);
            }else helper.getView(R.id.frame_ads).setVisibility(View.GONE);
            // Caches the banner on disk, so rebinding a row can avoid fetching it again.
            Glide.with(mContext).load(item.getUrl_banner()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into((ImageView) helper.getView(R.id.iv_banner));
            helper.setText(R.id.tv_name, item.getName());
        }
    }

    /**
     * Downloads the URL passed to execute as text in the background. Then, on the main thread, it
     * replaces the shop list with the parsed items and starts a fresh billing setup.
     */
    public class ReadDataFeature extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress HUD shown here is dismissed in onPostExecute, whether or not the
            // download worked.
            PDUtils.showProgressHUD(ShopFrameActivity.this);
        }

        @Override
        protected String doInBackground(String... uri) {


            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response;
            // Stays null on any non-200 status or I/O error, which onPostExecute treats as a
            // failed load.
            String responseString = null;
            try {
                response = httpclient.execute(new HttpGet(uri[0]));
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // Decodes the bytes with the platform's default charset.
                    responseString = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    // A non-200 response becomes an IOException carrying the reason phrase; it is
                    // caught just below, so the result stays null.
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            PDUtils.dismissProgressDialog();
            // On null, the refresh layout stays visible and the list and billing are left
            // untouched.
            if (s != null)
                try {
                    // Hidden before parsing, so a parse error still leaves it hidden and only
                    // shows the toast.
                    llRefresh.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    Type token = new TypeToken<List<ImageApi>>() {
                    }.getType();
                    // Gson returns null for the JSON literal null, and addAll then throws, which
                    // lands in the catch below.
                    List<ImageApi> categories = gson.fromJson(s, token);
                    if (imageApiList != null) {
                        imageApiList.clear();
                    }
                    imageApiList.addAll(categories);
                    mAdapter.notifyDataSetChanged();
                    // A new helper is created for each successful load; its setup callback queries
                    // inventory for the new list's SKUs.
                    mHelper = new IabHelper(ShopFrameActivity.this, "");
                    mHelper.startSetup(new SetupFinishedListener(ShopFrameActivity.this));
                    consumeInApp();
                } catch (Exception e) {
                    Log.e(e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(ShopFrameActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                }
        }
    }


}
