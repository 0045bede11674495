/*
 * Shows three dots that pulse one after another, with an optional caption below them, and keeps
 * the pulse looping only while the view is attached and visible. init inflates the layout, applies
 * the XML tint, caption and background, then builds one AnimatorSet from a single inflated
 * animator cloned once per dot. Attach, detach and visibility changes all go through
 * updateAnimation, which starts or cancels the set. The animating flag lets the end listener tell
 * a pass that finished and should repeat from a cancel that should not.
 */
package com.amazon.comppai.ui.common.views.widgets;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;

public class LoadingView extends ConstraintLayout {

    /**
     * Set to true just before the set starts and to false just before it is cancelled; the end
     * listener reads it to decide whether to loop.
     */
    private boolean animating = false;
    private AnimatorSet loadingAnimation;
    private ImageView dotOne, dotTwo, dotThree;
    private TextView loadingText;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setElevation(getResources().getDimensionPixelSize(R.dimen.loading_view_elevation));
        // A clickable view consumes the touches it receives, so taps land on this view rather than
        // on views beneath it.
        setClickable(true);
        setFocusable(true);

        View view = inflate(getContext(), R.layout.view_loading, this);
        dotOne = (ImageView)view.findViewById(R.id.dot1);
        dotTwo = (ImageView)view.findViewById(R.id.dot2);
        dotThree = (ImageView)view.findViewById(R.id.dot3);
        loadingText = (TextView)view.findViewById(R.id.loading_text);

        // Apply customizations specified in XML.
        if (attrs != null) {
            TypedArray attrArray =
                    getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0);
            try {
                // A colour equal to the -1 default counts as unset, and the dots then keep their
                // own drawable colour.
                int tint = attrArray.getColor(2, -1);
                if (tint != -1) {
                    dotOne.setColorFilter(tint);
                    dotTwo.setColorFilter(tint);
                    dotThree.setColorFilter(tint);

                }
                // Null or empty text hides the caption through setLoadingText.
                setLoadingText(attrArray.getString(1));

                int loadingBackground = attrArray.getResourceId(0, -1);
                if (loadingBackground != -1) {
                    setBackgroundResource(loadingBackground);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                attrArray.recycle();
            }
        }

        // Skipped in the layout editor, so loadingAnimation stays null there; the lifecycle hooks
        // below check edit mode or null before using it.
        if (!isInEditMode()) {
            createAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            updateAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            stopAnimation();
        }
    }

    private void updateAnimation() {
        // Reads this view's own visibility, not the changed view's, so hiding only an ancestor
        // still takes the start branch here.
        if (getVisibility() == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        animating = true;
        loadingAnimation.start();
    }

    private void stopAnimation() {
        // Cleared before cancel because cancelling an AnimatorSet also calls onAnimationEnd, and
        // the listener must see false there or it would restart the set.
        animating = false;
        loadingAnimation.cancel();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Null until createAnimation has run, and always null in edit mode.
        if (loadingAnimation != null) {
            updateAnimation();
        }
    }

    private void createAnimation() {
        Animator anim1 = AnimatorInflater.loadAnimator(getContext(), R.animator.animator_set_loading_dots);
        // Clones share the inflated timing, so only the target and start delay differ: dot two
        // starts 170 ms after dot one, and dot three starts 340 ms after it.
        Animator anim2 = anim1.clone();
        Animator anim3 = anim1.clone();

        anim1.setTarget(dotOne);
        anim2.setTarget(dotTwo);
        anim2.setStartDelay(170);
        anim3.setTarget(dotThree);
        anim3.setStartDelay(340);

        loadingAnimation = new AnimatorSet();
        loadingAnimation.playTogether(anim1, anim2, anim3);
        loadingAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A full pass has ended while the loop should still run; updateAnimation restarts
                // it if visible, or otherwise cancels it and clears the flag.
                if (animating) {
                    updateAnimation();
                }
            }
        });
    }

    /**
     * Update the loading title text of the view
     * @param loading the loading string title
     */
    public void setLoadingText(String loading) {
        loadingText.setText(loading);
        // The caption is GONE when null or empty, so it takes no space in the layout.
        loadingText.setVisibility(TextUtils.isEmpty(loading) ? GONE : VISIBLE);
    }
}
