package com.amazon.comppai.networking.piefrontservice.model

/**
 * Both fields are private, so only the serializer reads them; no accessors exist.
 */
internal class MobileAppInstanceRequest
(
        private val dsn: String,  //Note: Do NOT give access to this

        private val mobileAppInstance: MobileAppInstanceSettings)
