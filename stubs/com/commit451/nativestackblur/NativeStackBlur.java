/*
 * Stand-in for com.commit451.nativestackblur.NativeStackBlur (a native stack blur
 * library), implemented in plain Java.
 */
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps with three rounds of horizontal and vertical box blur, which closely
 * approximates a Gaussian blur.
 */
public class NativeStackBlur {
    private static final int PASSES = 3;

    private NativeStackBlur() {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size holding a blurred copy of original,
     * blurring all four channels; a radius below 1 gives a plain copy. The input is not changed.
     */
    public static Bitmap process(Bitmap original, int radius) {
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        if (w == 0 || h == 0) {
            return result;
        }
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < PASSES; pass++) {
            // Horizontal: each row of pixels into temp, then vertical: each column back.
            for (int y = 0; y < h; y++) {
                boxBlurLine(pixels, temp, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                boxBlurLine(temp, pixels, x, w, h, radius);
            }
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Box-blurs one line of length n read from src at start, start+step, ... into the same
     * positions of dst, using running sums per channel and clamping beyond the edges.
     */
    private static void boxBlurLine(int[] src, int[] dst, int start, int step, int n, int radius) {
        int window = 2 * radius + 1;
        int last = n - 1;
        long sa = 0;
        long sr = 0;
        long sg = 0;
        long sb = 0;
        for (int i = -radius; i <= radius; i++) {
            int c = src[start + clamp(i, last) * step];
            sa += c >>> 24;
            sr += (c >> 16) & 0xff;
            sg += (c >> 8) & 0xff;
            sb += c & 0xff;
        }
        for (int i = 0; i < n; i++) {
            int a = (int) ((sa + radius) / window);
            int r = (int) ((sr + radius) / window);
            int g = (int) ((sg + radius) / window);
            int b = (int) ((sb + radius) / window);
            dst[start + i * step] = (a << 24) | (r << 16) | (g << 8) | b;
            int out = src[start + clamp(i - radius, last) * step];
            int in = src[start + clamp(i + radius + 1, last) * step];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sb += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int last) {
        return i < 0 ? 0 : (i > last ? last : i);
    }
}
