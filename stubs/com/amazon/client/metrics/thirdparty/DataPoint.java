// Stand-in for the metrics client library's DataPoint (not served by any registry): one named
// value of a metric event.
package com.amazon.client.metrics.thirdparty;

public class DataPoint {
    private final String name;
    private final String value;
    private final DataPointType type;

    public DataPoint(String name, String value, DataPointType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public DataPointType getType() {
        return type;
    }
}
