/*
 * Decides, once per gesture, whether a view passes touch events to its handler. On each
 * ACTION_DOWN it checks that it is enabled, that it is in portrait and that the touch is within
 * the height limit, and keeps the answer in tracking. Every later event of the gesture reuses that
 * answer. Both public methods call the handler only when the answer is true, and otherwise return
 * false without calling it.
 */
package com.amazon.comppai.ui.common.views;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * Decides whether a scrolling view takes a touch gesture. While enabled and in portrait, gestures
 * that start inside the view's preferred height (the whole view when none is set) reach the
 * handler's own touch processing; other gestures are left to the views around it.
 */
public class TouchInterceptor {

    /**
     * Implemented by the view: the default touch processing of its superclass.
     */
    public interface TouchHandler {
        boolean onInterceptTouch(MotionEvent ev);

        boolean onTouch(MotionEvent ev);
    }

    private final TouchHandler handler;
    private boolean enabled = true;
    private boolean portrait;
    private int height;
    private int preferredHeight = -1;
    /**
     * The answer from the latest ACTION_DOWN, used for every later event of that gesture.
     */
    private boolean tracking;

    public TouchInterceptor(Context context, TouchHandler handler) {
        this.handler = handler;
        // Any orientation other than landscape, undefined included, counts as portrait.
        this.portrait = context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPortraitMode(boolean portrait) {
        this.portrait = portrait;
    }

    public void setDimensions(int width, int height) {
        // Only the height is kept; the width is ignored.
        this.height = height;
    }

    public void setPreferredHeight(int preferredHeight) {
        this.preferredHeight = preferredHeight;
    }

    /**
     * Touch events of the view itself (onTouchEvent).
     */
    public boolean onInterceptTouch(MotionEvent ev) {
        // Because of && the handler is not called at all for a rejected gesture.
        return accepts(ev) && handler.onInterceptTouch(ev);
    }

    /**
     * Interception of its children's touch events (onInterceptTouchEvent).
     */
    public boolean onTouch(MotionEvent ev) {
        return accepts(ev) && handler.onTouch(ev);
    }

    private boolean accepts(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // With a preferred height of 300 and a height of 200 the limit is 200; with a height
            // of 0 it is 300; with no preferred height (-1 or 0) the limit is -1 and there is no
            // limit. A down at y = 250 against a limit of 200 is therefore rejected.
            int limit = preferredHeight > 0 ? Math.min(preferredHeight, height > 0 ? height : preferredHeight) : -1;
            tracking = enabled && portrait && (limit < 0 || ev.getY() <= limit);
        }
        // A gesture rejected on its down stays rejected even if it later moves inside the limit,
        // and the other way round; changing the settings in the middle of a gesture only takes
        // effect at the next down.
        return tracking;
    }
}
