package com.amazon.comppai.networking.piefrontservice.subscription

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API Service for network calls related to subscription objects
 *
 */
interface SubscriptionService {

    /**
     * Send network request to fetch subscription plan links
     *
     * @param marketplaceId The marketplace Id of the user
     *
     * @return Call<PlanLinks> Call object of the subscription link request
     */
    @GET("subscriptionLinks/{marketplaceId}")
    fun getSubscriptionLinks(
        @Path("marketplaceId") marketplaceId: String
    ): Call<PlanLinks>?

    /**
     * Send network request to fetch subscription plan strings
     *
     * @param locale The locale of the user's interface
     * @param osType The os of the user's device
     *
     * @return Call<PlanStrings> Call object of the subscription string request
     */
    @GET("subscriptionStrings/{locale}")
    fun getSubscriptionStrings(
        @Path("locale") locale: String,
        @Query("osType") osType: String
    ): Call<PlanStrings>?

    /**
     * Send network request to fetch the subscription plan
     *
     * @param locale The locale of the user's interface
     * @param dsn The dsn of the user's device
     * @param deviceType The device type of the user's device
     * @param osType The os of the user's device
     *
     * @return Call<SubscriptionPlan> Call object of the subscription plan request
     */
    @GET("subscription/{locale}")
    fun getSubscription(
        @Path("locale") locale: String,
        @Query("dsn") dsn: String,
        @Query("deviceType") deviceType: String,
        @Query("osType") osType: String
    ): Call<SubscriptionPlan>?
}
