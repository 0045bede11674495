package com.amazon.comppai.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;

import com.amazon.comppai.events.BooleanState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays sound resources, keeping one MediaPlayer per resource. The players are released
 * when the application is no longer visible.
 */
public class SoundPlayer {

    /**
     * Keyed by sound resource id; a player is created on first use and reused until the app is
     * hidden.
     */
    private final SparseArray<MediaPlayer> players;
    private final Context context;

    public SoundPlayer(final Context context, final EventBus eventBus) {
        this.players = new SparseArray<>();
        this.context = context;

        // Register for application visibility events
        eventBus.register(this);
    }

    /**
     * Start sound playback for specified resource id.
     *
     * @param sound The sound resource.
     */
    public void playSound(final int sound) {
        if (players.get(sound) == null) {
            // MediaPlayer.create returns null on failure; the null is stored, and start() then
            // throws and is caught below.
            players.put(sound, MediaPlayer.create(context, sound));
        }

        final MediaPlayer mediaPlayer = players.get(sound);
        try {
            // Rewinds so a repeated call replays from the start instead of continuing.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (Exception ex) {
            LogUtils.logException("MediaUtils", "Failed to play sound", ex);
        }
    }

    /**
     * Releases all MediaPlayers when the application is no longer visible.
     *
     * @param visibilityEvent   BooleanState event telling whether the application is visible
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationVisibilityChangedEvent(final BooleanState visibilityEvent) {
        if (!visibilityEvent.getValue()) {
            // valueAt walks by position, not by resource id, so the loop covers all stored players
            // whatever their ids.
            final int maxKey = players.size();
            for (int key = 0; key < maxKey; key++) {
                if (players.valueAt(key) != null) {
                    players.valueAt(key).release();
                }
            }
            if (players.size() > 0) {
                LogUtils.logDebug("MediaUtils", "Released " + players.size() + " MediaPlayers");
            }
            // Cleared after release so the next playSound makes a new player rather than using a
            // released one.
            players.clear();
        }
    }
}
