package com.amazon.comppai.networking.piefrontservice.subscription

/**
 * Data for service subscription links
 * This data includes:
 * upgradeNowUrl - Link to the upgrade subscription page
 * managePlanUrl - Link to the manage subscription page
 */
class PlanLinks(val upgradeNowUrl: String? = null,
                val managePlanUrl: String? = null)
