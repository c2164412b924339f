/*
 * Home screen that lists the pictures the app saved, reading them from storage again on every
 * resume. A header holds buttons that open the collage picker and the frame shop. As the adapter's
 * IAlbum listener, it shares or opens a tapped picture through a FileProvider content URI and
 * grants read access to the receiving app. Adapter state is saved and restored with the activity.
 * Back opens a confirm dialog, and only its yes button closes the app.
 */
package minebex.girdpicture.photoframeart.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.view.View;

import com.garbevio.huy.baseads.base.BaseActivityCompat;
import com.garbevio.huy.utils.UtilTouch;

import java.io.File;
import java.util.ArrayList;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.adapter.AlbumAdapter;
import minebex.girdpicture.photoframeart.dialog.ConfirmDialogAds;
import minebex.girdpicture.photoframeart.model.ImageModern;
import minebex.girdpicture.photoframeart.myinterface.IAlbum;
import minebex.girdpicture.photoframeart.util.FileUtil;

/**
 * The launcher: the album of saved pictures.
 */
public class MainActivity extends BaseActivityCompat implements IAlbum {
    private AlbumAdapter albumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView rvAlbum = findViewById(R.id.rv_album);
        rvAlbum.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty because onResume, which runs after onCreate, fills it with the saved
        // pictures.
        albumAdapter = new AlbumAdapter(new ArrayList<>());
        // Inflated against rvAlbum without attaching it, so the header gets layout params that fit
        // the list, while addHeaderView decides where it goes.
        View header = getLayoutInflater().inflate(R.layout.header_album, rvAlbum, false);
        albumAdapter.addHeaderView(header);
        albumAdapter.setListener(this);
        rvAlbum.setAdapter(albumAdapter);
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(header.findViewById(R.id.btn_open_collage),
                (v, event) -> changeActivity(ImageSelectionActivity.class));
        UtilTouch.getInstance().setOnCustomTouchViewScaleNotOther(header.findViewById(R.id.btn_open_shop),
                (v, event) -> changeActivity(ShopFrameActivity.class));
    }

    /**
     * Lists the saved pictures again, so one saved by an editor shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        albumAdapter.replaceData(FileUtil.getListImage());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        albumAdapter.saveStates(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        albumAdapter.restoreStates(savedInstanceState);
    }

    @Override
    public void onShare(ImageModern image) {
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI it receives. The
        // chooser asks for the target app each time.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uriOf(image))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    @Override
    public void onClickItem(ImageModern image) {
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uriOf(image), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private Uri uriOf(ImageModern image) {
        // The authority is the package name plus .fileprovider, so it must match the provider
        // declared for this app. getUriForFile throws IllegalArgumentException for a file outside
        // the paths that provider shares.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(image.getFilePath()));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: only onYes closes the activity, while discard and cancel
        // leave it open.
        new ConfirmDialogAds(this, true).setmIConfirm(new ConfirmDialogAds.IConfirm() {
            @Override
            public void onYes() {
                finish();
            }

            @Override
            public void onDiscard() {
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
}
