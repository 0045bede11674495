package com.amazon.comppai.analytics;

/**
 * Helper class for logging Pie FS Client metrics
 */

public class PieFsMetrics {
  /**
   * Counts PieFSClient results on the consumer program: 1 for success, 0 for failure, so the
   * average gives a success rate.
   */
  private MetricsRecorder metricsRecorder;

  public PieFsMetrics(MetricsRecorder metricsRecorderReceive) {
    metricsRecorder = metricsRecorderReceive;
  }

  public void recordFailure(String metricName) {
    recordCounter(metricName, false);
  }

  public void recordSuccess(String metricName) {
    recordCounter(metricName, true);
  }

  private void recordCounter(String metricName, boolean isSuccess) {
    metricsRecorder.recordCounter("PieFSClient", metricName, isSuccess ? 1 : 0,  false);
  }
}
