package com.amazon.comppai.videoclips.clouddrive;

import com.amazon.comppai.analytics.MetricsRecorder;

/**
 * Counts outcomes of each cloud drive call under the "CloudDrive" group, one metric name per
 * operation.
 */
public class CloudDriveMetrics{
  MetricsRecorder reporter;

  public CloudDriveMetrics(MetricsRecorder metricsRecorder) {
    reporter = metricsRecorder;
  }

  public void markGetChangesFailed() {
    recordFailure("CloudDriveGetChangesFailureRate", true);
  }

  public void markGetChangesSucceeded() {
    recordFailure("CloudDriveGetChangesFailureRate", false);
  }

  public void markGetNodeFailed() {
    recordFailure("CloudDriveGetNodeFailureRate", true);
  }

  public void markGetNodeSucceeded() {
    recordFailure("CloudDriveGetNodeFailureRate", false);
  }

  public void markListChildrenFailed() {
    recordFailure("CloudDriveListChildrenFailureRate", true);
  }

  public void markListChildrenSucceeded() {
    recordFailure("CloudDriveListChildrenFailureRate", false);
  }

  public void markListNodesFailed() {
    recordFailure("CloudDriveListNodesFailureRate", true);
  }

  public void markListNodesSucceeded() {
    recordFailure("CloudDriveListNodesFailureRate", false);
  }

  public void markTrashFailed() {
    recordFailure("CloudDriveMoveNodeToTrashFailureRate", true);
  }

  public void markTrashSucceeded() {
    recordFailure("CloudDriveMoveNodeToTrashFailureRate", false);
  }

  /**
   * Records 0 when failed is true and 1 otherwise, one counter event per call.
   */
  private void recordFailure(String metricsName, boolean failed) {
    reporter.recordCounter(
            "CloudDrive",
            metricsName,
            failed ? 0 : 1,
            false);
  }

}
