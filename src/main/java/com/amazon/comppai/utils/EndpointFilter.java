/*
 * A single-method predicate, so callers can pass a lambda.
 */
package com.amazon.comppai.utils;

/**
 * Tells whether a value, such as a scanned camera's name or an error, is one the caller wants.
 */
public interface EndpointFilter<T> {

    boolean matches(T data);
}
