/*
 * Holds one private final boolean set at construction.
 */
package com.amazon.comppai.events;

public class Toggle {
    private final boolean enabled;

    public Toggle(boolean enabled) {

        this.enabled = enabled;
    }

}
