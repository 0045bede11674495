package com.amazon.comppai.networking.piefrontservice.model2

/**
 * Base class for Patch Operations
 */
open class PatchOperation(
    private val operation: String,
    var path: String
)
