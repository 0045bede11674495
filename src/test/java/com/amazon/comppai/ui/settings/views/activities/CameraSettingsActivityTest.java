package com.amazon.comppai.ui.settings.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.CameraSettingsMainBinding;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.amazon.comppai.StandInsApplication.PIE_FS;

/** A camera's settings: a change is sent to the service; a paid feature asks an unsubscribed account to subscribe. */
public class CameraSettingsActivityTest extends AppTest {

    private CameraSettingsActivity settings;

    private CameraSettingsMainBinding open(String dsn, String name) throws Exception {
        PIE_FS.addDevice(dsn, "A1CAM", name);
        DeviceIdentifier camera = new DeviceIdentifier(dsn, "A1CAM");
        signIn();
        for (int i = 0; i < 100 && app.getAppComponent().getPieDeviceStorage().getDeviceById(camera) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        settings = Robolectric.buildActivity(CameraSettingsActivity.class,
                CameraSettingsActivity.createIntent(app, camera)).setup().get();
        idle();
        return DataBindingUtil.getBinding(settings.getSupportFragmentManager()
                .findFragmentById(R.id.camera_settings_content_fragment).getView());
    }

    @Test
    public void nightVisionLightsSwitchedOffAreSavedOnLeavingThePage() throws Exception {
        open("DSNNIGHT01", "Nursery").subtitleItem.performClick();
        idle(); // the page comes in
        idle(); // and binds on the next frame
        RadioButton off = settings.findViewById(R.id.night_vision_radio_off);
        off.setPressed(true);
        off.performClick();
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
        assertTrue(screen(settings).contains(app.getString(R.string.subscription_required_upsell)));

        main.lastItem.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pieapp_zone_swa_1", next.getStringExtra("ref_marker"));
    }
}
