/*
 * Keeps one growing string. The private constructor starts it with a first term, so and never
 * leaves a leading separator. Example: of(KindFilter.file()).and(StatusFilter.available()).build()
 * gives "kind:FILE AND status:AVAILABLE".
 */
package com.amazon.clouddrive.filter;

/**
 * Joins filters into one query that a node must match in full.
 */
public class FilterBuilder {

    private final StringBuilder query = new StringBuilder();

    private FilterBuilder(Filter first) {
        query.append(first.getExpression());
    }

    public static FilterBuilder of(Filter first) {
        return new FilterBuilder(first);
    }

    public FilterBuilder and(Filter filter) {
        query.append(" AND ").append(filter.getExpression());
        return this;
    }

    public String build() {
        return query.toString();
    }
}
