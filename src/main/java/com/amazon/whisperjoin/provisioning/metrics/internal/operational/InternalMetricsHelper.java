/*
 * Keeps one process-wide factory behind static methods: init stores it, newMetricEvent and
 * newMetricEventForEndpoint create events from it, and record hands events back to it. Every use
 * goes through factory(), so any call before init throws IllegalStateException, and a later init
 * replaces the factory for all later calls.
 */
package com.amazon.whisperjoin.provisioning.metrics.internal.operational;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

/**
 * Process-wide access to the metrics factory for the library's own operational events. init must
 * run first; EndpointDiscoveryManager calls it.
 */
public final class InternalMetricsHelper {
    /**
     * volatile so a factory set by init on one thread is seen by calls on other threads.
     */
    private static volatile MetricsFactory sMetricsFactory;

    private InternalMetricsHelper() {
    }

    public static void init(Context context, MetricsFactory metricsFactory) {
        sMetricsFactory = metricsFactory;
    }

    public static MetricEvent newMetricEvent(String program, String source) {
        return factory().createMetricEvent(program, source);
    }

    /** An event that also names the endpoint it is about. */
    public static MetricEvent newMetricEventForEndpoint(String program, String source, String endpointName) {
        MetricEvent event = newMetricEvent(program, source);
        event.addString("EndpointName", endpointName);
        return event;
    }

    public static void record(MetricEvent metricEvent) {
        factory().record(metricEvent);
    }

    /**
     * Passing null to init leaves the helper as if init had never run, so the next call throws
     * again.
     */
    private static MetricsFactory factory() {
        if (sMetricsFactory == null) {
            throw new IllegalStateException("InternalMetricsHelper.init has not been called");
        }
        return sMetricsFactory;
    }
}
