/*
 * Gets its event bus injected in the constructor and, in dispatchTouchEvent, announces each new
 * touch to bus subscribers without consuming the touch.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.model.detection.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Layout that posts an event on the event bus whenever a touch starts
 */
public class TouchEventFrameLayout extends FrameLayout {
    /**
     * Package-private so the members injector can assign it.
     */
    EventBus eventBus;

    public TouchEventFrameLayout(Context context) {
        super(context);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN posts, so one gesture produces one event however many move and up
        // events follow, and every event is still dispatched normally afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            eventBus.post(Singleton.INSTANCE);
        }
        return super.dispatchTouchEvent(event);
    }
}
