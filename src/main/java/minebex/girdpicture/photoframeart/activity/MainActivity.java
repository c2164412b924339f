package minebex.girdpicture.photoframeart.activity;

import android.os.Bundle;

import com.garbevio.huy.baseads.base.BaseActivityCompat;

import minebex.girdpicture.photoframeart.R;
import minebex.girdpicture.photoframeart.dialog.ConfirmDialogAds;

/**
 * The launcher.
 */
public class MainActivity extends BaseActivityCompat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onBackPressed() {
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
