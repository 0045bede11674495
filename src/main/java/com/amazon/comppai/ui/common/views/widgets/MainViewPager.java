package com.amazon.comppai.ui.common.views.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amazon.comppai.ui.common.views.TouchInterceptor;

/**
 * ViewPager that knows when a touch should be intercepted
 */
public class MainViewPager extends ViewPager implements TouchInterceptor.TouchHandler {

    /**
     * -1 means no live view range, so every touch is offered for interception.
     */
    private int liveViewRange = -1;
    private final TouchInterceptor touchDispatcher;

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchDispatcher = new TouchInterceptor(context, this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        touchDispatcher.setPortraitMode(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchDispatcher.onInterceptTouch(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches at or below liveViewRange are never intercepted and are left to the child views.
        // The dispatcher is not consulted for them.
        return (liveViewRange == -1 || ev.getY() < liveViewRange) && touchDispatcher.onTouch(ev);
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
        touchDispatcher.setEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        touchDispatcher.setDimensions(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Ignore the page margin when determining the viewPager size
        super.onSizeChanged(w - getPageMargin(), h, oldw - getPageMargin(), oldh);
    }

    /**
     * Set the live view range for the viewpager
     * Touches at or below this height are not intercepted by the viewpager
     *
     * @param range - top->bottom range of scrolling
     */
    public void setLiveViewRange(int range) {
        liveViewRange = range;
        // The dispatcher receives the same value; -1 is passed through unchanged.
        touchDispatcher.setPreferredHeight(liveViewRange);
    }
}
