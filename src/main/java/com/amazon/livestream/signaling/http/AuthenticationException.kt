/*
 * IOException thrown when no usable access token can be obtained.
 */
package com.amazon.livestream.signaling.http

import java.io.IOException

class AuthenticationException(message: String, cause: Throwable? = null): IOException(message, cause)
