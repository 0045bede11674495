package com.amazon.comppai.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;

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
        for (int i = 0; i < 50 && main.findViewById(R.id.audio_button) == null; i++) {
            idle();
        }

        long now = SystemClock.uptimeMillis();
        main.findViewById(R.id.audio_button).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void offlineCameraShowsThatItIsOffline() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNDOWN001", "A1CAM", "Shed");
        StandInsApplication.PIE_FS.setOnline("DSNDOWN001", "A1CAM", false);
        Activity main = signIn();
        assertTrue(awaitCamera(main, "Shed"));
        assertTrue(awaitText(main, main.getString(R.string.live_stream_device_down)));
    }
}
