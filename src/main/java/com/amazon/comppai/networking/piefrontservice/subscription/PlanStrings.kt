package com.amazon.comppai.networking.piefrontservice.subscription

/**
 * Data for service subscription strings
 * This data includes:
 * defaultPlanDescription - Description of the free plan
 * paidPlanDescription - Description of the paid plan
 * upgradeDescription - Description (for what the upgrade button does)
 */
class PlanStrings(val defaultPlanDescription: String? = null,
                  val paidPlanDescription: List<String>? = null,
                  private val upgradeDescription: String? = null)
