// Stand-in for the metrics client library's MetricsFactory (not served by any registry).
package com.amazon.client.metrics.thirdparty;

public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    MetricEvent createConcurrentMetricEvent(String program, String source);

    void record(MetricEvent event);

    void record(MetricEvent event, Priority priority, Channel channel);
}
