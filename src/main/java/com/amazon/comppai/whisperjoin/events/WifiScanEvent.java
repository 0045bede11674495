/*
 * Immutable pairing of a scan status with a scan result, both set at construction. Only the result
 * getter is marked CheckForNull, so callers must handle a null result.
 */
package com.amazon.comppai.whisperjoin.events;

import com.amazon.comppai.networking.whisperjoin.tasks.WifiScanTask;
import com.amazon.whisperjoin.wifi.WifiScanResult;

import javax.annotation.CheckForNull;

public class WifiScanEvent {
  private final WifiScanTask.ScanStatus status;
  private final WifiScanResult scanResult;

  public WifiScanTask.ScanStatus getStatus() {
    return status;
  }

  @CheckForNull
  public WifiScanResult getScanResult() {
    return scanResult;
  }

  public WifiScanEvent(final WifiScanTask.ScanStatus status, final WifiScanResult scanResult) {
    this.status = status;
    this.scanResult = scanResult;
  }
}
