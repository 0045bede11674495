package com.amazon.identity.auth.device;

import android.content.Context;

/**
 * Sink for counters and timers; addCounters takes a base name plus optional suffixes.
 */
public interface MetricsCollector {
    /**
     * Readies metrics when the SDK starts; the collectors are made by their owners, so there is
     * nothing shared to set up.
     */
    static void initialize(Context context) {
    }

    public void addCounters(String name, String ... suffixes);

    public void flush();

    public void incrementCounter(String name);

    public void incrementCounterBy(String name, double value);

    public void incrementCounters(String program, String source, String ... counterNames);

    public void recordTimer(String program, String source, long time);

    public MetricTimer createScope(String name);
}
