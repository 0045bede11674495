/*
 * Drives a horizontal playback bar (play/pause button, seek bar, elapsed and remaining time) on
 * top of a VideoPlaybackController. A ControlsHandler runs two message chains: a progress refresh
 * that repeats every second only while the bar is visible, playing and not being dragged, and a
 * delayed hide that fades the bar out. When the controller is not playing, position is taken from
 * savedPosition, where -1 means no position and makes the next play start at 0. Hiding never
 * happens while touch exploration is on, and a hide that fires during a seek drag is pushed back
 * by FADE_TIMEOUT.
 */
package com.amazon.comppai.videoclips.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.videoclips.ui.VideoPlaybackController;

import java.lang.ref.WeakReference;

/**
 * A view for video playback controls.
 */
public class VideoPlaybackControlsView extends LinearLayout {
    /**
     * Default delay in milliseconds before visible controls fade out while playing.
     */
    private static final int FADE_TIMEOUT = 5000;
    private static final int HIDE_MESSAGE = 1;
    private static final int SHOW_PROGRESS = 2;

    private VideoPlaybackController mediaPlayerController;
    MetricsRecorder analytics;
    AccessibilityManager accessibilityManager;
    private View rootView;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView remainingTimeText;
    private ImageView pauseButton;
    /**
     * Starts true because the inflated bar is visible until the first hide.
     */
    private boolean controlsVisible = true;
    /**
     * True between start and stop of a seek bar drag; it blocks hiding and stops the progress
     * chain.
     */
    private boolean userSeeking;

    private final ControlsHandler handler;

    private VisibilityChangeListener visibilityListener;
    private boolean playing;
    /**
     * Reused buffer for DateUtils.formatElapsedTime, so time labels avoid a new builder on each
     * refresh.
     */
    private final StringBuilder formatBuilder = new StringBuilder();
    private int savedPosition = -1;

