/*
 * Exercises the main screen's per-camera live view against cameras in PIE_FS: the stream session
 * opening, the mute button changing state, the talk button asking for the microphone, the offline
 * message, and mute settings kept per camera. Each test seeds cameras, signs in through AppTest
 * and waits for a camera's name with awaitCamera. It then polls with short sleeps and idle calls,
 * because streaming and settings work continue off the test thread.
 */
package com.amazon.comppai.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.main.views.device.MainFragment;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Live view of a camera on the main screen, with its mute and talk buttons. */
public class LiveViewTest extends AppTest {
    @Test
    public void mainScreenStreamsTheCameraAndMuteTogglesItsAudio() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNLIVE001", "A1CAM", "Lounge");
        Activity main = signIn();
        assertTrue(awaitCamera(main, "Lounge"));
        for (int i = 0; i < 50 && StandInsApplication.PIE_FS.openLiveSessions("DSNLIVE001") == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, StandInsApplication.PIE_FS.openLiveSessions("DSNLIVE001"));

        View mute = main.findViewById(R.id.play_audio_button);
        // The content description is the button's visible state. The test only requires that it
        // changes, not what it reads.
        CharSequence before = mute.getContentDescription();
        mute.performClick();
        for (int i = 0; i < 20 && before.equals(mute.getContentDescription()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotEquals(before, mute.getContentDescription());
    }

    @Test
    public void holdingTalkOnAFreshAppAsksForTheMicrophone() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNTALK001", "A1CAM", "Hall");
        Activity main = signIn();
        assertTrue(awaitCamera(main, "Hall"));
        // Idles up to 50 times, without sleeping, until the talk button has been inflated.
        for (int i = 0; i < 50 && main.findViewById(R.id.audio_button) == null; i++) {
            idle();
        }

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough. On a fresh app RECORD_AUDIO has not been granted, so
        // holding talk must request exactly that one permission.
        main.findViewById(R.id.audio_button).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void offlineCameraShowsThatItIsOffline() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNDOWN001", "A1CAM", "Shed");
        // Marked offline before sign-in, so the first device list already reports the camera as
        // down.
        StandInsApplication.PIE_FS.setOnline("DSNDOWN001", "A1CAM", false);
        Activity main = signIn();
        assertTrue(awaitCamera(main, "Shed"));
        assertTrue(awaitText(main, main.getString(R.string.live_stream_device_down)));
    }

    @Test
    public void eachCameraPageMutesItsOwnCamera() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNPAGEA01", "A1CAM", "Porch");
        StandInsApplication.PIE_FS.addDevice("DSNPAGEB01", "A1CAM", "Garage");
        Activity main = signIn();
        // Garage is the second camera seeded; the mute helper still waits separately for each
        // camera's own page.
        assertTrue(awaitCamera(main, "Garage"));
        AppSettingsStore store = app.getAppComponent().getSettingsHelper();
        DeviceIdentifier porch = new DeviceIdentifier("DSNPAGEA01", "A1CAM");
        DeviceIdentifier garage = new DeviceIdentifier("DSNPAGEB01", "A1CAM");

        // Muting Porch must leave Garage unmuted, and then muting Garage must keep Porch muted,
        // since the settings store is queried per DeviceIdentifier.
        mute(main, "DSNPAGEA01");
        assertTrue(store.isAudioMuted(porch));
        assertFalse(store.isAudioMuted(garage));
        mute(main, "DSNPAGEB01");
        assertTrue(store.isAudioMuted(porch));
        assertTrue(store.isAudioMuted(garage));
    }

    /** Taps the mute button on the camera's page, once the page shows it. */
    private static void mute(Activity main, String dsn) throws InterruptedException {
        // Each round searches the activity's fragments for the MainFragment whose extra.pie_device
        // argument has this serial and whose view already exists, and takes that page's own mute
        // button. The search runs up to 50 times at 50 ms; if the button never appears, mute stays
        // null and the click throws, failing the test.
        View mute = null;
        for (int i = 0; i < 50 && mute == null; i++) {
            Thread.sleep(50);
            idle();
            for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                PieDevice device = page.getArguments() == null ? null : page.getArguments().getParcelable("extra.pie_device");
                if (page instanceof MainFragment && dsn.equals(device.getSerialNumber()) && page.getView() != null) {
                    mute = page.getView().findViewById(R.id.play_audio_button);
                }
            }
        }
        mute.performClick();
        // Idles after the click so the tap's effects run before the caller checks the settings
        // store.
        idle();
    }
}
