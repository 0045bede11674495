package com.amazon.comppai.networking.piefrontservice.config

/**
 * Info on error that aggregates error codes and messages.
 */
class ErrorInfo(
    val exceptionCode: String? = null,
    val message: String? = null
)
