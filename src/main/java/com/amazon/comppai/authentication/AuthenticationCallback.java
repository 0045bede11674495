package com.amazon.comppai.authentication;

/**
 * Exactly one of these is expected per authentication attempt.
 */
public interface AuthenticationCallback {
    /**
     * Call back to indicate authenatication completed
     */
    void onComplete();

    /**
     * Call back to indicate authentication error
     * @param message Authentication error message
     */
    void onError(int message);

    /**
     * Call back to indicate authentication canceled
     */
    void onCancel();
}
