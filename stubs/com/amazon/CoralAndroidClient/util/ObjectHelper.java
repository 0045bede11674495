// Stand-in for the maker's Coral client SDK (com.amazon.CoralAndroidClient, served by no registry):
// the null-safe equality and hashing that Coral model classes build equals and hashCode on.
package com.amazon.CoralAndroidClient.util;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectHelper {

    private ObjectHelper() {
    }

    /** Hash of a string, 0 for null. */
    public static int hashString(String value) {
        return value == null ? 0 : value.hashCode();
    }

    /** Combined hash of the values in order; arrays hash by their contents. */
    public static int hashAll(Object... values) {
        return Arrays.deepHashCode(values);
    }

    /** True when both are null or equal; arrays compare by their contents. */
    public static boolean isEqual(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }
}
