/*
 * Decides whether a bitmap holds a single colour by sampling a fixed grid instead of reading every
 * pixel.
 */
package com.amazon.comppai.utils;

import android.graphics.Bitmap;

/**
 * Bitmap checks.
 */
public final class BitmapUtils {

    /**
     * Pixels compared along each side of the grid that isBlank samples.
     */
    private static final int SAMPLES = 16;

    private BitmapUtils() {
    }

    /**
     * A captured frame is blank when it shows nothing but one colour, as a renderer gives before
     * its first frame (all black): a grid of pixels across the frame is compared with the first.
     */
    public static boolean isBlank(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == 0 || height == 0) {
            return true;
        }
        int first = bitmap.getPixel(0, 0);
        for (int i = 0; i < SAMPLES; i++) {
            for (int j = 0; j < SAMPLES; j++) {
                // Coordinates run from 0 to width - 1: with a width of 1000, i = 15 gives 15 * 999
                // / 15 = 999, the last column, so the edges and corners are always sampled, while
                // pixels between grid points go unseen.
                if (bitmap.getPixel(i * (width - 1) / (SAMPLES - 1), j * (height - 1) / (SAMPLES - 1)) != first) {
                    return false;
                }
            }
        }
        return true;
    }
}
