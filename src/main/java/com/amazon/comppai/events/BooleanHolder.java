/*
 * Wraps one boolean, set by the constructor and read through getEnabled.
 */
package com.amazon.comppai.events;

public class BooleanHolder {

    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
