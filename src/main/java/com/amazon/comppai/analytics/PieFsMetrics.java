package com.amazon.comppai.analytics;

/**
 * Helper class for logging Pie FS Client metrics
 */

public class PieFsMetrics {
  /**
   * Counts PieFSClient results on the consumer program: 1 for a failure, 0 for a success, so the
   * average gives a failure rate.
   */
  private MetricsRecorder metricsRecorder;

  public PieFsMetrics(MetricsRecorder metricsRecorderReceive) {
    metricsRecorder = metricsRecorderReceive;
  }

  public void recordSuccess(String metricName) {
    recordCounter(metricName, false);
  }

  public void recordFailure(String metricName) {
    recordCounter(metricName, true);
  }

  private void recordCounter(String metricName, boolean failed) {
    metricsRecorder.recordCounter("PieFSClient", metricName, failed ? 1 : 0,  false);
  }
}
