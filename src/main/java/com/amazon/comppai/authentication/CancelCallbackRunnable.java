/*
 * Adapts AuthenticationCallback.onCancel into a Runnable, so AuthManager can hand a cancelled
 * sign-in to its main-thread executor.
 */
package com.amazon.comppai.authentication;

/**
 * Wrapper for AuthenticationCallback.onCancel.
 */
final class CancelCallbackRunnable implements Runnable {

    private final AuthenticationCallback callback;

    private CancelCallbackRunnable(AuthenticationCallback callback) {
        this.callback = callback;
    }

    static Runnable create(AuthenticationCallback callback) {
        return new CancelCallbackRunnable(callback);
    }

    @Override
    public void run() {
        callback.onCancel();
    }
}
