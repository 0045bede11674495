/*
 * Drives the app's camera setup end to end on Robolectric, against the CameraStandIn camera and
 * the service and locker objects held by StandInsApplication. Each test first makes Bluetooth LE,
 * its permissions and location mode look available, then signs in through AppTest. The helper
 * setUpToWifi carries a flow from the main screen to the Wi-Fi list. The LE scan and the link run
 * off the main thread, so progress is awaited by sleeping and then idling or advancing the main
 * looper. Views are found by their visible text rather than by id, through viewWithText and click.
 */
package com.amazon.comppai.networking.whisperjoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity;
import com.amazon.comppai.ui.oobe.views.fragments.ScanDevicesFragment;
import com.amazon.whisperjoin.provisioning.CameraStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Camera setup as the user runs it from the main screen: the LE scan finds the camera stand-in, the
 * app connects and reads its details, the camera lists its Wi-Fi networks, the chosen one is saved
 * over the encrypted channel (a wrong password is refused), its password kept in the credential
 * locker, a link code is made and written to the camera, and the flow ends on the set-up screen
 * with the camera named at the service. A second set-up offers the kept network without asking.
 */
public class CameraSetupTest extends AppTest {

    @Test
    public void setsUpTheCameraFromScanToFinish() throws Exception {
        // Setup checks these permissions, the LE feature, the adapter state and the location mode
        // before it scans. With location off, the second test shows the flow stopping at a dialog
        // instead.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The camera is given a MAC address, an advertised name and a serial. withAccessPoint
        // gives it one network to list, "Attic", which accepts only "secret123".
        CameraStandIn camera = new CameraStandIn("00:11:22:33:66:77", "Pecan-S77", "G090LF0000006677")
                .withAccessPoint("Attic", "secret123");
        // The camera advertises before the flow starts, so the first scan check can already find
        // it.
        camera.advertise();

        MainActivity main = (MainActivity) signIn();
        // The camera registers itself at the service with the link code; the stand-in camera cannot.
        StandInsApplication.PIE_FS.addDevice("G090LF0000006677", "Pie", "");
        CameraOOBEActivity oobe = setUpToWifi(main, "Kitchen");
        PieProvisioningManager provisioning = app.getAppComponent().getWhisperJoinService();
        // The connection the app holds after naming is to this camera, matched by its serial.
        assertEquals("G090LF0000006677", provisioning.getActiveEndpoint().getSerialNumber());

        // The chosen network asks for its password; the camera refuses a wrong one.
        click(oobe, "Attic");
        TextInputLayout password = oobe.findViewById(R.id.wifi_password);
        // The password is off by one character, so the camera must refuse it.
        password.getEditText().setText("secret124");
        oobe.findViewById(R.id.connect_button).performClick();
        assertTrue(awaitText(oobe, app.getString(R.string.wifi_setup_details_password_error)));
        assertEquals(app.getString(R.string.wifi_setup_details_password_error), password.getError().toString());
        // A refused password leaves everything untouched: no network is saved on the camera, no
        // registration token is written and the locker gets no entry.
        assertNull(camera.getSavedNetwork());
        assertNull(camera.getRegistrationToken());
        assertEquals(0, StandInsApplication.CREDENTIAL_LOCKER.configurations().size());

        password.getEditText().setText("secret123");
        oobe.findViewById(R.id.connect_button).performClick();
        String complete = app.getString(R.string.oobe_setup_complete, app.getString(R.string.pie_simple_name));
        assertTrue(awaitText(oobe, complete));
        // The link to the camera is closed by the time the completion text shows.
        assertFalse(provisioning.isConnected());
        // The camera just set up stays known after the link closes.
        assertEquals("G090LF0000006677", provisioning.getPieDevice().getSerialNumber());
        JsonObject saved = camera.getSavedNetwork();
        assertEquals("Attic", saved.get("ssid").getAsString());
        assertEquals("secret123", saved.get("psk").getAsString());
        // ISO-8859-1 maps every byte to exactly one character, so any byte sequence can be
        // searched. The password never appears as plain bytes in anything written to the camera.
        for (byte[] written : camera.getReceivedBytes()) {
            assertFalse(new String(written, StandardCharsets.ISO_8859_1).contains("secret123"));
        }
        String registered = camera.getRegistrationToken();
        JsonObject registration = new JsonParser().parse(registered).getAsJsonObject();
        // The link code is exactly six decimal digits.
        assertTrue(registration.get("linkCode").getAsString().matches("\\d{6}"));
        assertEquals("Prod", registration.get("STAGE").getAsString());
        JsonObject atService = StandInsApplication.PIE_FS.device("G090LF0000006677", "Pie");
        assertEquals("Kitchen", atService.get("friendlyName").getAsString());
        assertEquals("Attic", atService.get("wifiName").getAsString());
        // The password is kept in the credential locker for the account.
        JsonArray kept = StandInsApplication.CREDENTIAL_LOCKER.configurations();
        // The locker write can land after the completion screen shows. This polls up to 50 times
        // at 50 ms, about 2.5 s, and stops as soon as one entry appears.
        for (int i = 0; i < 50 && kept.size() == 0; i++) {
            Thread.sleep(50);
            kept = StandInsApplication.CREDENTIAL_LOCKER.configurations();
        }
        assertEquals(1, kept.size());
        // The locker keeps the SSID and the key with double quotes around them, so the expected
        // values include the quotes.
        assertEquals("\"Attic\"", kept.get(0).getAsJsonObject().get("ssid").getAsString());
        assertEquals("\"secret123\"", kept.get(0).getAsJsonObject().getAsJsonObject("credentialConfiguration")
                .get("preSharedKey").getAsString());

        // Done finishes the setup activity once idle has run the click's work.
        oobe.findViewById(R.id.done_button).performClick();
        idle();
        assertTrue(oobe.isFinishing());

        // A second set-up offers the kept network and joins it without asking for the password.
        oobe = setUpToWifi(main, "Garage");
        click(oobe, "Attic");
        // Picking the kept network does not show the password panel; the flow goes straight on to
        // completion.
        assertEquals(View.GONE, oobe.findViewById(R.id.wifi_details).getVisibility());
        assertTrue(awaitText(oobe, complete));
        // Each setup writes a fresh registration token, so the second one differs from the first.
        assertNotEquals(registered, camera.getRegistrationToken());
        assertEquals("secret123", camera.getSavedNetwork().get("psk").getAsString());
    }

