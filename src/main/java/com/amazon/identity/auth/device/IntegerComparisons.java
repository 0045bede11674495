package com.amazon.identity.auth.device;

public final class IntegerComparisons
{
    // Null sorts before any value; two nulls are equal.
    public static int compare(final Integer int1, final Integer int2) {
        if (int1 == null) {
            return (int2 != null) ? -1 : 0;
        }
        if (int2 == null) {
            return 1;
        }
        // Result is always -1, 0 or 1, not the raw difference.
        return Integer.signum(Integer.compare(int1, int2));
    }
}
