/*
 * Dagger injector for SaveWifiConfigTask. It stores a Context provider and a
 * CredentialLockerClient provider, and whenever injectMembers runs it copies one value from each
 * into the task's matching package-private fields.
 */
package com.amazon.comppai.networking.whisperjoin.tasks;

import android.content.Context;

import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;

import dagger.MembersInjector;

public final class SaveWifiConfigTaskInjector implements MembersInjector<SaveWifiConfigTask> {
    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<CredentialLockerClient> credentialLockerClientProvider;


    public SaveWifiConfigTaskInjector(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<CredentialLockerClient> credentialLockerClientProvider) {

        // These asserts take effect only when assertions are enabled at runtime.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert credentialLockerClientProvider != null;
        this.credentialLockerClientProvider = credentialLockerClientProvider;
    }

    /**
     * Static factory that passes both providers straight to the constructor, keeping their order.
     */
    public static MembersInjector<SaveWifiConfigTask> create(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<CredentialLockerClient> credentialLockerClientProvider) {
        return new SaveWifiConfigTaskInjector(contextProvider, credentialLockerClientProvider);
    }


    @Override
    public void injectMembers(SaveWifiConfigTask instance) {

        // Refuses a null task before touching either provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = contextProvider.get();
        instance.credentialLockerClient = credentialLockerClientProvider.get();
    }
}
