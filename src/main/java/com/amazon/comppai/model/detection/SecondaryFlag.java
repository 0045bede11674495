/*
 * Carries one immutable boolean in a public final field.
 */
package com.amazon.comppai.model.detection;

public class SecondaryFlag {

    public final boolean enabled;

    public SecondaryFlag(boolean enabled) {
        this.enabled = enabled;
    }

}
