/*
 * Exercises the camera settings screens against PIE_FS. open() registers a camera, signs in, waits
 * until device storage lists the camera, builds CameraSettingsActivity and returns the main
 * fragment's binding, whose rows the tests tap. Changes are confirmed by polling the device
 * record, app instances or preferences held by PIE_FS, while await, tap, find and enterText drive
 * and search the view tree. Paid features on an unsubscribed account must show an upsell leading
 * to SubscriptionActivity with a per-feature ref marker. open() installs a handler that collects
 * uncaught exceptions; the @After method restores the earlier handler and fails if any were
 * collected.
 */
package com.amazon.comppai.ui.settings.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.CameraSettingsMainBinding;
import com.amazon.comppai.databinding.EmptyContentBinding;
import com.amazon.comppai.events.BooleanState;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsSchedulingActivity;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.ui.common.views.widgets.ZonesView;
import com.amazon.comppai.ui.settings.prefs.MotionZone;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsMainFragment;
import com.amazon.comppai.utils.ServiceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static com.amazon.comppai.StandInsApplication.PIE_FS;

/** A camera's settings: a change is sent to the service; a paid feature asks an unsubscribed account to subscribe. */
public class CameraSettingsActivityTest extends AppTest {

    /**
     * The activity the last open() built; helpers and assertions read its window and fragments.
     */
    private CameraSettingsActivity settings;
    /** What the app's threads threw and left uncaught: each would stop the app. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler crashReporter;

    @After
    public void appKeptRunning() {
        // The handler is restored before the assertion, so a failing check still leaves the
        // earlier handler in place for the next test.
        Thread.setDefaultUncaughtExceptionHandler(crashReporter);
        assertEquals("uncaught", new ArrayList<Throwable>(), crashes);
    }

    private CameraSettingsMainBinding open(String dsn, String name) throws Exception {
        // The previous handler is saved first, then replaced with one that only records the
        // throwable, so a crash on an app thread fails the test in @After instead of ending the
        // run.
        crashReporter = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        PIE_FS.addDevice(dsn, "A1CAM", name);
        DeviceIdentifier camera = new DeviceIdentifier(dsn, "A1CAM");
        signIn();
        // Up to 100 × 50 ms for the sync to store the camera before the settings screen is opened
        // for it.
        for (int i = 0; i < 100 && app.getAppComponent().getPieDeviceStorage().getDeviceById(camera) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        settings = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(app, camera)).setup().get();
        idle();
        // Reads the binding of the fragment in the content container, which is the settings main
        // list right after opening.
        return DataBindingUtil.getBinding(settings.getSupportFragmentManager()
                .findFragmentById(R.id.camera_settings_content_fragment).getView());
    }

    /** Waits up to fifteen seconds for the condition, running the main looper meanwhile. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 300 checks × 50 ms give the fifteen seconds. The condition is tested once more after the
        // loop, so a result that lands during the last sleep still counts.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Taps the row that shows the text, as a user does. */
    private static void tap(View root, String text) {
        View view = find(root, TextView.class, text);
        assertNotNull(text, view);
        // Climbs from the text to the nearest ancestor with a click listener, clicks it, and
        // drains the looper so the effects are visible.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The first view of the type (whose text starts with the given one, unless null) under the root. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // With a null text, any view of the type matches. With a text, matching is by prefix and
        // the view is cast to TextView, so the type must be a TextView kind.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fills the dialog's first EditText and presses its positive button. The dialog stays open
     * when the app rejects the input.
     */
    private static void enterText(AlertDialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void renamingSendsTheNewNameAndRefusesAnEmptyOne() throws Exception {
        // Name row, then the custom-name entry in the list of names, then the dialog opened by
        // that tap.
        open("DSNNAME001", "Garage").cameraNameItem.performClick();
        assertTrue(awaitListed(settings, app.getString(R.string.oobe_camera_name_list_custom_name)));
        tap(settings.getWindow().getDecorView(), app.getString(R.string.oobe_camera_name_list_custom_name));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // An empty name must keep the dialog open with an error set on the field.
        enterText(dialog, "");
        assertTrue("an empty name is refused", dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), EditText.class, null).getError());

        enterText(dialog, "Shed");
        assertFalse(dialog.isShowing());
        // The next button sends the rename. The test then polls the device record's friendlyName,
        // waits for the main list to return, and checks that it shows the new name.
        settings.findViewById(R.id.next_button).performClick();

        assertTrue("name sent", await(() -> "Shed".equals(PIE_FS.device("DSNNAME001", "A1CAM").get("friendlyName").getAsString())));
        assertTrue("back on the list", await(() -> settings.getSupportFragmentManager()
                .findFragmentById(R.id.camera_settings_content_fragment) instanceof CameraSettingsMainFragment));
        assertTrue("with the new name", awaitText(settings, "Shed"));
    }

