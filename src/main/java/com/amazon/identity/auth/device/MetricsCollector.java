/*
 * Declares the counter, timer, scope and flush operations that metric collectors implement, plus a
 * static hook that obtains the metrics factory for a context before any collector records through
 * it.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;

public interface MetricsCollector {
    public void addCounters(String name, String ... suffixes);

    public void flush();

    public void incrementCounter(String name);

    public void incrementCounterBy(String name, double value);

    public void incrementCounters(String program, String source, String ... counterNames);

    public void recordTimer(String program, String source, long time);

    public MetricTimer createScope(String name);

    /** Readies the metrics service the collectors record through. */
    static void initialize(Context context) {
        // The returned instance is not kept; only the act of obtaining it for this context matters
        // here.
        AndroidMetricsFactoryImpl.getInstance(context);
    }
}
