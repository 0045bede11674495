package com.amazon.comppai.utils.arch

/**
 * This class provides a mechanism to deduplicate objects based on a key.  Each non-null key can claim [value]
 * at most once.  The null key can only claim it while no key has been claimed yet, and then reserves the key "".
 */
open class DedupeGate<T>(private val value: T) {

    private val seenKeys = mutableSetOf<String>()

    /**
     * Only the first claim on a key gets the value; any later claim on the same key returns null.
     */
    fun claim(key: String?) = when {
        // If the key is null we can only issue a single token
        key == null && seenKeys.isEmpty() -> {
            // The empty string marks that the null key has been used. It also blocks any later
            // claim on the key "".
            seenKeys.add("")
            value
        }
        //If the key is not null then we can only issue one token per unique key
        key != null && key !in seenKeys -> {
            // Once a non-null key is claimed, any claim on the null key fails, because the set is
            // no longer empty.
            seenKeys.add(key)
            value
        }
        else -> null
    }
}
