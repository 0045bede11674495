/*
 * Keeps an ordered list of ActivityAware screens and, when back is pressed, walks it from the
 * newest to the oldest, stopping at the first one whose isAttachedTo returns true for the
 * activity.
 */
package com.amazon.comppai.utils;

import android.app.Activity;

import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives an activity's registered screens the first chance to handle the back button, the most
 * recently registered first: a screen's {@code isAttachedTo} answers whether it consumed it.
 */
public class BackPressDispatcher {

    private final List<ActivityAware> listeners = new ArrayList<>();

    public void register(ActivityAware listener) {
        // Duplicates are ignored, so a screen keeps the position of its first registration.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ActivityAware listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    /**
     * @return true when a registered screen consumed the back press.
     */
    public boolean dispatchBackPressed(Activity activity) {
        // Walking backwards makes the latest registration win; an empty list returns false.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ActivityAware listener = listeners.get(i);
            if (listener.isAttachedTo(activity)) {
                return true;
            }
        }
        return false;
    }
}
