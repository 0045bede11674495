package com.amazon.comppai.ui.common.views.lifecycle;

import android.app.Activity;

/**
 * A callback to receive events related to {@link Activity} lifecycle.
 */
public interface ActivityAware {

    /**
     * Informs if the {@link ActivityAware} is attached
     * to the activity given as parameter.
     * @param activity to check
     * @return attached or not
     */
    boolean isAttachedTo(Activity activity);

    /**
     * A callback to be used by {@link ActivityAware} implementations.
     */
    interface ActivityAwareCallback {

        /**
         * Unregisters the given {@link ActivityAware}.
         *
         * @param activityAware the instance to mark unregistered.
         */
        void unregister(ActivityAware activityAware);

        /**
         * Registers the given {@link ActivityAware}.
         */
        void register(ActivityAware activityAware);
    }
}
