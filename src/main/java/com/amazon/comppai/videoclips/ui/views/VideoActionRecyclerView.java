/*
 * A vertical list that ignores all touch input while a VideoClipFlag event with value true is in
 * force, and accepts touches again when one with value false arrives. The view listens on the
 * application EventBus only while it is attached to a window, so a detached list neither receives
 * flags nor stays registered.
 */
package com.amazon.comppai.videoclips.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.videoclips.actions.VideoClipFlag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A recycler view which disables touch events when a 'disable touch on VideoActionList'
 * event is received.
 */
public class VideoActionRecyclerView extends RecyclerView {

    private EventBus eventBus;
    private boolean touchDisabled;

    public VideoActionRecyclerView(Context context) {
        super(context);
        initialize();
    }

    public VideoActionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Both constructors end here, so every instance gets the bus and a LinearLayoutManager, which
     * is vertical by default.
     */
    private void initialize() {
        eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();
        this.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment and is undone at detach; register and unregister must
        // stay paired or EventBus reports a duplicate or missing subscriber.
        eventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true while disabled consumes the gesture, so the list does not scroll.
        return touchDisabled || super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event while disabled keeps taps from reaching the item views.
        return touchDisabled || super.onInterceptTouchEvent(ev);
    }

    /**
     * MAIN delivery writes touchDisabled on the UI thread, the same thread that reads it in the
     * touch methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisableTouchOnVideoActionListEvent(VideoClipFlag event) {
        touchDisabled = event.value;
    }
}
