package com.amazon.comppai.subscription;


import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.AppExecutors;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.google.gson.Gson;

/**
 * Factory for {@link SubscriptionStorage}
 */
public final class SubscriptionInfoFactory implements Factory {

    private final Provider<PreferenceStoreWrapper> storageProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<AppExecutors> utilsProvider;

    /**
     * Each provider is kept rather than resolved here, so every call to createSubscriptionInfo
     * asks all three providers again.
     */
    public SubscriptionInfoFactory(Provider<PreferenceStoreWrapper> storageProvider, Provider<Gson> gsonProvider, Provider<AppExecutors> utilsProvider) {
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
    }

    /**
     * @return new instance of {@link SubscriptionStorage}
     */
    public SubscriptionStorage createSubscriptionInfo() {
        // A new SubscriptionStorage is built on each call; the factory caches nothing, and the
        // providers decide whether their values are shared.
        return new SubscriptionStorage(storageProvider.get(), gsonProvider.get(), utilsProvider.get());
    }

    /**
     * @return new instance of {@link SubscriptionStorage}
     */
    @Override
    public Object get() {
        // Entry point used through the c interface; it only delegates, so callers see the same
        // behaviour as createSubscriptionInfo.
        return createSubscriptionInfo();
    }

    /**
     * Creates a new factory from the given providers.
     *
     * @param storageProvider provider of {@link PreferenceStoreWrapper}
     * @param gsonProvider provider of {@link f}
     * @param utilsProvider provider of {@link AppExecutors}
     * @return new instance of {@link c} interface
     */
    public static Factory<SubscriptionStorage> create(Provider<PreferenceStoreWrapper> storageProvider, Provider<Gson> gsonProvider, Provider<AppExecutors> utilsProvider) {
        // Returns the factory typed as c of SubscriptionStorage, so the concrete class stays
        // hidden from callers.
        return new SubscriptionInfoFactory(storageProvider, gsonProvider, utilsProvider);
    }
}
