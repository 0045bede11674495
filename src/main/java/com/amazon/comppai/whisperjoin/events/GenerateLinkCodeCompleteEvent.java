/*
 * Immutable result of generating a link code, holding a success flag, the code, an expiry, an
 * error code and a message, all set by the constructor. expiry has no getter and is read only by
 * toString, which prints every field with the code and message in single quotes.
 */
package com.amazon.comppai.whisperjoin.events;

public class GenerateLinkCodeCompleteEvent {
  private final boolean success;
  private final String linkCode;
  private final long expiry;
  private final int errorCode;
  private final String message;

  public boolean getSuccess() {
    return success;
  }

  public String getLinkCode() {
    return linkCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }

  public GenerateLinkCodeCompleteEvent(final boolean success, final String linkCode, final long expiry, final int errorCode,
                                       final String message) {
    this.success = success;
    this.linkCode = linkCode;
    this.expiry = expiry;
    this.errorCode = errorCode;
    this.message = message;
  }

  @Override
  public String toString() {
    return "GenerateLinkCodeCompleteEvent{" +
        "success=" + success +
        ", linkCode='" + linkCode + '\'' +
        ", expiry=" + expiry +
        ", errorCode=" + errorCode +
        ", message='" + message + '\'' +
        '}';
  }
}
