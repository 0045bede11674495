/*
 * Holds a fixed kind string behind a private constructor; file() is the only way to get one, and
 * it yields "kind:FILE".
 */
package com.amazon.clouddrive.filter;

/**
 * Matches nodes of one kind.
 */
public class KindFilter implements Filter {

    private final String kind;

    private KindFilter(String kind) {
        this.kind = kind;
    }

    public static KindFilter file() {
        return new KindFilter("FILE");
    }

    @Override
    public String getExpression() {
        return "kind:" + kind;
    }
}
