/*
 * Argument check that throws IllegalArgumentException, for example "context cannot be null".
 */
package com.amazon.identity.auth.device;

public final class Preconditions
{
    public static void checkNotNull(final Object o, final String s) {
        if (o == null) {
            throw new IllegalArgumentException(String.format("%s cannot be null", s));
        }
    }
}
