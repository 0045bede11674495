/*
 * Lets a screen handle the back button before its activity does: the screen adds itself to the
 * host activity's Registry, and its onBackPressed result tells the activity whether the press was
 * consumed.
 */
package com.amazon.comppai.ui.common.views.navigation;

import android.app.Activity;

/**
 * A screen that gets the first chance at the back button of the activity it registered with.
 */
public interface BackPressHandler {

    /**
     * @return true when the back press was consumed
     */
    boolean onBackPressed(Activity activity);

    /**
     * Implemented by a host activity that hands back presses to its registered handlers.
     */
    interface Registry {
        void addBackPressHandler(BackPressHandler handler);

        void removeBackPressHandler(BackPressHandler handler);
    }
}
