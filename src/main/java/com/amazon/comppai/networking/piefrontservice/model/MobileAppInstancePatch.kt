package com.amazon.comppai.networking.piefrontservice.model

/**
 * Request body for patching a mobile app instance.
 */
internal class MobileAppInstancePatch(val instanceId: String, private val patchOperationList: MutableList<MobileAppInstancePatchOperation>)
