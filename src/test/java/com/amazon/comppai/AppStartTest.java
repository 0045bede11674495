package com.amazon.comppai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.TimeOfDay;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsScheduleDetailsActivity;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsSchedulingActivity;
import com.amazon.comppai.ui.feedback.activities.CSFeedbackActivity;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsGeofenceLocationPickerActivity;
import com.amazon.comppai.ui.settings.views.activities.EventsAndNotificationsTogglesActivity;
import com.amazon.comppai.videoclips.model.DetectionTypes;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipIdentifier;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start: the application from the manifest, its graph, the launcher, sign-in and every
 * screen of the manifest. Run alone, it is the README's start command.
 */
public class AppStartTest extends AppTest {
    @Test
    public void startsOnTheLauncherScreen() throws Exception {
        // The launch intent comes from the package manager, so this checks the manifest's launcher
        // entry rather than a hard-coded class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

        // setup drives the activity through create, start and resume, and idle then lets posted
        // work and frames run before the texts are read.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        idle();
        List<String> shown = screen(welcome);
        System.out.println("Launcher screen (" + welcome.getClass().getSimpleName() + "): " + shown);

        // A non-null component shows that the application finished building its object graph in
        // the background.
        assertNotNull(app.getAppComponent());
        assertTrue(shown.contains("Sign in"));
        assertTrue(shown.contains(welcome.getString(R.string.app_name)));
    }

    @Test
    public void signingInLeadsToTheMainScreenWithTheServiceCameras() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNPORCH01", "A1CAM", "Porch");
        Activity main = signIn();
        assertTrue(awaitCamera(main, "Porch"));
        System.out.println("Main screen: " + screen(main));
        // The sign-in is recorded through the app's metrics recorder to the metrics client.
        assertTrue(ShadowLog.getLogsForTag("MetricsFactory").stream().anyMatch(log -> log.msg.contains("SignInSuccess=")));
        // The phone is registered with the service.
        assertNotNull(awaitAppInstance());
    }

    @Test
    public void withoutCamerasTheDrawerStillOffersItsEntries() throws Exception {
        Activity main = signIn();
        // With no devices the drawer shows the add-camera row, so awaitCamera is used here only to
        // open the drawer and wait for that text.
        assertTrue(awaitCamera(main, app.getString(R.string.drawer_title_add_camera)));
        // The help entry may lie below the visible rows, so awaitListed scrolls the drawer's list
        // to bring it into view.
        assertTrue(awaitListed(main, app.getString(R.string.drawer_title_help)));
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNPORCH01", "A1CAM", "Porch");
        // Signing in first gives the screens below a signed-in account and a known camera to work
        // with.
        assertTrue(awaitCamera(signIn(), "Porch"));
        DeviceIdentifier camera = new DeviceIdentifier("DSNPORCH01", "A1CAM");
        VideoClip clip = new VideoClip("clip1", "event1", new Date(), 12000, new DetectionTypes(new int[] {1}),
                "Porch", "DSNPORCH01", "A1CAM", "clip1.mp4", "session1", null);
        // Keyed by activity class name to match ActivityInfo.name, so the lookup in the loop finds
        // the prepared intent.
        Map<String, Intent> intents = new HashMap<>();
        intents.put(CameraSettingsActivity.class.getName(), CameraSettingsActivity.createIntent(app, camera));
        intents.put(CameraSettingsSchedulingActivity.class.getName(), CameraSettingsSchedulingActivity.createIntent(app, camera));
        intents.put(CameraSettingsScheduleDetailsActivity.class.getName(), CameraSettingsScheduleDetailsActivity.createIntent(app, camera,
                new Schedule("America/New_York", new TimeOfDay(9, 0), new TimeOfDay(17, 0), new int[] {1, 2, 3}, true), 0));
        intents.put(EventsAndNotificationsTogglesActivity.class.getName(),
                EventsAndNotificationsTogglesActivity.newIntent(app, 1, "Motion", "Motion", camera, true, true));
        intents.put(CameraSettingsGeofenceLocationPickerActivity.class.getName(),
                CameraSettingsGeofenceLocationPickerActivity.newIntent(app, new LatLng(47.6, -122.3), "Porch"));
        intents.put(FeedbackActivity.class.getName(), FeedbackActivity.createIntentForDevice(camera));
        intents.put(CSFeedbackActivity.class.getName(), CSFeedbackActivity.createIntent(clip));
        intents.put(VideoClipDetailsActivity.class.getName(),
                VideoClipDetailsActivity.createIntent(new VideoClipIdentifier("clip1", true, "DSNPORCH01"), true));

        List<String> failures = new ArrayList<>();
        // GET_ACTIVITIES fills the activities array from the manifest, so a newly declared
        // activity is opened here without editing the test.
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // When no intent was prepared, a fresh Intent is made for each activity, and
            // setClassName then points either kind at the activity being opened.
            Intent intent = intents.getOrDefault(info.name, new Intent());
            intent.setClassName(app, info.name);
            try {
                // asSubclass throws if the manifest names a class that is not an Activity, and
                // that is caught below like any other failure.
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                idle();
                System.out.println(info.name + ": " + screen(activity));
            } catch (Throwable e) {
                e.printStackTrace();
                failures.add(info.name + ": " + e);
            }
        }
        // Comparing with an empty list puts every failing activity and its exception into the
        // assertion message.
        assertEquals(new ArrayList<String>(), failures);
    }
}
