/*
 * Adapts AuthenticationCallback.onComplete into a Runnable, so AuthManager can post a successful
 * sign-in to its main-thread executor.
 */
package com.amazon.comppai.authentication;

/**
 * Wrapper for AuthenticationCallback.onComplete
 */
final class SuccessCallbackRunnable implements Runnable {

    private final AuthenticationCallback callback;

    private SuccessCallbackRunnable(AuthenticationCallback callback) {
        this.callback = callback;
    }

    static Runnable create(AuthenticationCallback callback) {
        return new SuccessCallbackRunnable(callback);
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
