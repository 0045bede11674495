/*
 * Provides the storage and Retrofit services used to talk to the PieFS endpoint. Every API method
 * follows the same steps: derive a client from the shared base OkHttpClient with a
 * RetryInterceptor for its own retry policy, then build a Retrofit instance on the settings
 * endpoint plus "/v1/" and create the service interface. The four services differ only in
 * interface type and retry policy, and each call builds new objects.
 */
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
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class PieFsModule {

    /**
     * Storage for device records lives under the fixed name "pie_devices"; changing it would point
     * at a different store.
     */
    public PreferenceStoreWrapper provideDeviceStorage(final StorageFactory storageFactory) {
        return storageFactory.createStorage("pie_devices");
    }

    public DeviceApi provideDeviceApi(final OkHttpClient baseClient, final retrofit2.converter.gson.GsonConverterFactory retrofitConverterFactory,
                                      final Gson gson, final DebugSettings settings) {
        // newBuilder leaves the base client unchanged, so the retry interceptor applies only to
        // this service while the connection pool and other settings stay shared.
        final OkHttpClient pieFsDeviceClient = baseClient.newBuilder()
                .addInterceptor(new RetryInterceptor(gson, RetryPolicies.INSTANCE.deviceTimeoutPolicy()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(settings.getPiefsEndpointUrl() + "/v1/")
                .addConverterFactory(retrofitConverterFactory)
                .client(pieFsDeviceClient)
                .build()
                .create(DeviceApi.class);
    }

    public PieFrontApi providePieFrontApi(final OkHttpClient baseClient, final retrofit2.converter.gson.GsonConverterFactory retrofitConverterFactory,
                                          final Gson gson, final DebugSettings settings) {
        // Same construction as provideDeviceApi, but retries follow the resource-not-found policy.
        final OkHttpClient piefsClient = baseClient.newBuilder()
                .addInterceptor(new RetryInterceptor(gson, RetryPolicies.INSTANCE.resourceNotFoundPolicy()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(settings.getPiefsEndpointUrl() + "/v1/")
                .addConverterFactory(retrofitConverterFactory)
                .client(piefsClient)
                .build()
                .create(PieFrontApi.class);
    }

    public SubscriptionService provideSubscriptionService(final OkHttpClient baseClient, final retrofit2.converter.gson.GsonConverterFactory retrofitConverterFactory,
                                                          final Gson gson, final DebugSettings settings) {
        // Uses the HTTP server-error retry policy; the rest matches the other providers.
        final OkHttpClient piefsClient = baseClient.newBuilder()
                .addInterceptor(new RetryInterceptor(gson, RetryPolicies.INSTANCE.httpServerErrorPolicy()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(settings.getPiefsEndpointUrl() + "/v1/")
                .addConverterFactory(retrofitConverterFactory)
                .client(piefsClient)
                .build()
                .create(SubscriptionService.class);
    }

    public ScheduleApi provideScheduleApi(final OkHttpClient baseClient, final retrofit2.converter.gson.GsonConverterFactory retrofitConverterFactory,
                                          final Gson gson, final DebugSettings settings) {
        // Uses the scheduling retry policy for ScheduleApi requests.
        final OkHttpClient piefsClient = baseClient.newBuilder()
                .addInterceptor(new RetryInterceptor(gson, RetryPolicies.INSTANCE.schedulingPolicy()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(settings.getPiefsEndpointUrl() + "/v1/")
                .addConverterFactory(retrofitConverterFactory)
                .client(piefsClient)
                .build()
                .create(ScheduleApi.class);
    }
}
