/*
 * Turns touches into microphone-on and microphone-off requests in one of two modes. In
 * hold-to-talk mode a down starts and an up or cancel stops; in single-press toggle mode each down
 * flips the state. onTouchEvent classifies the event with isStartTouch or isStopTouch, and
 * listening changes only when the Listener returns true. While listening, a blue circle grows and
 * fades in a self-restarting loop; stopping replaces it with a shrink. Short presses and long
 * toggle holds show a sliding hint. Each use replaces the shrink and expand sets, and
 * cancelAnimations strips their listeners before cancelling.
 */
package com.amazon.comppai.ui.common.views.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.LogUtils;

/**
 * View for interacting with the microphone button on the Live View.
 */
public class MicrophoneButton extends LinearLayout {

    private static final String TAG = "MicrophoneButton";

    /**
     * Fallback listener that refuses both requests, so the button never enters the listening state
     * until a real listener is set.
     */
    private static final Listener NO_OP_LISTENER = new Listener() {
        @Override
        public boolean onMicrophoneOn() {
            return false;
        }

        @Override
        public boolean onMicrophoneOff() {
            return false;
        }

        @Override
        public void onPressed() {}
    };

    private static final int SHRINK_DURATION = 300;
    private static final int SHRINK_DELAY = 150;

    /**
     * 600 ms, twice the shrink duration.
     */
    private static final int EXPAND_DURATION = 2 * SHRINK_DURATION;
    private static final int EXPAND_DELAY = 400;

    private static final int HIDE_TEXT_DELAY = 3000;

    /**
     * In hold mode a press shorter than this counts as a tap; in toggle mode a hold longer than
     * this triggers the tap-to-stop hint.
     */
    private static final int MAX_HOLD_TIME_MS = 300;

    private TextView descriptiveText;
    private ImageView blueCircle;
    private int descriptiveTextOffset;
    private AnimatorSet shrinkAnimator;
    private AnimatorSet expandAnimator;

    private Listener listener = NO_OP_LISTENER;
    /**
     * Time of the last accepted start, used to measure the press length at the next up or stop.
     */
    private long pressStartTime;
    private boolean listening;

    private boolean singlePressToggle;

