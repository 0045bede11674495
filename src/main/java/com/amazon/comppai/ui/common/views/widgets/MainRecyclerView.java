/*
 * Routes every touch through a TouchInterceptor and acts as that interceptor's TouchHandler.
 * onTouchEvent and onInterceptTouchEvent hand the event to the interceptor, and the two handler
 * callbacks give it a way back to RecyclerView's own onTouchEvent and onInterceptTouchEvent. The
 * names cross: the view's onTouchEvent calls the interceptor's onInterceptTouch, and the handler's
 * onInterceptTouch runs super.onTouchEvent. The interceptor also receives the laid-out size, the
 * exclusion height and orientation changes. Its enabled state needs both portrait and the caller's
 * flag.
 */
package com.amazon.comppai.ui.common.views.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.TouchInterceptor;

/**
 * RecyclerView that knows when a touch should be intercepted
 */
public class MainRecyclerView extends RecyclerView implements TouchInterceptor.TouchHandler {

    private boolean portrait;
    private final TouchInterceptor touchDispatcher;

    public MainRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The starting orientation comes from a resource flag; later changes come from the
        // configuration in onConfigurationChanged.
        portrait = !context.getResources().getBoolean(R.bool.is_landscape);
        touchDispatcher = new TouchInterceptor(context, this);
        touchDispatcher.setEnabled(portrait);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Updates the stored flag that later setTouchEnabled calls combine with the caller's
        // choice.
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        touchDispatcher.setPortraitMode(portrait);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchDispatcher.onInterceptTouch(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchDispatcher.onTouch(ev);
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchEnabled(boolean enabled) {
        // Enabling while in landscape still leaves the interceptor disabled.
        touchDispatcher.setEnabled(portrait && enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        touchDispatcher.setDimensions(getWidth(), getHeight());
    }

    /**
     * Passes the touch exclusion range on to the touch interceptor.
     *
     * @param exclusiveRange - top->bottom range defining touches the view disregards
     */
    public void setTouchExclusionRange(int exclusiveRange) {
        touchDispatcher.setPreferredHeight(exclusiveRange);
    }

}
