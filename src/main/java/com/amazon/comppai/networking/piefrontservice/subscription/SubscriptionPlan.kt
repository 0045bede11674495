package com.amazon.comppai.networking.piefrontservice.subscription

/**
 * Data for service subscription information
 * This data includes:
 * planDescription - String list description of the user's plan
 * planId - id for identifying which plan a user belongs to
 * maxNumberOfCameras - Max number of cameras allowed for this plan
 * sharingAllowed - Whether or not sharing video clips is allowed
 * downloadingAllowed - Whether or not downloading video clips is allowed
 * audioAlertAllowed - Whether or not audio alert messages is allowed
 * activityZoneEnabled - Whether or not the activity zone config is enabled
 * hasPaidSubscription - Whether or not the user has made a purchase
 * eligibleForFreeTrial - Whether or not the user is eligible for a free trial
 * planName - Name of the plan the user is subscribed to
 * planShortName - Abbreviated name of the plan
 */
class SubscriptionPlan(
    val activityZoneEnabled: Boolean? = null,
    val audioAlertAllowed: Boolean? = null,
    private val daysUntilClipExpiration: Long? = null,
    val downloadingAllowed: Boolean? = null,
    val eligibleForFreeTrial: Boolean? = null,
    val hasPaidSubscription: Boolean? = null,
    val humanDetectionAllowed: Boolean? = null,
    val maxNumberOfCameras: Int? = null,
    val petDetectionAllowed: Boolean? = null,
    val planDescription: List<String> = listOf(),
    val planId: String? = null,
    val planName: String? = null,
    val planShortName: String? = null,
    val sharingAllowed: Boolean? = null,
    private val subscriptionId: String? = null
)