    public MicrophoneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicrophoneButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.microphone_button, this);

        descriptiveText = findViewById(R.id.descriptive_text);
        blueCircle = findViewById(R.id.blue_circle);

        descriptiveTextOffset = getResources()
                .getDimensionPixelSize(R.dimen.live_view_control_descriptive_text_offset);
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggle mode: releasing after a hold longer than 300 ms while listening, e.g. down at 0
        // and up at 500, shows the tap-to-stop hint with a -1 delay, so it stays until something
        // else hides it.
        if (singlePressToggle && event.getAction() == MotionEvent.ACTION_UP) {
            final long pressLength = System.currentTimeMillis() - pressStartTime;
            if (listening && pressLength > MAX_HOLD_TIME_MS) {
                showText(R.string.tap_to_stop_talking, -1);
            }
        }
        // Reported on every down, before the listener is asked to turn the microphone on or off.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onPressed();
        }
        boolean broadcastEvent = true;
        // When the listener refuses a down, this returns false, and Android then sends no further
        // events of that gesture to this view.
        if (isStartTouch(event) && listener.onMicrophoneOn()) {
            listening = true;
            onStartListening();
        } else if (isStopTouch(event) && listener.onMicrophoneOff()) {
            listening = false;
            onStopListening(singlePressToggle);
        } else {
            broadcastEvent = false;
        }

        return broadcastEvent;
    }

    public boolean isStartTouch(MotionEvent event) {
        // In toggle mode a down only starts the microphone when idle, so a second down falls
        // through to isStopTouch.
        return singlePressToggle
                ? !listening && event.getAction() == MotionEvent.ACTION_DOWN
                : event.getAction() == MotionEvent.ACTION_DOWN;
    }

    public boolean isStopTouch(MotionEvent event) {
        return singlePressToggle
                ? listening && event.getAction() == MotionEvent.ACTION_DOWN
                : event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL;
    }

    private void onStartListening() {
        LogUtils.logDebug(TAG, "Reacting to start listening");
        pressStartTime = System.currentTimeMillis();
        expandCircle();
        if (descriptiveText.getVisibility() == VISIBLE) {
            // hide immediately
            hideText(0);
        }
    }

    private void hideText(int startDelay) {
        descriptiveText.animate()
                .setStartDelay(startDelay)
                .alpha(0f)
                .translationX(descriptiveTextOffset)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        descriptiveText.setVisibility(GONE);
                        // The view's animator keeps its listener across animations, so it is
                        // cleared here to stop this end action firing on later text animations.
                        descriptiveText.animate().setListener(null);
                    }
                })
                .start();
    }

    private void onStopListening(boolean isMultiPressFinish) {
        LogUtils.logDebug(TAG, "Reacting to stop listening");
        final long pressLength = System.currentTimeMillis() - pressStartTime;
        // Toggle-mode stop: shrink the circle and hide any hint at once.
        if (isMultiPressFinish) {
            //  Just stop listening
            shrinkCircle();
            hideText(0);
        } else if (!isMultiPressFinish && pressLength < MAX_HOLD_TIME_MS) {
            blueCircle.setVisibility(GONE);
            cancelAnimations();
            showText(R.string.hold_to_talk, HIDE_TEXT_DELAY);
        } else {
            shrinkCircle();
        }
    }

    /**
     * A negative hideDelay leaves the text shown; otherwise hideText runs after the slide-in with
     * that delay.
     */
    private void showText(@StringRes int descriptiveTextId, final int hideDelay) {
        listener.onPromptShown();
        descriptiveText.setText(descriptiveTextId);
        descriptiveText.setVisibility(VISIBLE);
        descriptiveText.setTranslationX(descriptiveTextOffset);
        descriptiveText.animate()
                .setStartDelay(0)
                .translationX(0)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (hideDelay >= 0) {
                            hideText(hideDelay);
                        }
                    }
                })
                .start();
    }

    private void shrinkCircle() {
        // Stops any expand loop first, or its end listener would restart it over the shrink.
        cancelAnimations();

        shrinkAnimator = new AnimatorSet();
        shrinkAnimator.setDuration(SHRINK_DURATION);
        shrinkAnimator.setStartDelay(SHRINK_DELAY);
        shrinkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // After a 150 ms delay the circle scales from 4x down to nothing over 300 ms, and is
        // hidden when the shrink ends.
        shrinkAnimator.playTogether(ObjectAnimator.ofFloat(blueCircle, "alpha", 0f, .9f, 1f),
                ObjectAnimator.ofFloat(blueCircle, "scaleX", 4f, 0f),
                ObjectAnimator.ofFloat(blueCircle, "scaleY", 4f, 0f));
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                blueCircle.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                blueCircle.setVisibility(GONE);
            }
        });

        shrinkAnimator.start();
    }

    private void expandCircle() {
        cancelAnimations();

        expandAnimator = new AnimatorSet();
        expandAnimator.setDuration(EXPAND_DURATION);
        expandAnimator.setStartDelay(EXPAND_DELAY);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keyframes are evenly spaced, so the circle stays opaque for the first two thirds of its
        // 600 ms growth to 4x and fades out in the last third.
        expandAnimator.playTogether(ObjectAnimator.ofFloat(blueCircle, "alpha", 1f, 1f, 1f, 0f),
                ObjectAnimator.ofFloat(blueCircle, "scaleX", 0f, 4f),
                ObjectAnimator.ofFloat(blueCircle, "scaleY", 0f, 4f));
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                blueCircle.setScaleX(0f);
                blueCircle.setScaleY(0f);
                blueCircle.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from its own end listener makes the pulse loop, with EXPAND_DELAY
                // before each pass, until cancelAnimations removes this listener.
                expandAnimator.start();
            }
        });
        expandAnimator.start();
    }

    private void cancelAnimations() {
        if (shrinkAnimator != null) {
            // Listeners are removed first because cancel also fires onAnimationEnd, which would
            // restart the expand loop or hide the circle mid-change.
            shrinkAnimator.removeAllListeners();
            shrinkAnimator.cancel();
        }
        if (expandAnimator != null) {
            expandAnimator.removeAllListeners();
            expandAnimator.cancel();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : .5f);
    }

    public void setListener(Listener listener) {
        this.listener = listener != null ? listener : NO_OP_LISTENER;
    }

    public void reset() {
        // Clears the circle animations and any hint, but leaves listening unchanged.
        cancelAnimations();
        if (descriptiveText.getVisibility() == VISIBLE) {
            // hide immediately
            hideText(0);
        }
    }

    public void cancelPress() {
        // Stops only if listening and the listener accepts. onStopListening runs in its hold-mode
        // form, so a short press still shows the hold-to-talk hint; the circle is then hidden and
        // any shrink it began is cancelled.
        if (listening && listener.onMicrophoneOff()) {
            listening = false;
            onStopListening(false);
            blueCircle.setVisibility(GONE);
            cancelAnimations();
        }
    }

    public boolean isMicrophoneOn() {
        return listening;
    }

    /**
     * In single-press toggle mode the microphone stays on without being held, so no held state is
     * reported.
     */
    public boolean isStateEventSuppressed() {
        return singlePressToggle;
    }

    public void setSupportsSinglePressToggle(boolean singlePressToggle) {
        this.singlePressToggle = singlePressToggle;
    }

    public interface Listener {

        boolean onMicrophoneOn();

        boolean onMicrophoneOff();

        default void onPromptShown() {}

        /**
         * The button was touched down.
         */
        void onPressed();
    }
}
