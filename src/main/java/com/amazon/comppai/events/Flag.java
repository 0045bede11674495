/*
 * Carries one immutable boolean in a public final field.
 */
package com.amazon.comppai.events;

public class Flag {

    public final boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

}
