package com.amazon.comppai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.TimeOfDay;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsScheduleDetailsActivity;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsSchedulingActivity;
import com.amazon.comppai.ui.feedback.activities.CSFeedbackActivity;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsGeofenceLocationPickerActivity;
import com.amazon.comppai.ui.settings.views.activities.EventsAndNotificationsTogglesActivity;
import com.amazon.comppai.videoclips.model.DetectionTypes;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipIdentifier;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;
import com.google.android.gms.maps.model.LatLng;
import com.amazon.comppai.ui.oobe.views.activities.SignInActivity;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app under Robolectric, as a user starts it: the application from the manifest with the
 * stand-ins of stubs/ behind its settings. Run alone, it is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInsApplication.class)
public class AppStartTest {
    private ComppaiApplication app;

    @Before
    public void awaitStart() throws InterruptedException {
        // Frames come only as the clock moves on, so the loading dots' endless animation cannot
        // keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        app = (ComppaiApplication) RuntimeEnvironment.getApplication();
        // onCreate hands the injection to a background thread; the app is up once it registered.
        for (int i = 0; i < 200 && (app.eventBus == null || !app.eventBus.isRegistered(app)); i++) {
            Thread.sleep(50);
        }
        assertTrue("application components initialized", app.eventBus.isRegistered(app));
    }

    @After
    public void leaveProcess() {
        // One process, one LeakCanary: the next test's application installs it again.
        LeakCanaryInternals.installedRefWatcher = null;
    }

    static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void startsOnTheLauncherScreen() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<String> shown = screen(welcome);
        System.out.println("Launcher screen (" + welcome.getClass().getSimpleName() + "): " + shown);

        assertNotNull(app.getAppComponent());
        assertTrue(shown.contains("Sign in"));
        assertTrue(shown.contains(welcome.getString(R.string.app_name)));
    }

    /** Signs in from the launcher, as the user does, and returns the main screen it leads to. */
    private Activity signIn() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_button).performClick();
        Intent signIn = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());

        Activity signInActivity = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(signInActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    private static boolean awaitText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !screen(activity).contains(text); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return screen(activity).contains(text);
    }

    @Test
    public void signingInLeadsToTheMainScreenWithTheServiceCameras() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNPORCH01", "A1CAM", "Porch");
        Activity main = signIn();
        assertTrue(awaitText(main, "Porch"));
        System.out.println("Main screen: " + screen(main));
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNPORCH01", "A1CAM", "Porch");
        assertTrue(awaitText(signIn(), "Porch"));
        DeviceIdentifier camera = new DeviceIdentifier("DSNPORCH01", "A1CAM");
        VideoClip clip = new VideoClip("clip1", "event1", new Date(), 12000, new DetectionTypes(new int[] {1}),
                "Porch", "DSNPORCH01", "A1CAM", "clip1.mp4", "session1", null);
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
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = intents.getOrDefault(info.name, new Intent());
            intent.setClassName(app, info.name);
            System.out.println("Opening " + info.name);
            try {
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                System.out.println(info.name + ": " + screen(activity));
            } catch (Throwable e) {
                e.printStackTrace();
                failures.add(info.name + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }
}
