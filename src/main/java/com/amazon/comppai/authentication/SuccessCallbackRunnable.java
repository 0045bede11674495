package com.amazon.comppai.authentication;

/**
 * Wrapper for RegistrationCallback.onComplete
 */
final class SuccessCallbackRunnable implements Runnable {

    private final RegistrationCallback callback;

    private SuccessCallbackRunnable(RegistrationCallback callback) {
        this.callback = callback;
    }

    static Runnable create(RegistrationCallback callback) {
        return new SuccessCallbackRunnable(callback);
    }

    @Override
    public void run() {
        callback.onComplete();
    }
}
