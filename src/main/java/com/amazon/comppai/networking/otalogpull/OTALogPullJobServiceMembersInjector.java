/*
 * Fills the five dependency fields of an OTALogPullJobService from providers. create and the
 * constructor only store the providers, and nothing is fetched until injectMembers runs. That
 * method calls each provider's get once per service instance and writes the package-private fields
 * directly.
 */
package com.amazon.comppai.networking.otalogpull;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.networking.api.AppManagementService;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OTALogPullJobServiceMembersInjector implements MembersInjector<OTALogPullJobService> {

    /**
     * One provider per injected field of the service, held unresolved so that every injectMembers
     * call makes its own lookups.
     */
    private final Provider<AppManagementService> appManagementServiceProvider;
    private final Provider<AuthManager> authenticationManagerProvider;
    private final Provider<LogUtils> loggerProvider;
    private final Provider<PieDeviceStorage> pieDeviceStorageProvider;
    private final Provider<AppExecutors> appExecutorsProvider;

    public OTALogPullJobServiceMembersInjector(
            final Provider<AppManagementService> appManagementServiceProvider,
            final Provider<AuthManager> authenticationManagerProvider,
            final Provider<LogUtils> loggerProvider,
            final Provider<PieDeviceStorage> pieDeviceStorageProvider,
            final Provider<AppExecutors> appExecutorsProvider) {
        // These assertions run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails later with a NullPointerException in injectMembers.
        assert appManagementServiceProvider != null;
        this.appManagementServiceProvider = appManagementServiceProvider;
        assert authenticationManagerProvider != null;
        this.authenticationManagerProvider = authenticationManagerProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert pieDeviceStorageProvider != null;
        this.pieDeviceStorageProvider = pieDeviceStorageProvider;
        assert appExecutorsProvider != null;
        this.appExecutorsProvider = appExecutorsProvider;
    }

    public static MembersInjector<OTALogPullJobService> create(
            final Provider<AppManagementService> appManagementServiceProvider,
            final Provider<AuthManager> authenticationManagerProvider,
            final Provider<LogUtils> loggerProvider,
            final Provider<PieDeviceStorage> pieDeviceStorageProvider,
            final Provider<AppExecutors> appExecutorsProvider) {
        return new OTALogPullJobServiceMembersInjector(
                appManagementServiceProvider,
                authenticationManagerProvider,
                loggerProvider,
                pieDeviceStorageProvider,
                appExecutorsProvider);
    }

    @Override
    public void injectMembers(final OTALogPullJobService instance) {
        // Rejecting null up front gives a clear message instead of a failure on the first field
        // assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field receives whatever its provider returns at this moment, so two injected
        // services may get the same or different objects depending on each provider's scope.
        instance.appManagementService = appManagementServiceProvider.get();
        instance.authenticationManager = authenticationManagerProvider.get();
        instance.logger = loggerProvider.get();
        instance.pieDeviceStorage = pieDeviceStorageProvider.get();
        instance.appExecutors = appExecutorsProvider.get();
    }
}
