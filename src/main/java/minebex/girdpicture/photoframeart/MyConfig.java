package minebex.girdpicture.photoframeart;

public class MyConfig {
    /**
     * The screen's size in pixels, set by MyApplication at start.
     */
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;
}