    @Test
    public void openingTheLocationSettingsKeepsTheScanScreen() throws Exception {
        // Same preconditions as the first test, except that location mode is off.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        MainActivity main = (MainActivity) signIn();
        main.onAddCameraClicked();
        CameraOOBEActivity oobe = Robolectric.buildActivity(CameraOOBEActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        oobe.findViewById(R.id.oobe_start_screen_button).performClick();
        idle();

        // The location prompt is the latest dialog; its positive button opens the location
        // settings.
        AlertDialog location = (AlertDialog) ShadowDialog.getLatestDialog();
        location.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        idle(); // a step swap by back would be committed on this pass
        // After both passes the scan step must still be the fragment in the root layout, not
        // replaced by an earlier step.
        assertTrue("still scanning", oobe.getSupportFragmentManager().findFragmentById(R.id.oobe_layout_root)
                instanceof ScanDevicesFragment);
    }

    /** From the main screen's Add camera: start, scan, connect, name the camera; the Wi-Fi list shows. */
    private CameraOOBEActivity setUpToWifi(MainActivity main, String name) throws InterruptedException {
        // The activity is built from the intent the main screen tried to start, because
        // Robolectric records started activities rather than launching them.
        main.onAddCameraClicked();
        Intent setup = shadowOf(main).getNextStartedActivity();
        CameraOOBEActivity oobe = Robolectric.buildActivity(CameraOOBEActivity.class, setup).setup().get();
        idle();
        oobe.findViewById(R.id.oobe_start_screen_button).performClick();
        idle();

        // A check every 5 s: once the scan has found the one camera, it stops and the app connects.
        String connecting = app.getString(R.string.oobe_camera_setup_connecting_title);
        // Up to 10 passes: each sleeps 100 ms for the scan thread, then advances the main looper
        // by 5 s so that a scan check runs. The loop stops early once the connecting title shows.
        for (int i = 0; i < 10 && !screen(oobe).contains(connecting); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        // The camera's details come over the air before the names show.
        boolean named = false;
        // Up to four rounds of awaitListed, because the camera's name list appears only after its
        // details arrive over the link.
        for (int i = 0; i < 4 && !named; i++) {
            named = awaitListed(oobe, name);
        }
        assertTrue(named);
        click(oobe, name);
        // Next moves on from naming to the network list; idle lets the step change run.
        oobe.findViewById(R.id.next_button).performClick();
        idle();
        // The camera's networks are listed.
        assertTrue(awaitText(oobe, "Attic"));
        return oobe;
    }

    /**
     * Depth-first search from the given view. It returns the first TextView whose whole text
     * equals the string, in child order, or null when none matches.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    private static void click(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // The matched TextView usually has no listener of its own, so this climbs to the nearest
        // ancestor that has one, which is the tapped row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // idle runs the work the click posted before the caller checks the result.
        idle();
    }
}
