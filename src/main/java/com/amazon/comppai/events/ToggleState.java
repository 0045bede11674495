/*
 * Represents an enabled state through two private cached instances; of returns the one matching
 * its argument, so equal states share one object.
 */
package com.amazon.comppai.events;

public class ToggleState {

    private static final ToggleState ON = new ToggleState(true);
    private static final ToggleState OFF = new ToggleState(false);

    private boolean enabled;

    private ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public static ToggleState of(boolean enabled) {
        return enabled ? ON : OFF;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