    @Test
    public void switchingTheCameraOffAndOnLeavesTheSwitchUsable() throws Exception {
        // The power switch is the first CompoundButton in the switch row.
        CompoundButton power = find(open("DSNPOWER01", "Den").switchItem, CompoundButton.class, null);
        power.performClick();
        assertTrue("camera off", await(() -> PIE_FS.device("DSNPOWER01", "A1CAM").get("privacyModeEnabled").getAsBoolean()));
        // The switch must come back enabled after each change before the next tap, so the second
        // toggle is not lost.
        assertTrue("the switch answers again", await(power::isEnabled));
        power.performClick();
        assertTrue("camera on", await(() -> !PIE_FS.device("DSNPOWER01", "A1CAM").get("privacyModeEnabled").getAsBoolean()));
        assertTrue("the switch answers again", await(power::isEnabled));
    }

    @Test
    public void aNotificationFrequencyChosenIsSentAndShown() throws Exception {
        CameraSettingsMainBinding main = open("DSNFREQ001", "Study");
        // Captures this app's instance id so that the check below matches only this instance's
        // preferences.
        JsonElement instanceId = awaitAppInstance().get("instanceId");
        // Counts as sent once this instance's map has an entry keyed "DSNFREQ001:A1CAM" whose
        // frequency is 3600, the every-hour choice in seconds.
        BooleanSupplier sent = () -> PIE_FS.appInstances().stream().anyMatch(instance -> instance.get("instanceId").equals(instanceId)
                && instance.getAsJsonObject("notificationPreferenceMap").has("DSNFREQ001:A1CAM")
                && instance.getAsJsonObject("notificationPreferenceMap").getAsJsonObject("DSNFREQ001:A1CAM")
                        .get("notificationFrequency").getAsLong() == 3600);
        main.modeItem.performClick();
        idle();
        idle();
        View frequency = settings.findViewById(R.id.notification_frequency_item);
        frequency.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), RadioButton.class, app.getString(R.string.notification_frequency_every_hour)).performClick();
        // The service answers once the choice shows as pending, as over a real network,
        synchronized (PIE_FS) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(); // the choice is made
            idle(); // and bound on the next frame
            assertFalse("pending", frequency.isEnabled());
        }
        // and the app takes the answer before the screen draws its next frame.
        for (int i = 0; i < 100 && !sent.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);

        assertTrue("sent", sent.getAsBoolean());
        assertTrue("shown", awaitText(settings, app.getString(R.string.notification_frequency_every_hour)) && frequency.isEnabled());
    }

    /** Saves the phone's place as the camera's home on the Home/Away page, as the user does. */
    private void saveHomeLocation(CameraSettingsMainBinding main) {
        // Location permission is granted first, as saving the phone's place as home needs it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.imageItem.performClick();
        idle();
        idle();
        tap(settings.getWindow().getDecorView(), app.getString(R.string.settings_home_away_toggle_title));

        // The toggle starts the location picker for a result. The test builds the picker from that
        // intent, presses save, and hands its result code and intent back to settings by hand.
        ShadowActivity.IntentForResult picking = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(CameraSettingsGeofenceLocationPickerActivity.class.getName(),
                picking.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(CameraSettingsGeofenceLocationPickerActivity.class,
                picking.intent).setup().get();
        idle();
        picker.findViewById(R.id.save_button).performClick();
        shadowOf(settings).receiveResult(picking.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    private static boolean usesHomeAway(String dsn) {
        JsonObject device = PIE_FS.device(dsn, "A1CAM");
        // A record without the field counts as not using Home/Away.
        return device.has("mobileAppsUsingGeofence") && device.get("mobileAppsUsingGeofence").getAsBoolean();
    }

    @Test
    public void savingAHomeLocationTurnsTheCameraOffWhenAtHome() throws Exception {
        saveHomeLocation(open("DSNHOME001", "Porch"));

        assertTrue("home location saved", await(() -> PIE_FS.device("DSNHOME001", "A1CAM").has("location")));
        assertTrue("the phone turns this camera off at home", await(() -> usesHomeAway("DSNHOME001")));
    }

    @Test
    public void addingAScheduleTurnsHomeAwayOffAndAsksForTheTimeZone() throws Exception {
        saveHomeLocation(open("DSNHOME002", "Gate"));
        // Home/Away must be on first, so adding a schedule has something to turn off.
        assertTrue(await(() -> usesHomeAway("DSNHOME002")));
        settings.onBackPressed();
        assertTrue(awaitText(settings, app.getString(R.string.settings_item_schedules)));
        tap(settings.getWindow().getDecorView(), app.getString(R.string.settings_item_schedules));
        FragmentActivity scheduling = addFirstSchedule();
        idle();

        // Adding the first schedule while Home/Away is on must bring up this dialog. Confirming it
        // must clear mobileAppsUsingGeofence and go on to the time-zone picker.
        AlertDialog turnOff = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(find(turnOff.getWindow().getDecorView(), TextView.class, app.getString(R.string.disable_geofence_dialog_title)) != null);
        turnOff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue("Home/Away off", await(() -> !usesHomeAway("DSNHOME002")));
        assertTrue("time zone asked", awaitText(scheduling, app.getString(R.string.settings_schedule_timezone_picker_header)));
    }

    @Test
    public void aZoneDrawnOnThePictureIsSentOnceSubscribed() throws Exception {
        // The frame the live view keeps of the camera (nothing renders video here to capture one).
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(ServiceUtils.getThumbnailFile(app, "DSNZONES02"))) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CameraSettingsMainBinding main = open("DSNZONES02", "Yard");
        // PIE_FS grants the plan to the signed-in account's token. BooleanState.ENABLED is then
        // posted again on every check until the subscription manager allows ignored areas for this
        // camera.
        PIE_FS.givePlan(settings.authentication.getAccessToken(), "Premium Plan", 10);
        assertTrue(await(() -> {
            app.getAppComponent().getEventBus().post(BooleanState.ENABLED);
            return settings.subscriptionManager.isAreasToIgnoreAllowed(new DeviceIdentifier("DSNZONES02", "A1CAM"));
        }));

        main.lastItem.performClick();
        idle();
        idle();
        View zones = settings.findViewById(R.id.zones_view);
        // The view must be shown and laid out; otherwise the drag below has no area to draw in.
        assertTrue("the editor has room to draw in", zones.isShown() && zones.getWidth() > 0 && zones.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        // The drag runs from a quarter to three quarters of the width and height, so the zone
        // covers the middle half of the view in each direction.
        float x = zones.getWidth() / 4f;
        float y = zones.getHeight() / 4f;
        zones.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        zones.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 3 * x, 3 * y, 0));
        zones.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 3 * x, 3 * y, 0));
        settings.onBackPressed();

        // Leaving with back saves the zone; the record's motionZones must then hold exactly one
        // entry.
        assertTrue("zone sent", await(() -> PIE_FS.device("DSNZONES02", "A1CAM").getAsJsonArray("motionZones").size() == 1));
    }

    @Test
    public void aSmallZoneIsMovedByItsMiddle() {
        // No open() here, so the current handler is saved by hand for @After to restore.
        crashReporter = Thread.getDefaultUncaughtExceptionHandler();
        // A 1920 x 1080 view draws the zones at the camera's own scale.
        ZonesView view = new ZonesView(app, null);
        view.layout(0, 0, 1920, 1080);
        MotionZone zone = new MotionZone();
        // A 220 × 220 zone from (800, 400) to (1020, 620), centred at (910, 510).
        zone.setFromRect(new RectF(800, 400, 1020, 620));
        List<MotionZone> zones = new ArrayList<>();
        zones.add(zone);
        view.setZonesListener(new ZonesView.ZonesListener() {
            public void onZoneSelected(MotionZone selection) {}
            public List<MotionZone> getZones() { return zones; }
            public void onZoneAdded(MotionZone addedZone) {}
            public void onZoneRemoved(MotionZone removedZone) {}
        });

        long now = SystemClock.uptimeMillis();
        // The drag starts at the zone's centre and moves 100 px right. Dragged by its middle, the
        // whole zone moves rather than resizes: top-left (800, 400) becomes (900, 400), and the
        // size stays 220 × 220.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 910, 510, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 1010, 510, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 1010, 510, 0));

        assertEquals(900, zone.getTopLeft().x, 0.5f);
        assertEquals(400, zone.getTopLeft().y, 0.5f);
        assertEquals(220, zone.getWidth(), 0.5f);
        assertEquals(220, zone.getHeight(), 0.5f);
    }

    /** Opens the schedules the settings list started and taps add on their empty page. */
    private FragmentActivity addFirstSchedule() throws Exception {
        // Built from the intent the schedules row started.
        FragmentActivity scheduling = Robolectric.buildActivity(CameraSettingsSchedulingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The service answers a camera without schedules after the client's retries.
        assertTrue(await(() -> scheduling.getSupportFragmentManager()
                .findFragmentById(R.id.camera_settings_content_fragment) != null));
        idle();
        EmptyContentBinding empty = DataBindingUtil.getBinding(scheduling.getSupportFragmentManager()
                .findFragmentById(R.id.camera_settings_content_fragment).getView());
        // With no schedules the fragment shows the empty page, and its icon is the add action.
        empty.iconView.performClick();
        return scheduling;
    }

    @Test
    public void aTimeZonePickedForTheFirstScheduleIsSaved() throws Exception {
        // The title row here leads to the schedules; addFirstSchedule builds the activity its tap
        // started.
        open("DSNTZONE01", "Attic").titleItem.performClick();
        idle();
        FragmentActivity scheduling = addFirstSchedule();
        assertTrue(awaitText(scheduling, app.getString(R.string.settings_schedule_timezone_picker_header)));

        // the first row is the region
        ((ViewGroup) scheduling.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Regions are listed in a platform AlertDialog, not the support one used elsewhere.
        // Clicking the position whose item is "America" selects it.
        ListView regions = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < regions.getCount(); i++) {
            if ("America".equals(regions.getItemAtPosition(i))) {
                regions.performItemClick(null, i, i);
            }
        }
        idle();
        // The city is tapped by its text and confirmed. The saved preferences must then carry the
        // zone id America/Adak.
        tap(scheduling.getWindow().getDecorView(), "Adak");
        scheduling.findViewById(R.id.timezone_picker_confirm).performClick();

        assertTrue(await(() -> PIE_FS.schedulingPreferences("DSNTZONE01", "A1CAM") != null));
        assertEquals("America/Adak", PIE_FS.schedulingPreferences("DSNTZONE01", "A1CAM").getAsJsonObject("timeZone").get("zoneId").getAsString());
    }

    @Test
    public void nightVisionLightsSwitchedOffAreSavedOnLeavingThePage() throws Exception {
        open("DSNNIGHT01", "Nursery").subtitleItem.performClick();
        idle(); // the page comes in
        idle(); // and binds on the next frame
        RadioButton off = settings.findViewById(R.id.night_vision_radio_off);
        // The button is marked pressed before the click, as a real touch leaves it.
        off.setPressed(true);
        off.performClick();
        // The choice is sent on leaving the page, not on the click. The device record is fetched
        // again on every pass of the wait below.
        settings.onBackPressed();

        JsonObject device = PIE_FS.device("DSNNIGHT01", "A1CAM");
        for (int i = 0; i < 100 && !device.has("infraredModeOn"); i++) {
            Thread.sleep(50);
            idle();
            device = PIE_FS.device("DSNNIGHT01", "A1CAM");
        }
        assertTrue("night vision setting sent", device.has("infraredModeOn"));
        assertFalse(device.get("infraredModeOn").getAsBoolean());
    }

    @Test
    public void zonesAskTheUnsubscribedAccountToSubscribe() throws Exception {
        CameraSettingsMainBinding main = open("DSNZONES01", "Hallway");
        // The settings list already shows the subscription-required label before any tap.
        assertTrue(screen(settings).contains(app.getString(R.string.subscription_required_upsell)));

        main.lastItem.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Accepting the upsell must start SubscriptionActivity tagged with the zones feature's ref
        // marker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pieapp_zone_swa_1", next.getStringExtra("ref_marker"));
    }

    @Test
    public void personDetectionAsksTheUnsubscribedAccountToSubscribe() throws Exception {
        open("DSNPERSON1", "Stairs").modeItem.performClick();
        idle();
        idle();
        settings.findViewById(R.id.person_detected_item).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the upsell, not an error", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Person detection reaches the same upsell from the mode page, with its own ref marker.
        assertEquals("pieapp_pd_swa_1", shadowOf(settings).getNextStartedActivity().getStringExtra("ref_marker"));
    }

    @Test
    public void alexaPersonRowAsksTheUnsubscribedAccountToSubscribeAndATapSendsNothing() throws Exception {
        open("DSNALEXA01", "Den").primaryItem.performClick();
        idle();
        idle();
        View person = settings.findViewById(R.id.alexa_person_detected_item);
        // The row appears once the page settles, and its subscription label must be visible.
        assertTrue(await(person::isShown));
        TextView required = find(person, TextView.class, app.getString(R.string.subscription_required_upsell));
        assertTrue(required != null && required.isShown());

        long now = SystemClock.uptimeMillis();
        // The touch goes to the row's parent, so a tap on that area must open the upsell and not
        // change the setting.
        View touchArea = (View) person.getParent();
        touchArea.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        touchArea.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertNotNull("the upsell", ShadowDialog.getLatestDialog());
        settings.onBackPressed();
        // One second, 20 × 50 ms, for any request the tap might have sent. None must reach this
        // camera's preferences.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(PIE_FS.alexaPreferences("DSNALEXA01", "A1CAM"));
    }
}
