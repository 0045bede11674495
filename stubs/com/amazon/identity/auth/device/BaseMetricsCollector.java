// Stand-in for the identity SDK's BaseMetricsCollector (not served by any registry): a collector
// that drops every metric; subclasses keep the ones they want.
package com.amazon.identity.auth.device;

public abstract class BaseMetricsCollector implements MetricsCollector {

    @Override
    public void addCounters(String name, String... suffixes) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void incrementCounter(String name) {
    }

    @Override
    public void incrementCounterBy(String name, double value) {
    }

    @Override
    public void incrementCounters(String program, String source, String... counterNames) {
    }

    @Override
    public void recordTimer(String program, String source, long time) {
    }

    @Override
    public MetricTimer createScope(String name) {
        return new MetricTimer.NamedScope(name);
    }
}
