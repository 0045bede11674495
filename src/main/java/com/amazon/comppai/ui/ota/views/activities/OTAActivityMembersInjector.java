/*
 * Dagger MembersInjector that gives OTAActivity its AppExecutors from a provider.
 */
package com.amazon.comppai.ui.ota.views.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.amazon.comppai.utils.AppExecutors;

public final class OTAActivityMembersInjector implements MembersInjector<OTAActivity> {
    private final Provider<AppExecutors> executorProvider;

    public OTAActivityMembersInjector(Provider<AppExecutors> executorProvider) {
        assert executorProvider != null;
        this.executorProvider = executorProvider;
    }

    public static MembersInjector<OTAActivity> create(Provider<AppExecutors> executorProvider) {
        return new OTAActivityMembersInjector(executorProvider);
    }

    @Override
    public void injectMembers(OTAActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Sets the executor that OTAActivity.onCreate uses to run CheckUpdateTask; onCreate reads
        // this field only after its component inject call.
        instance.executor = executorProvider.get();
    }
}
