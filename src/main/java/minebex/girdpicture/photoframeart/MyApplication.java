package minebex.girdpicture.photoframeart;

import android.util.DisplayMetrics;

import com.garbevio.huy.baseads.base.BaseApplication;

public class MyApplication extends BaseApplication {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        MyConfig.SCREENWIDTH = metrics.widthPixels;
        MyConfig.SCREENHEIGHT = metrics.heightPixels;
    }
}
