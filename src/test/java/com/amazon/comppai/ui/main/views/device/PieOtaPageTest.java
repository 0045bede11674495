package com.amazon.comppai.ui.main.views.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;

/** The page a camera shows on the main screen while it updates, and once its update failed. */
public class PieOtaPageTest extends AppTest {
    @Test
    public void updatingCameraShowsItsProgressThenItsFailure() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNOTA0001", "A1CAM", "Attic");
        StandInsApplication.PIE_FS.reportState("DSNOTA0001", "A1CAM", "UPDATING", 40);
        Activity main = signIn();
        String updating = main.getString(R.string.pie_ota_title_updating);
        assertTrue(awaitText(main, updating));
        ArrayList<View> titles = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(titles, updating, View.FIND_VIEWS_WITH_TEXT);
        ProgressBar progress = (ProgressBar) ((ViewGroup) titles.get(0).getParent()).getChildAt(2);
        assertEquals(40, progress.getProgress());
        assertFalse(progress.isIndeterminate());

        // The user leaves the app and comes back while the camera updates.
        leaveAndReturnToMainScreen();
        StandInsApplication.PIE_FS.reportState("DSNOTA0001", "A1CAM", "UPDATE_FAILED", 0);
        // The device syncs come every 30 s or more; the page shows the failure once the retry
        // time after it passed.
        for (int i = 0; i < 30 && !progress.isIndeterminate(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
            Thread.sleep(50);
            idle();
        }
        assertTrue(progress.isIndeterminate());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        assertTrue(awaitText(main, main.getString(R.string.pie_ota_error_title)));
        assertTrue(screen(main).contains(main.getString(R.string.pie_ota_error_message)));
        assertFalse(screen(main).contains(updating));
    }
}
