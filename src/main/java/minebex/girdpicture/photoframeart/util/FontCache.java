/*
 * Lists a fixed set of font file names and hands out a Typeface for each, creating it from
 * assets/fonts on its first request and reusing the cached instance after that.
 */
package minebex.girdpicture.photoframeart.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts in assets/fonts, each loaded once.
 */
public class FontCache {
    private static final String[] FONTS = {"DejaVuSansMono-Oblique.ttf", "DejaVuSansMono-BoldOblique.ttf",
            "DejaVuSerifCondensed-Bold.ttf"};
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static List<String> getListFont() {
        // Each call returns a fresh copy, so callers can change the list without touching FONTS.
        return new ArrayList<>(Arrays.asList(FONTS));
    }

    /**
     * Synchronized because every caller reads and fills the one static map.
     */
    public static synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            cache.put(fontName, typeface);
        }
        return typeface;
    }
}
