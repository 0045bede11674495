/*
 * Records metrics through a third-party metrics factory in two ways. incrementCounters and
 * recordTimer build a fresh event on each call and record it at once. addCounters,
 * incrementCounter, incrementCounterBy and createScope gather values into one long-lived
 * concurrent event, which is sent only when flush records and then clears it.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

class ThirdPartyMetricsCollector implements MetricsCollector {
    private final MetricsFactory factory;
    /**
     * Shared event that gathers values; they reach the factory only when flush runs.
     */
    private final MetricEvent event;

    ThirdPartyMetricsCollector(Context context, String program, String source) {
        this.factory = AndroidMetricsFactoryImpl.getInstance(context);
        this.event = this.factory.createConcurrentMetricEvent(program, source);
        this.event.addCounter("MAPAPP_DCMThirdParty_SUPPORTED", 1.0);
        this.factory.record(this.event);
        // Clearing after recording the support counter leaves the shared event empty for later
        // counters.
        this.event.clear();
        Logger.logInfo("ThirdPartyPlatformDCPMetricsCollector", "Successfully create ThirdPartyPlatformDCPMetricsCollector");
    }

    @Override
    public void incrementCounters(String program, String source, String ... counterNames) {
        MetricEvent metricEvent = this.createEvent(program, source);
        String[] names = counterNames;
        int count = names.length;
        int i = 0;
        // Each name gets +1 on this per-call event; an empty list records an event with no
        // counters.
        while (i < count) {
            String counterName = names[i];
            metricEvent.incrementCounter(counterName, 1.0);
            ++i;
        }
        this.factory.record(metricEvent);
    }

    @Override
    public void recordTimer(String program, String source, long time) {
        MetricEvent metricEvent = this.createEvent(program, source);
        // The timer is named after the source argument.
        metricEvent.addTimer(source, time);
        this.factory.record(metricEvent);
    }

    private MetricEvent createEvent(String program, String source) {
        return this.factory.createMetricEvent(program, source);
    }

    @Override
    public void addCounters(String name, String ... suffixes) {
        // Adds the base counter, then one counter per suffix named name:suffix. For example,
        // "login" with suffix "ok" adds login and login:ok, each with value 1.
        this.event.addCounter(name, 1.0);
        // A null varargs array adds only the base counter.
        if (suffixes != null) {
            String[] parts = suffixes;
            int count = parts.length;
            int i = 0;
            while (i < count) {
                String suffix = parts[i];
                this.event.addCounter(name + ":" + suffix, 1.0);
                ++i;
            }
        }
    }

    @Override
    public void incrementCounter(String name) {
        this.event.incrementCounter(name, 1.0);
    }

    @Override
    public void incrementCounterBy(String name, double value) {
        // rounded to one decimal place
        this.event.incrementCounter(name, Math.round(10.0 * value) / 10.0);
    }

    @Override
    public MetricTimer createScope(String name) {
        return new EventMetricsScope(this.event, name);
    }

    @Override
    public void flush() {
        this.factory.record(this.event);
        // Clearing after recording lets the next flush start from an empty event.
        this.event.clear();
    }
}
