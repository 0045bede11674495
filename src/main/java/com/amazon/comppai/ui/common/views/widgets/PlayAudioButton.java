/*
 * Shows an audio icon whose image and opacity follow an integer state, and handles clicks on the
 * whole layout according to that state. setButtonState picks the icon. onClick always reports
 * onPressed, then either asks the listener to toggle audio (states 0 and 1) or slides in a hint
 * text that hides itself after 3000 ms (state 2). The hint runs on the text view's own
 * ViewPropertyAnimator, so each new show or cancel replaces the running text animation.
 */
package com.amazon.comppai.ui.common.views.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.R;

public class PlayAudioButton extends LinearLayout implements View.OnClickListener {

    /**
     * Fallback that ignores every callback, so clicks do nothing until a real listener is set.
     */
    private static final Listener NO_OP_LISTENER = new Listener() {
        @Override
        public void onToggleAudio() {}

        @Override
        public void onPressed() {}
    };

    private TextView descriptiveText;
    private ImageView icon;
    private Listener listener = NO_OP_LISTENER;
    private int descriptiveTextOffset;

    /**
     * Starts at 0, so clicks toggle audio before any state has been set.
     */
    private int buttonState;

    public PlayAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayAudioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClipChildren(false);
        setClipToPadding(false);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        inflate(getContext(), R.layout.play_audio_button, this);
        descriptiveText = findViewById(R.id.descriptive_text);
        icon = findViewById(R.id.play_audio_icon);

        descriptiveTextOffset = getResources()
                .getDimensionPixelSize(R.dimen.live_view_control_descriptive_text_offset);
        setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener != null ? listener : NO_OP_LISTENER;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
        float iconAlpha;
        @DrawableRes int iconResId;
        // 1 gives the muted icon at full opacity, 2 gives the muted icon at half opacity, and any
        // other value gives the volume-on icon at full opacity.
        switch (buttonState) {
            case 1:
                iconAlpha = 1f;
                iconResId = R.drawable.ic_volume_muted;
                break;
            case 2:
                iconAlpha = .5f;
                iconResId = R.drawable.ic_volume_muted;
                break;
            default:
                iconAlpha = 1f;
                iconResId = R.drawable.ic_volume_on;
                break;
        }
        icon.setAlpha(iconAlpha);
        icon.setImageResource(iconResId);
    }

    @Override
    public void onClick(View v) {
        listener.onPressed();
        // Any other value, e.g. 3, only reports the press.
        switch (buttonState) {
            case 0:
            case 1:
                listener.onToggleAudio();
                break;
            case 2:
                showText();
                break;
            default:
                break;
        }
    }

    private void showText() {
        // Cancels any running show or hide so the text restarts from offset 0 instead of from
        // mid-slide.
        descriptiveText.animate().cancel();
        descriptiveText.setVisibility(VISIBLE);
        descriptiveText.setTranslationX(0f);
        // Slides right by descriptiveTextOffset and fades in over 300 ms; then hideText waits 3000
        // ms and reverses both over another 300 ms.
        descriptiveText.animate()
                .setStartDelay(0)
                .setDuration(300)
                .translationX(descriptiveTextOffset)
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideText(3000);
                    }
                })
                .start();
    }

    private void hideText(final int startDelay) {
        descriptiveText.animate()
                .setStartDelay(startDelay)
                .setDuration(300)
                .alpha(0f)
                .translationX(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        descriptiveText.setVisibility(GONE);
                        // The view's animator keeps its listener between animations, so it is
                        // cleared here to stop this end action firing on the next show.
                        descriptiveText.animate().setListener(null);
                    }
                })
                .start();
    }

    public void cancelPress() {
        // Text that was showing or mid-animation fades back out over 300 ms with no delay; text
        // that is already gone is left as is.
        descriptiveText.animate().cancel();
        if (descriptiveText.getVisibility() == VISIBLE) {
            hideText(0);
        }
    }

    public interface Listener {
        void onToggleAudio();

        default void onPlayStarted() {}

        /**
         * The button was pressed.
         */
        void onPressed();
    }
}
