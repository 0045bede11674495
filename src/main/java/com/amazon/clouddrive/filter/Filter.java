/*
 * KindFilter and StatusFilter supply these expressions, and FilterBuilder joins them.
 */
package com.amazon.clouddrive.filter;

/**
 * One term of a node query, in the service's "field:value" form; a trailing '*' matches any
 * value that starts with what precedes it.
 */
public interface Filter {

    String getExpression();
}
