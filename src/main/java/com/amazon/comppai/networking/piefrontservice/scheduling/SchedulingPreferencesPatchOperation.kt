package com.amazon.comppai.networking.piefrontservice.scheduling

import com.amazon.comppai.networking.piefrontservice.model2.PatchOperation

/**
 * PIE FS PATCH operation to update scheduling preferences
 */
class SchedulingPreferencesPatchOperation(
    private val value: SchedulingPreferencesValue,
    operation: String,
    path: String
) : PatchOperation(operation, path)
