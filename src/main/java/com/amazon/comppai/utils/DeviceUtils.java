/*
 * Caches whether the ringer is in any mode other than normal, reading it at construction and again
 * when a BooleanState event reports true.
 */
package com.amazon.comppai.utils;

import android.content.Context;
import android.media.AudioManager;

import com.amazon.comppai.events.BooleanState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Phone state that the app follows: while the phone's ringer is silent or on vibrate, camera and
 * clip audio is kept muted. The ringer is read again each time the app comes to the foreground.
 */
public class DeviceUtils {

    private final AudioManager audioManager;
    /**
     * volatile because the subscriber writes it on the main thread while isMuteForced may be
     * called from other threads.
     */
    private volatile boolean muteForced;

    public DeviceUtils(final Context context, final EventBus eventBus) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.muteForced = readRingerSilenced();
        eventBus.register(this);
    }

    /**
     * @return true when audio must stay muted whatever the user chose.
     */
    public boolean isMuteForced() {
        return muteForced;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationVisibilityChanged(final BooleanState visible) {
        if (visible.getValue()) {
            muteForced = readRingerSilenced();
        }
    }

    private boolean readRingerSilenced() {
        // A missing audio service counts as not silenced, so audio is not forced muted in that
        // case.
        return audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
