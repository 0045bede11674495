package com.amazon.comppai.authentication;

/**
 * Wrapper for RegistrationCallback.onCancel.
 */
final class CancelCallbackRunnable implements Runnable {

    private final RegistrationCallback callback;

    private CancelCallbackRunnable(RegistrationCallback callback) {
        this.callback = callback;
    }

    static Runnable create(RegistrationCallback callback) {
        return new CancelCallbackRunnable(callback);
    }

    @Override
    public void run() {
        callback.onCancel();
    }
}
