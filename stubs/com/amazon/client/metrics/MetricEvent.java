// Stand-in for the platform metrics library's MetricEvent (com.amazon.client.metrics), which no
// registry serves: counters and timers of one program and source, kept in memory.
package com.amazon.client.metrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricEvent {
    private final String program;
    private final String source;
    private final Map<String, Double> counters = new LinkedHashMap<>();
    private final Map<String, Long> timers = new LinkedHashMap<>();

    public MetricEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    public synchronized void addCounter(String name, double value) {
        counters.put(name, value);
    }

    public synchronized void incrementCounter(String name, double value) {
        Double old = counters.get(name);
        counters.put(name, value + (old == null ? 0 : old));
    }

    public synchronized void addTimer(String name, long milliseconds) {
        timers.put(name, milliseconds);
    }

    public synchronized void clear() {
        counters.clear();
        timers.clear();
    }

    @Override
    public synchronized String toString() {
        return program + "/" + source + " counters " + counters + " timers " + timers;
    }
}
