/*
 * Replaces IP addresses, ICE secrets and matched identifiers in log text with placeholder tags,
 * but only while isEnabled returns true; otherwise every method returns the input unchanged.
 */
package com.amazon.livestream.logging

import android.util.Patterns
import java.util.regex.Pattern

open class LogRedactor {
    open fun isEnabled() = true

    enum class LogLevel(private val level: Int) {
        VERBOSE(0),
        DEBUG(1),
        INFO(2),
        WARNING(3),
        ERROR(4)
    }

    open fun log(logLevel: LogLevel, tag: String, message: String, error: Throwable? = null) {}

    open fun maskAll(str: String) = if (isEnabled()) "[######]" else str
    open fun redactPieDsn(str: String): String =
        if (isEnabled()) PIE_DSN_PATTERN.matcher(str)
            .replaceAll("<Pie_DSN>") else str

    /**
     * IPv6 matches are replaced first, then the IPv4 pattern runs on that result.
     */
    open fun redactIpAddresses(str: String): String =
        if (isEnabled()) IPV4_PATTERN.matcher(IPV6_PATTERN.matcher(str)
            .replaceAll("<IPv6_Address>"))
            .replaceAll("<IPv4_Address>") else str

    /**
     * The greedy first group keeps everything up to the last colon on the line, so a=ice-pwd:abc
     * becomes a=ice-pwd:<ICE_SECRET>.
     */
    open fun redactIceSecrets(str: String) =
        if (isEnabled()) ICE_SECRET_PATTERN.replace(str) {
            if (it.groupValues.size > 1) {
                it.groupValues.get(1) + "<ICE_SECRET>"
            } else {
                "<ICE_SECRET>"
            }
        } else str
    /**
     * IP addresses are masked first, then ICE secrets are masked in that output.
     */
    open fun redactAll(str: String) = redactIceSecrets(redactIpAddresses(str))

    companion object {
        private val PIE_DSN_PATTERN = Pattern.compile("(G[0-9A-Z]{15})")
        private val IPV4_PATTERN = Patterns.IP_ADDRESS
        private val IPV6_PATTERN = Pattern.compile("([0-9a-f]{1,4}:){7}([0-9a-f]){1,4}")
        private val ICE_SECRET_PATTERN = "(a=ice-.*:).*".toRegex(RegexOption.MULTILINE)
    }
}
