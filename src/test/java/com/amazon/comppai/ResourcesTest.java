/*
 * Checks under Robolectric that a string and a layout resolve through the generated resource ids,
 * and that an inflated layout holds its nested views.
 */
package com.amazon.comppai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: aapt's R and resource APK, read by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void loadsStringAndLayoutThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Comppai", context.getString(R.string.app_name));

        FrameLayout parent = new FrameLayout(context);
        // attachToRoot is true, so the inflated views become children of parent and are found
        // through it.
        LayoutInflater.from(context).inflate(R.layout.view_loading, parent, true);
        TextView text = parent.findViewById(R.id.loading_text);
        assertNotNull(text);
        // dot3 is checked as well, to show that views nested inside the layout are inflated too.
        assertNotNull(parent.findViewById(R.id.dot3));
    }
}
