/*
 * Fills a 64 by 48 ARGB frame with black, expects BitmapUtils.isBlank to call it blank, then
 * changes a single pixel to white and expects it no longer to be.
 */
package com.amazon.comppai.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live view frame of one colour is not kept as the camera's thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void oneColourFrameIsBlankAndAFrameWithDetailIsNot() {
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        assertTrue(BitmapUtils.isBlank(frame));

        // (63, 47) is the very last pixel of the frame, in the bottom-right corner, so the check
        // must reach the end of the pixel data to see the difference.
        frame.setPixel(63, 47, Color.WHITE);
        assertFalse(BitmapUtils.isBlank(frame));
    }
}
