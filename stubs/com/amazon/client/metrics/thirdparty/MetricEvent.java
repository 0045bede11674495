// Stand-in for the metrics client library's MetricEvent (com.amazon.client.metrics.thirdparty),
// which no registry serves: an event of one program and source holding its data points in memory.
package com.amazon.client.metrics.thirdparty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetricEvent {
    private final String program;
    private final String source;
    private final Map<String, DataPoint> dataPoints = new LinkedHashMap<>();
    private String nonAnonymousCustomerId;

    public MetricEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    public String getProgram() {
        return program;
    }

    public String getSource() {
        return source;
    }

    public synchronized void addCounter(String name, double value) {
        dataPoints.put(name, new DataPoint(name, String.valueOf(value), DataPointType.CT));
    }

    public synchronized void incrementCounter(String name, double value) {
        DataPoint old = dataPoints.get(name);
        double sum = value + (old == null ? 0 : Double.parseDouble(old.getValue()));
        addCounter(name, sum);
    }

    public synchronized void addTimer(String name, double milliseconds) {
        dataPoints.put(name, new DataPoint(name, String.valueOf(milliseconds), DataPointType.TI));
    }

    public synchronized void addString(String name, String value) {
        dataPoints.put(name, new DataPoint(name, value, DataPointType.DV));
    }

    public synchronized List<DataPoint> getAsDataPoints() {
        return new ArrayList<>(dataPoints.values());
    }

    public synchronized void clear() {
        dataPoints.clear();
    }

    public void setNonAnonymousCustomerId(String customerId) {
        this.nonAnonymousCustomerId = customerId;
    }
}
