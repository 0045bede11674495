package com.amazon.identity.auth.device;

/**
 * Sink for counters and timers; addCounters takes a base name plus optional suffixes.
 */
public interface MetricsCollector {
    public void addCounters(String name, String ... suffixes);

    public void flush();

    public void incrementCounter(String name);

    public void incrementCounterBy(String name, double value);

    public void incrementCounters(String program, String source, String ... counterNames);

    public void recordTimer(String program, String source, long time);

    public MetricTimer createScope(String name);
}
