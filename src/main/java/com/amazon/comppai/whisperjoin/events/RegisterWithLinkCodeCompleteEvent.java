/*
 * Immutable result of registering with a link code: a success flag, a message and an error code.
 * The code is a boxed Integer, so it may be null and then prints as null. message has no getter
 * and appears only in toString.
 */
package com.amazon.comppai.whisperjoin.events;

public class RegisterWithLinkCodeCompleteEvent {

  private final boolean success;
  private final String message;
  private final Integer registrationErrorCode;

  public boolean getSuccess() {
    return success;
  }

  public RegisterWithLinkCodeCompleteEvent(final boolean success, final String message, final Integer registrationErrorCode) {
    this.success = success;
    this.message = message;
    this.registrationErrorCode = registrationErrorCode;
  }

  public Integer getRegistrationErrorCode() {
    return registrationErrorCode;
  }

  @Override
  public String toString() {
    return "RegisterWithLinkCodeCompleteEvent{" +
        "success=" + success +
        ", message='" + message + '\'' +
        ", registrationErrorCode=" + registrationErrorCode +
        '}';
  }
}
