/*
 * Body returned by both Alexa settings calls of PieFrontApi.
 */
package com.amazon.comppai.networking.piefrontservice.model

internal class AlexaSettings {
    val alexaAccount: AlexaAccount? = null
}
