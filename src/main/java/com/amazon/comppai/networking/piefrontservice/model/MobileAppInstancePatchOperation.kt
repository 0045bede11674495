package com.amazon.comppai.networking.piefrontservice.model

import com.amazon.comppai.networking.piefrontservice.model2.PatchOperation

/**
 * Patch operation whose value carries the mobile app instance settings to apply.
 */
internal class MobileAppInstancePatchOperation(value: MobileAppInstanceSettings,
                                               operation: String, path: String): PatchOperation(operation, path) {
    /**
     * Declared nullable although the constructor always assigns a non-null value.
     */
    private val value: MobileAppInstanceSettings?

    init {
        this.value = value
    }
}
