/*
 * Sends counters and timers through the Android metrics factory along two paths. incrementCounters
 * and recordTimer each build, fill and record a fresh event on every call. addCounters,
 * incrementCounter, incrementCounterBy and createScope work on one shared concurrent event, which
 * flush records and then clears for reuse.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

/**
 * A metrics collector that reports through the Fire OS DCM metrics factory.
 *
 */
public class FireOsMetricsCollector
    implements MetricsCollector
{

    private final MetricsFactory metricsFactory;

    private final MetricEvent metricEvent;

    FireOsMetricsCollector(final Context context, final String namespace, final String applicationId)
    {
        metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);

        metricEvent = metricsFactory.createConcurrentMetricEvent(namespace, applicationId);
        // Records a one-off support counter at construction, then clears the shared event so later
        // counters start empty.
        metricEvent.addCounter("MAPAPP_DCMFireOS_SUPPORTED", 1);
        metricsFactory.record(metricEvent);
        metricEvent.clear();

        Logger.logInfo("FireOSPlatformDCPMetricsCollector", "Successfully create FireOSPlatformDCPMetricsCollector.");
    }

    @Override
    public void incrementCounters(String serviceName, String counterName, String... counterNames)
    {
        // counterName only identifies the new event; only the counterNames entries are
        // incremented, each by 1.
        final MetricEvent event = createEvent(serviceName, counterName);

        for (String name : counterNames)
        {
            event.incrementCounter(name, 1);
        }

        metricsFactory.record(event);
    }

    @Override
    public void recordTimer(String serviceName, String counter, long timerValueInMilliseconds)
    {
        final MetricEvent event = createEvent(serviceName, counter);
        event.addTimer(counter, timerValueInMilliseconds);

        metricsFactory.record(event);
    }

    private MetricEvent createEvent(String serviceName, String counterName)
    {
        return metricsFactory.createMetricEvent(serviceName, counterName);
    }

    @Override
    public void addCounters(String counter, String... subCounter)
    {
        this.metricEvent.addCounter(counter, 1);

        if (subCounter != null)
        {
            for (String subCounterStr : subCounter)
            {
                // Sub-counters are stored as "counter:sub", so addCounters("A", "x") adds A and
                // A:x, each at 1; null varargs add only the main counter.
                this.metricEvent.addCounter(counter + ":" + subCounterStr, 1);
            }
        }
    }

    @Override
    public void incrementCounter(String counter)
    {
        this.metricEvent.incrementCounter(counter, 1);
    }

    @Override
    public void incrementCounterBy(String counter, double value) {
        // Rounds to one decimal place first: 2.36 becomes round(23.6) = 24, then 2.4.
        this.metricEvent.incrementCounter(counter, (double) Math.round(value * 10) / 10);
    }

    @Override
    public MetricTimer createScope(String timerName)
    {
        // The scope is given the shared event, not a fresh one.
        return new TimerImpl(this.metricEvent, timerName);
    }

    @Override
    public void flush()
    {
        this.metricsFactory.record(this.metricEvent);
        // Clearing after recording keeps the next flush from sending the same counters again.
        this.metricEvent.clear();
    }
}
