package com.amazon.clouddrive.validation;

import java.util.Collection;

/**
 * Utility class for common validation checks.
 */
public class Preconditions {

    /**
     * Validates that the provided value is not null, throwing a runtime exception if it is.
     *
     * @param value
     *            The value to be tested for nullity.
     * @param error
     *            The error to display if the value is null.
     */
    public static <V> void checkNotNull(V value, String error) {
        if (value == null) {
            // Throws an unchecked exception, so callers do not have to declare or catch a checked
            // one.
            throw new RuntimeException(error);
        }
    }

    /**
     * Validates that the provided value is not an empty {@link String}, throwing a runtime exception if it is.
     *
     * @param value
     *            The value to test for emptiness.
     * @param error
     *            The error to display if the value is an empty one.
     */
    public static void checkNotEmpty(String value, String error) {
        // Null counts as empty. Whitespace-only strings such as " " pass this check.
        if ((value == null) || (value.equals(""))) {
            throw new RuntimeException(error);
        }
    }

    /**
     * Validates that the provided {@link Collection} is not empty, throwing a runtime exception if it is.
     *
     * @param collection
     *            The collection to check for emptiness.
     * @param error
     *            The error to display if the {@link Collection} is empty.
     */
    public static <V> void checkNotEmpty(Collection<V> collection, String error) {
        // Null counts as empty. A collection that contains only null elements is still non-empty
        // and passes.
        if ((collection == null) || collection.isEmpty()) {
            throw new RuntimeException(error);
        }
    }

}
