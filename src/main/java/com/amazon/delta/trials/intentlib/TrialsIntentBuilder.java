package com.amazon.delta.trials.intentlib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

/**
 * Helper that creates the intent that will be sent to the Trials application.
 */
public class TrialsIntentBuilder {

    /**
     * Creates an intent with information about the calling application.
     * This intent will be used to open the Trials application.
     *
     * @param context the context used to access the package manager that creates the intent.
     * @param feedbackFormClientName the name of the feedback form that is creating this intent.
     * @param accountDirectedId the account directed ID of the user.
     * @param devices information about the feedback form client's devices.
     * @param metadata arbitrary data about the feedback form client.
     * @return the created intent to be used by the application to open Trials, or null if it could not be created
     */
    public static Intent createIntent(final Context context,
                                      final String feedbackFormClientName,
                                      final String accountDirectedId,
                                      final ArrayList<DeviceItem> devices,
                                      final ArrayList<String> metadata) {
        // A missing context or a missing or empty client name gives null instead of an intent.
        if (context == null || feedbackFormClientName == null || feedbackFormClientName.isEmpty()) {
            Log.w("TrialsIntent", String.format("Failed to create intent: %s",
                context == null ? "Context was not provided!" : "The feedback form client name was not provided!"));
            return null;
        }

        // Resolving the launch intent fails when the Trials package is absent, which is the null
        // case below.
        Intent intent = context.getPackageManager()
            .getLaunchIntentForPackage("com.amazon.content.factfindingapp");
        if (intent == null) {
            Log.w("TrialsIntent", String.format("Failed to create intent: The trials application may not be installed, or an " +
                "incorrect package name was given. We tried to create an intent with: %s",
                "com.amazon.content.factfindingapp"));
            return null;
        } else {
            // The device and metadata lists are attached as given, and may be null.
            intent.putExtra("ACCOUNT_DIRECTED_ID", accountDirectedId);
            intent.putExtra("FEEDBACK_FORM_CLIENT", feedbackFormClientName);
            intent.putParcelableArrayListExtra("DEVICES_ARRAY", devices);
            intent.putStringArrayListExtra("METADATA_ARRAY", metadata);

            // The action replaces the launch action from the package manager.
            intent.setAction(Intent.ACTION_SEND);
            // setFlags replaces any flags the launch intent carried, so an existing Trials
            // activity is brought to the front rather than started anew.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            return intent;
        }
    }
}
