/*
 * Log upload body: a private upload tag plus the device identity passed to DeviceIdentity.
 */
package com.amazon.comppai.networking.piefrontservice.model2

import com.amazon.comppai.networking.piefrontservice.model.DeviceIdentity

class LogUploadRequest(
        private val uploadTag: String,
        dsn: String,
        deviceType: String
) : DeviceIdentity(dsn, deviceType)
