package com.amazon.comppai.networking.piefrontservice.model

// This is just a wrapper class around a single mobile app instance.
internal class MobileAppInstanceResponse {
    /**
     * Null when the response has no mobileAppInstance element.
     */
    val mobileAppInstance: MobileAppInstance? = null
}
