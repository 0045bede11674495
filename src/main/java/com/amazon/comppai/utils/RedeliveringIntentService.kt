package com.amazon.comppai.utils

import android.app.IntentService

/**
 * Helper class which simplifies intent re-delivery on failure by using the setIntentRedelivery
 * method on IntentService
 */
abstract class RedeliveringIntentService(name: String) : IntentService(name) {
    /**
     * Redelivery is turned on at construction so that it applies before any intent is started.
     */
    init {
        setIntentRedelivery(true)
    }
}
