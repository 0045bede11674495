/*
 * Base Retrofit callback that hops every outcome onto the main thread and reports it as either
 * onSuccess(body) or onError(PieFSException). Subclasses decide with allowNullBody whether an
 * empty body counts as success.
 */
package com.amazon.comppai.networking.piefrontservice;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.piefrontservice.exceptions.PieFSException;
import com.amazon.comppai.networking.piefrontservice.exceptions.PieFSRequestFailedException;
import com.amazon.comppai.utils.AppExecutors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PieFsCallback<T> implements Callback<T> {
    /**
     * When true, a null body is passed to onSuccess; when false, it is turned into an error.
     */
    private final boolean allowNullBody;
    private final AppExecutors callbackExecutor;

    public PieFsCallback() {
        this(false);
    }

    public PieFsCallback(boolean allowNullBody) {
        this.allowNullBody = allowNullBody;
        // Executors are fetched from the app component at construction, so the application must be
        // initialised before any callback is created.
        this.callbackExecutor = ComppaiApplication.getInstance().getAppComponent().getAppUtils();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // This method does not check the HTTP status; a response reaching it with a non-null body
        // goes to onSuccess.
        if (allowNullBody || response.body() != null) {
            callbackExecutor.mainThread().execute(() -> onSuccess(response.body()));
        } else {
            callbackExecutor.mainThread().execute(() -> onError(new PieFSException("Response body is null")));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // PieFSRequestFailedException is already a PieFSException and is passed through unchanged;
        // any other Throwable is wrapped so that subclasses see a single type.
        if (t instanceof PieFSRequestFailedException) {
            dispatchError((PieFSRequestFailedException) t);
        } else {
            dispatchError(new PieFSException(t));
        }
    }

    private void dispatchError(final PieFSException e) {
        callbackExecutor.mainThread().execute(() -> onError(e));
    }

    public abstract void onSuccess(T body);
    public abstract void onError(PieFSException e);
}
