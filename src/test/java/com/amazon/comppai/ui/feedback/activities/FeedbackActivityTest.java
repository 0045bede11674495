/*
 * Runs two feedback flows through real activities. The first adds two cameras to PIE_FS, signs in
 * and waits until device storage holds the second. It registers a launchable activity for the
 * trials app's package, goes from the help screen to FeedbackActivity and picks the Cellar camera.
 * It then checks the one log upload recorded for that camera, the tags in the intent that opens
 * the trials app, and that the feedback screen finishes. The second test, with no trials app
 * registered, checks where the install button downloads the package.
 */
package com.amazon.comppai.ui.feedback.activities;

import static com.amazon.comppai.StandInsApplication.APP_SERVICES;
import static com.amazon.comppai.StandInsApplication.PIE_FS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;
import com.amazon.delta.trials.intentlib.DeviceItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.List;

/**
 * Feedback from the help screen: the chosen camera is asked to upload its log, the app's own log goes
 * to the device event proxy, and the trials app is opened with both logs' tags.
 */
public class FeedbackActivityTest extends AppTest {

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly, shown or
     * not; returns null if none matches.
     */
    private static View viewShowing(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void feedbackUploadsTheChosenCameraLogAndHandsItsTagToTheTrialsApp() throws Exception {
        PIE_FS.addDevice("DSNFEED01", "A1CAM", "Attic");
        PIE_FS.addDevice("DSNFEED02", "A1CAM", "Cellar");
        // The update check the main screen opens is OTAActivityTest's.
        shadowOf(signIn()).getNextStartedActivity();
        // Polls up to five seconds for the second camera to reach device storage; the test goes on
        // even if it never arrives.
        for (int i = 0; i < 100 && app.getAppComponent().getPieDeviceStorage()
                .getDeviceById(new DeviceIdentifier("DSNFEED02", "A1CAM")) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // The component is added along with a MAIN/LAUNCHER filter, so the package manager reports
        // it as a launchable activity of the trials app's package.
        ComponentName trials = new ComponentName("com.amazon.content.factfindingapp", "com.amazon.content.factfindingapp.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(trials);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(trials, launcher);

        Activity help = Robolectric.buildActivity(HelpActivity.class, HelpActivity.newIntent(app)).setup().get();
        idle();
        help.findViewById(R.id.feedback_item).performClick();
        // The help screen's feedback item starts an activity, and that started intent is used to
        // build FeedbackActivity.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        idle();
        idle();
        View cellar = viewShowing(feedback.getWindow().getDecorView(), "Cellar");
        // Climbs from the matched text to its nearest clickable ancestor, the camera's row; if no
        // view shows Cellar yet, viewShowing returned null and this line throws.
        while (!cellar.isClickable()) {
            cellar = (View) cellar.getParent();
        }
        cellar.performClick();

        Intent sent = null;
        // Up to 200 polls of 50 ms, about ten seconds, for the activity FeedbackActivity starts.
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(50);
            idle();
            sent = shadowOf(feedback).getNextStartedActivity();
        }
        assertNotNull("trials app opened", sent);
        // Exactly one upload was asked of DSNFEED02, and its tag must be the one the DeviceItem
        // carries.
        List<String> uploads = PIE_FS.logUploads("DSNFEED02");
        assertEquals(1, uploads.size());
        assertEquals(trials, sent.getComponent());
        List<DeviceItem> devices = sent.getParcelableArrayListExtra("DEVICES_ARRAY");
        assertEquals(1, devices.size());
        assertEquals("DSNFEED02", devices.get(0).getDeviceSerialNumber());
        assertEquals(uploads.get(0), devices.get(0).getLogUploadTag());
        // A single app log tag is sent; the text APP_SERVICES received under it must contain the
        // logback marker.
        List<String> appLogs = sent.getStringArrayListExtra("METADATA_ARRAY");
        assertEquals(1, appLogs.size());
        assertTrue(APP_SERVICES.uploadedLog(appLogs.get(0)).contains("---APPLICATION LOG FILES ADDED FROM LOGBACK---"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void withoutTheTrialsAppItsPackageDownloadsToTheAppsOwnFolderForTheInstaller() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        idle();
        feedback.findViewById(R.id.feedback_install_button).performClick();

        // getRequest(0) is the first request enqueued with the DownloadManager, the one the
        // install click made.
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The package is saved as TrialsApp.apk in the app's own external Downloads folder.
        assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "TrialsApp.apk"), apk);
        // The installer is handed the package through the app's file provider.
        assertNotNull(FileProvider.getUriForFile(app, "com.amazon.comppai.fileprovider", apk));
    }
}
