/*
 * Models the account part of AlexaSettings: notification preferences keyed by string.
 */
package com.amazon.comppai.networking.piefrontservice.model

internal class AlexaAccount {
    val notificationPreferenceMap: Map<String, NotificationPreference>? = null
}
