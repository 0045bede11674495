/*
 * Publishes release 99.0 to APP_SERVICES, signs in, and expects the main screen to start
 * OTAActivity for a result. The update screen, built from that intent, must name the newer
 * version. Its back-press result is then handed to the main screen, which must finish.
 */
package com.amazon.comppai.ui.ota;

import static com.amazon.comppai.StandInsApplication.APP_SERVICES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.ui.ota.views.activities.OTAActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The app update check the main screen opens. */
public class OTAActivityTest extends AppTest {

    @Test
    public void updateScreenOffersTheNewerReleaseAndLeavingItClosesTheApp() throws Exception {
        APP_SERVICES.publishRelease("android", "com.amazon.PieEnterprise", "99.0", "https://downloads.example/app.apk");
        Activity main = signIn();
        ShadowActivity.IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OTAActivity.class.getName(), check.intent.getComponent().getClassName());

        Activity update = Robolectric.buildActivity(OTAActivity.class, check.intent).setup().get();
        assertTrue(awaitText(update, "Version 99.0 is available."));
        update.onBackPressed();
        // Passes the update screen's result code to the main screen, as the system would on
        // return.
        shadowOf(main).receiveResult(check.intent, shadowOf(update).getResultCode(), null);
        assertTrue(main.isFinishing());
    }
}
