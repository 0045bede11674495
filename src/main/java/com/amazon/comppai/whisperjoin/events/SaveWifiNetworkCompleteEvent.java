/*
 * Immutable outcome of saving a Wi-Fi network, holding a success flag and an exception, both set
 * by the constructor. toString labels the exception as exceptionThrown and prints null when none
 * was given.
 */
package com.amazon.comppai.whisperjoin.events;

public class SaveWifiNetworkCompleteEvent {
  private final boolean success;
  private final Exception exception;

  public Exception getException() {
    return exception;
  }

  public SaveWifiNetworkCompleteEvent(final boolean success, final Exception exception) {
    this.success = success;
    this.exception = exception;
  }

  public boolean getSuccess() {
    return success;
  }

  @Override
  public String toString() {
    return "SaveWifiNetworkCompleteEvent{" +
        "exceptionThrown=" + exception +
        ", success=" + success +
        '}';
  }
}
