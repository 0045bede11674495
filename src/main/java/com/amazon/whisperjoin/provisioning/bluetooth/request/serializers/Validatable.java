/*
 * JsonSerializer checks this after parsing, and false makes deserialization fail.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.serializers;

/**
 * A type read from a remote device that can tell whether it arrived complete.
 */
public interface Validatable {
    boolean isValid();
}
