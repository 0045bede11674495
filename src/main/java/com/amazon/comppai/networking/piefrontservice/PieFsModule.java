package com.amazon.comppai.networking.piefrontservice;

import com.amazon.comppai.networking.piefrontservice.config.RetryInterceptor;
import com.amazon.comppai.networking.piefrontservice.config.RetryPolicies;
import com.amazon.comppai.networking.piefrontservice.model.PieFrontApi;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceApi;
import com.amazon.comppai.networking.piefrontservice.scheduling.ScheduleApi;
import com.amazon.comppai.networking.piefrontservice.subscription.SubscriptionService;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.google.gson.f;

import okhttp3.w;
import retrofit2.m;

public class PieFsModule {

    public PreferenceStoreWrapper provideDeviceStorage(final StorageFactory storageFactory) {
        // Every call opens storage under the fixed name "pie_devices", so callers share the same
        // stored data.
        return storageFactory.createStorage("pie_devices");
    }

    public DeviceApi provideDeviceApi(final w baseClient, final retrofit2.a.a.a_2 retrofitConverterFactory,
                                      final f gson, final DebugSettings settings) {
        // Each API derives its own client from the base client, so the retry interceptor applies
        // only to that API.
        final w pieFsDeviceClient = baseClient.x()
                .a(new RetryInterceptor(gson, RetryPolicies.deviceTimeoutPolicy()))
                .a();
        return new m.a_2()
                .a(settings.getPiefsEndpointUrl() + "/v1/")
                .a(retrofitConverterFactory)
                .a(pieFsDeviceClient)
                .a()
                .a(DeviceApi.class);
    }

    public PieFrontApi providePieFrontApi(final w baseClient, final retrofit2.a.a.a_2 retrofitConverterFactory,
                                          final f gson, final DebugSettings settings) {
        // This client retries according to the resource-not-found policy, unlike the device API,
        // which retries on timeouts.
        final w piefsClient = baseClient.x()
                .a(new RetryInterceptor(gson, RetryPolicies.resourceNotFoundPolicy()))
                .a();
        return new m.a_2()
                .a(settings.getPiefsEndpointUrl() + "/v1/")
                .a(retrofitConverterFactory)
                .a(piefsClient)
                .a()
                .a(PieFrontApi.class);
    }

    public SubscriptionService provideSubscriptionService(final w baseClient, final retrofit2.a.a.a_2 retrofitConverterFactory,
                                                          final f gson, final DebugSettings settings) {
        // Subscription calls retry only under the HTTP server-error policy.
        final w piefsClient = baseClient.x()
                .a(new RetryInterceptor(gson, RetryPolicies.httpServerErrorPolicy()))
                .a();
        return new m.a_2()
                .a(settings.getPiefsEndpointUrl() + "/v1/")
                .a(retrofitConverterFactory)
                .a(piefsClient)
                .a()
                .a(SubscriptionService.class);
    }

    public ScheduleApi provideScheduleApi(final w baseClient, final retrofit2.a.a.a_2 retrofitConverterFactory,
                                          final f gson, final DebugSettings settings) {
        // Schedule calls use their own scheduling retry policy.
        final w piefsClient = baseClient.x()
                .a(new RetryInterceptor(gson, RetryPolicies.schedulingPolicy()))
                .a();
        return new m.a_2()
                .a(settings.getPiefsEndpointUrl() + "/v1/")
                .a(retrofitConverterFactory)
                .a(piefsClient)
                .a()
                .a(ScheduleApi.class);
    }
}
