/*
 * Like KindFilter, it has a private constructor behind a single factory; available() yields the
 * expression "status:AVAILABLE".
 */
package com.amazon.clouddrive.filter;

/**
 * Matches nodes in one status.
 */
public class StatusFilter implements Filter {

    private final String status;

    private StatusFilter(String status) {
        this.status = status;
    }

    /** Nodes neither in the trash nor purged. */
    public static StatusFilter available() {
        return new StatusFilter("AVAILABLE");
    }

    @Override
    public String getExpression() {
        return "status:" + status;
    }
}
