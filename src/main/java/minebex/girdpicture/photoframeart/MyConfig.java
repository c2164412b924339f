package minebex.girdpicture.photoframeart;

public class MyConfig {
    /**
     * The screen's size in pixels, set by MyApplication at start.
     */
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;
    /**
     * The content server's base URL; the system property photoframeart.server points it elsewhere.
     */
    public static String SERVER = System.getProperty("photoframeart.server", "http://203.0.113.10:855/");
}
