/*
 * Builds MainActivity intents that carry a camera serial number as EXTRA_PIE_DEVICE_ID, either
 * started directly from the application context or wrapped in a task stack, and opens the help
 * screen on the FAQ link. The three help methods all end in show with the same link.
 */
package com.amazon.comppai.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;
import com.amazon.comppai.ui.main.views.activities.MainActivity;

/**
 * Opens the main screen on one camera (from a notification or a foreground service, where there
 * is no activity to start it from), and the help article behind the screens' "Learn more" links.
 */
public final class DeviceSelector {

    private DeviceSelector() {
    }

    /**
     * Starts the main screen on the camera with this serial number, or on its first page for null.
     */
    public static void selectDevice(String deviceSerialNumber) {
        // The application context is not an activity, so NEW_TASK is needed to start from it;
        // CLEAR_TOP finishes any screens above an existing MainActivity, so that instance comes
        // back on top.
        ComppaiApplication.getInstance().startActivity(mainScreenIntent(deviceSerialNumber)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * @return the task stack that opens the main screen on the camera with this serial number, or
     * on its first page for null.
     */
    public static TaskStackBuilder buildTaskStack(String deviceSerialNumber) {
        // addNextIntentWithParentStack places any parent activities declared for MainActivity
        // before it, so back from it leads through them.
        return TaskStackBuilder.create(ComppaiApplication.getInstance())
                .addNextIntentWithParentStack(mainScreenIntent(deviceSerialNumber));
    }

    /** Opens the help article on the cameras and their clips (bulk delete's "Learn more"). */
    public static void show(Context context) {
        context.startActivity(HelpActivity.newIntent(context, context.getString(R.string.link_cloud_cam_faqs)));
    }

    /** Opens the same help article from the clip details screen. */
    public static void showLearnMore(Context context) {
        show(context);
    }

    /** Opens the same help article from the when-at-home settings. */
    public static void openLearnMore(Context context) {
        show(context);
    }

    private static Intent mainScreenIntent(String deviceSerialNumber) {
        return new Intent(ComppaiApplication.getInstance(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_PIE_DEVICE_ID, deviceSerialNumber);
    }
}