    public interface VisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    public VideoPlaybackControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.video_clip_controls_background));

        // The handler is built after inject so it receives a non-null AccessibilityManager; the
        // no-argument Handler constructor ties it to the UI thread's Looper.
        handler = new ControlsHandler(this, accessibilityManager);
        inflateChildren(context);
    }

    private void inflateChildren(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the child lookups below
        // search this layout.
        rootView = inflater.inflate(R.layout.video_clip_controls, this, true);
        pauseButton = rootView.findViewById(R.id.pause);
        pauseButton.setOnClickListener(pauseClickListener);
        seekBar = rootView.findViewById(R.id.video_progress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        remainingTimeText = rootView.findViewById(R.id.time);
        currentTimeText = rootView.findViewById(R.id.time_current);
    }

    /**
     * Shows the current position at once and starts the refresh chain, which keeps going only
     * while the bar is visible and playing.
     */
    public void setMediaPlayerController(VideoPlaybackController mediaPlayerController) {
        this.mediaPlayerController = mediaPlayerController;
        syncProgress();
        scheduleProgressUpdate();
    }

    public void setOnVisibilityChangeListener(VisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    private void scheduleProgressUpdate() {
        // Clearing pending refreshes first keeps a single refresh chain running instead of one per
        // call.
        handler.removeMessages(SHOW_PROGRESS);
        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    public void cancelProgressUpdate() {
        handler.removeMessages(SHOW_PROGRESS);
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    @SuppressWarnings("WeakerAccess")
    public void showControlsTemporarily() {
        showControls(FADE_TIMEOUT);
    }

    /**
     * A timeout of 0 keeps the controls up indefinitely; a non-zero timeout only schedules a hide
     * while playing, e.g. showControls(2000) during playback fades them 2 s later.
     */
    public void showControls(int timeout) {
        if (!controlsVisible) {
            controlsVisible = true;
            syncProgress();
            setVisibility(View.VISIBLE);
            setAlpha(0.0f);
            // Clearing the listener removes the GONE callback set by hideControls, which would
            // otherwise fire at the end of this fade-in and hide the bar again.
            animate().alpha(1.0f).setDuration(300).setListener(null);

            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        }

        updatePlayPauseButton();
        scheduleProgressUpdate();

        // Any pending hide is always dropped, so showControls(0) also cancels an earlier timed
        // hide.
        handler.removeMessages(HIDE_MESSAGE);
        if (timeout != 0 && playing) {
            handler.scheduleHide(timeout);
        }
    }

    public void hideControls() {
        //do not hide with TalkBack enabled
        if (!accessibilityManager.isTouchExplorationEnabled() && controlsVisible) {
            if (userSeeking) { // bounce back hide if user was seeking before hiding was triggered
                handler.scheduleHide(FADE_TIMEOUT);
            } else {
                controlsVisible = false;
                cancelProgressUpdate();
                animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        setVisibility(GONE);
                    }
                });
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(false);
                }
            }
        }
    }

    /**
     * Only shortens the stay of controls that are already showing, replacing any pending hide with
     * a 2 s one; hidden controls stay hidden.
     */
    public void showControlsBriefly() {
        if (controlsVisible) {
            handler.scheduleHide(2000);
        }
    }

    /**
     * Converts whole seconds to a clock string, e.g. 75 becomes 01:15.
     */
    private String formatTime(int timeSeconds) {
        return DateUtils.formatElapsedTime(formatBuilder, timeSeconds);
    }

    private void syncProgress() {
        setProgress(getCurrentPosition());
    }

    /**
     * The seek bar works in whole seconds. Example: position 61400 ms and duration 90600 ms give
     * current 61, max 91, remaining 30 shown as 00:30; a buffered value of 50 gives secondary
     * progress 50 * 91 / 100 = 45.
     */
    private void setProgress(int position) {
        if (mediaPlayerController != null) {
            int currentSeconds = (int) Math.round(position / 1000.0);
            int durationSeconds = (int) Math.round(mediaPlayerController.getDuration() / 1000.0);
            // Clamping to 1 keeps the seek bar max positive when the duration is 0 or under half a
            // second.
            if (durationSeconds < 1) {
                durationSeconds = 1;
            }
            // The buffered value is treated as a percentage of the duration; multiplying before
            // the integer division keeps precision.
            int bufferedSeconds = mediaPlayerController.getBufferedPosition() * durationSeconds / 100;
            seekBar.setMax(durationSeconds);
            seekBar.setProgress(currentSeconds);
            seekBar.setSecondaryProgress(bufferedSeconds);
            String remainingTime = formatTime(durationSeconds - currentSeconds);
            remainingTimeText.setText(getContext().getString(
                    R.string.video_clip_playback_remaining_time, remainingTime));
            currentTimeText.setText(formatTime(currentSeconds));
        }
    }

    private void updatePlayPauseButton() {
        pauseButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        pauseButton.setContentDescription(getContext()
                .getString(playing ? R.string.video_clip_pause_button_description
                        : R.string.video_clip_play_button_description));
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The drag keeps the controls up with no timeout and halts refreshes so they don't
            // move the thumb under the finger.
            showControls(0);
            userSeeking = true;
            cancelProgressUpdate();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Ignoring non-user changes stops the setProgress calls made by refreshes from issuing
            // seeks.
            if (mediaPlayerController == null || !fromuser) {
                return;
            }
            int newPosition = progress * 1000;
            mediaPlayerController.seekTo(newPosition);
            analytics.recordAndLogError("VideoClipDetails", "VideoClipSeek");
            // Storing the target lets getCurrentPosition report it while playback is paused.
            savedPosition = newPosition;
            setProgress(newPosition);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
            syncProgress();
            updatePlayPauseButton();
            // After a drag the fade timer restarts and the refresh chain resumes.
            showControlsTemporarily();
            scheduleProgressUpdate();
        }
    };

    private void togglePlayback() {
        // Pausing keeps the controls up indefinitely; resuming shows them for 2 s.
        if (playing) {
            analytics.recordAndLogInfo("VideoClipDetails", "VideoClipPause");
            showControls(0);
            pause();
        } else {
            analytics.recordAndLogInfo("VideoClipDetails", "VideoClipResume");
            play();
            showControls(2000);
        }
    }

    public void pause() {
        if (mediaPlayerController != null) {
            // The position is read before pausing because getCurrentPosition only queries the
            // controller while it is playing.
            savedPosition = getCurrentPosition();
            if (playing) {
                mediaPlayerController.pause();
            }
            playing = false;
            updatePlayPauseButton();
            cancelProgressUpdate();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void play() {
        if (mediaPlayerController != null) {
            // With no saved position, as after resetPlayback, playback starts from 0.
            if (savedPosition == -1) {
                seekTo(0);
            }
            playing = true;
            mediaPlayerController.play();
            updatePlayPauseButton();
            scheduleProgressUpdate();
        }
    }

    public void seekTo(int positionMs) {
        if (mediaPlayerController != null) {
            mediaPlayerController.seekTo(positionMs);
            // Saved so a paused view reports the seek target instead of a stale position.
            savedPosition = positionMs;
            syncProgress();
            scheduleProgressUpdate();
        }
    }

    /**
     * True if either this view's flag or the controller says playback is running.
     */
    public boolean isPlaybackActive() {
        return playing || (mediaPlayerController != null && mediaPlayerController.isPlaying());
    }

    /**
     * Uses the live controller position while playing, else savedPosition, else 0.
     */
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mediaPlayerController != null && mediaPlayerController.isPlaying()) {
            currentPosition = mediaPlayerController.getCurrentPosition();
        } else if (savedPosition != -1) {
            currentPosition = savedPosition;
        }
        return currentPosition;
    }

    /**
     * Fills the bar to the full duration, keeps the controls up, then resets so the next play
     * starts from the beginning.
     */
    public void onPlaybackComplete() {
        if (mediaPlayerController != null) {
            setProgress(mediaPlayerController.getDuration());
        }
        showControls(0);
        resetPlayback();
    }

    public void resetPlayback() {
        pause();
        savedPosition = -1;
    }

    private OnClickListener pauseClickListener = (View v) -> {
        togglePlayback();
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler drops every message while the view is detached, so pending refreshes or
        // hides do not touch a detached view.
        handler.setAttached(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.setAttached(false);
    }

    /**
     * Static with a weak view reference so delayed messages in the queue do not keep a discarded
     * view alive.
     */
    private static class ControlsHandler extends Handler {
        private volatile boolean attached;
        private final WeakReference<VideoPlaybackControlsView> viewRef;
        private final AccessibilityManager accessibilityManager;

        ControlsHandler(VideoPlaybackControlsView view, AccessibilityManager accessibilityManager) {
            this.viewRef = new WeakReference<>(view);
            this.accessibilityManager = accessibilityManager;
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlaybackControlsView view = viewRef.get();
            // Messages are dropped when the view is detached, collected or has no controller; a
            // dropped refresh ends its chain until scheduleProgressUpdate is called again.
            if (!attached || view == null || view.mediaPlayerController == null) {
                return;
            }
            switch (msg.what) {
                case HIDE_MESSAGE:
                    // Don't hide controls while the user is still dragging the seek bar.
                    if (view.userSeeking && view.controlsVisible) {
                        scheduleHide(FADE_TIMEOUT);
                    } else {
                        view.hideControls();
                    }
                    break;
                case SHOW_PROGRESS:
                    view.syncProgress();
                    // The chain stops as soon as the bar is hidden, paused or being dragged.
                    if (!view.userSeeking && view.controlsVisible && view.playing) {
                        // refresh progress every second while playing with visible controls
                        // and no seek in progress
                        removeMessages(SHOW_PROGRESS);
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
            }
        }

        /**
         * Replaces any pending hide; with touch exploration on, no hide is scheduled at all.
         */
        private void scheduleHide(int delay) {
            if (!accessibilityManager.isTouchExplorationEnabled()) {
                removeMessages(HIDE_MESSAGE);
                Message msg = obtainMessage(HIDE_MESSAGE);
                sendMessageDelayed(msg, delay);
            }
        }

        private void setAttached(boolean attached) {
            this.attached = attached;
        }
    }
}
