/*
 * Switches the activity window's full-screen flag on each orientation change: it is added in
 * landscape and cleared for every other orientation. handle is the entry point the activity calls.
 * It delegates to the protected onConfigurationChanged, so a subclass can add its own work by
 * overriding that method and calling super to keep the flag handling.
 */
package com.amazon.comppai.ui.configuration;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

/**
 * Applies an activity's orientation change: landscape shows the screen full screen, portrait gives
 * the status bar back. Activities override {@code onConfigurationChanged} to adjust their own views.
 */
public class ConfigurationChangeHandler {

    protected void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Called by the activity on each configuration change.
     */
    public void handle(Activity activity, Configuration newConfig) {
        onConfigurationChanged(activity, newConfig);
    }
}
