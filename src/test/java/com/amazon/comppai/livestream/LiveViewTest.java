package com.amazon.comppai.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;

import org.junit.Test;

/** Live view of a camera on the main screen, with its mute button. */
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
}
