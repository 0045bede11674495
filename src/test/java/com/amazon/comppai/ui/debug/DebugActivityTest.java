package com.amazon.comppai.ui.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.ui.debug.preferences.activities.DebugActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The debug screens, as a tester opens them. */
public class DebugActivityTest extends AppTest {

    @Test
    public void theCameraFlagsPageLeftBeforeItsCamerasArriveClosesAndBuildsNothing() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNDEBUG01", "A1CAM", "Den");
        assertTrue(awaitCamera(signIn(), "Den"));
        // The page's camera fetch waits until the tester has left it.
        List<Runnable> fetches = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup();
        idle();
        // The entry is the last of the menu: scrolled to, as the tester does.
        RecyclerView menu = ((PreferenceFragmentCompat) debug.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getListView();
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        idle();
        assertTrue(click(menu, app.getString(R.string.debug_device_flags_screen_title)));
        idle();
        assertFalse(fetches.isEmpty());

        debug.get().onBackPressed();
        idle();
        for (Runnable fetch : fetches) {
            Thread worker = new Thread(fetch);
            worker.start();
            worker.join(10000);
        }
        idle();
        // Back on the debug menu, whose entry opens the page again.
        assertTrue(screen(debug.get()).contains(app.getString(R.string.debug_device_flags_screen_title)));
    }
}
