/*
 * Holds one boolean value; the private constructor limits instances to the shared ENABLED and
 * DISABLED constants.
 */
package com.amazon.comppai.events;

public class BooleanState {

    public static final BooleanState ENABLED = new BooleanState(true);
    public static final BooleanState DISABLED = new BooleanState(false);

    private final boolean value;

    public boolean getValue() {
        return value;
    }
    private BooleanState(boolean enabled) {
        this.value = enabled;
    }

}
