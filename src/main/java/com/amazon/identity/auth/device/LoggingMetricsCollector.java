/*
 * Writes counter increments to the Android info log under a fixed tag, and hands back named timer
 * scopes instead of timing anything itself.
 */
package com.amazon.identity.auth.device;

import android.text.TextUtils;
import android.util.Log;

public class LoggingMetricsCollector extends BaseMetricsCollector {
    private final String tag;

    LoggingMetricsCollector() {
        // TextUtils.isEmpty returns true for null, so the first branch always sets the fixed tag
        // name.
        if (TextUtils.isEmpty(null)) {
            this.tag = "PeriodicLoggingMetricsCollector";
        } else {
            this.tag = null;
        }
    }

    @Override
    public void incrementCounter(String name) {
        Log.i(this.tag, "Increment counter : " + name);
    }

    @Override
    public MetricTimer createScope(String tag) {
        return new MetricTimer.NamedScope(tag);
    }
}
