package com.amazon.whisperjoin.provisioning.bluetooth.request.framework;

import com.google.common.util.concurrent.SettableFuture;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A utility listener implementation that registers for a single characteristic update.
 */
public class SingleResponseCharacteristicListener implements CharacteristicListener {

    /**
     * Completed by the first update and never reset, so each request needs a new instance.
     */
    private final SettableFuture<byte[]> mSettableFuture;

    public SingleResponseCharacteristicListener() {
        mSettableFuture = SettableFuture.create();
    }

    @Override
    public void onCharacteristicUpdated(final UUID characteristicUuid, final byte[] updatedValue) {
        // singular callback to the listener. set the result the listener was waiting for.
        mSettableFuture.set(updatedValue);
    }

    /**
     * Returns the result of the update or throws an error if the result
     * times out, is interrupted or an execution error occurs.
     *
     * @param millis time to wait for the result, in milliseconds
     * @return result of characteristic update
     * @throws TimeoutException error on result timeout
     * @throws InterruptedException error on result interrupted
     * @throws ExecutionException error on execution exception
     */
    public byte[] getResult(long millis) throws TimeoutException, InterruptedException, ExecutionException {
        // Waits at most millis. A response that arrived before this call is returned immediately.
        return mSettableFuture.get(millis, TimeUnit.MILLISECONDS);
    }
}
