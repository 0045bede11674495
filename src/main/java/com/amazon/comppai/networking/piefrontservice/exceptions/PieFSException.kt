/*
 * Open IOException subclass offering empty, message-only and cause-only constructors for
 * subclasses to extend.
 */
package com.amazon.comppai.networking.piefrontservice.exceptions

import java.io.IOException

open class PieFSException : IOException {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(throwable: Throwable) : super(throwable)
}
