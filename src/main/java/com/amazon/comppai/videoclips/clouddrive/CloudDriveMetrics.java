/*
 * Turns the outcome of each cloud drive call into one counter event in the "CloudDrive" group.
 * Every operation has a succeeded and a failed method that write to the same metric name and
 * differ only in the recorded value, so the events under one name together show how often that
 * call fails. Callers should make exactly one of the pair per attempt for that series to stay
 * meaningful.
 */
package com.amazon.comppai.videoclips.clouddrive;

import com.amazon.comppai.analytics.MetricsRecorder;

public class CloudDriveMetrics{
  /**
   * Package-private and not final; every mark method goes through it, so a null recorder makes
   * each mark call throw NullPointerException.
   */
  MetricsRecorder reporter;

  public CloudDriveMetrics(MetricsRecorder metricsRecorder) {
    reporter = metricsRecorder;
  }

  public void markGetChangesSucceeded() {
    recordOutcome("CloudDriveGetChangesFailureRate", true);
  }

  public void markGetChangesFailed() {
    recordOutcome("CloudDriveGetChangesFailureRate", false);
  }

  public void markGetNodeSucceeded() {
    recordOutcome("CloudDriveGetNodeFailureRate", true);
  }

  public void markGetNodeFailed() {
    recordOutcome("CloudDriveGetNodeFailureRate", false);
  }

  public void markListChildrenSucceeded() {
    recordOutcome("CloudDriveListChildrenFailureRate", true);
  }

  public void markListChildrenFailed() {
    recordOutcome("CloudDriveListChildrenFailureRate", false);
  }

  public void markListNodesSucceeded() {
    recordOutcome("CloudDriveListNodesFailureRate", true);
  }

  public void markListNodesFailed() {
    recordOutcome("CloudDriveListNodesFailureRate", false);
  }

  /**
   * The trash pair is shared by the single-clip and the batch delete paths, so both feed one
   * metric name.
   */
  public void markTrashSucceeded() {
    recordOutcome("CloudDriveMoveNodeToTrashFailureRate", true);
  }

  public void markTrashFailed() {
    recordOutcome("CloudDriveMoveNodeToTrashFailureRate", false);
  }

  /**
   * Records 0 when succeeded is true and 1 otherwise, one counter event per call.
   */
  private void recordOutcome(String metricsName, boolean succeeded) {
    reporter.recordCounter(
            "CloudDrive",
            metricsName,
            succeeded ? 0 : 1,
            false);
  }

}
