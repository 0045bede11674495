/*
 * Carries one immutable boolean in a public final field.
 */
package com.amazon.comppai.model.detection;

public class AudioFlag {

    public final boolean enabled;

    public AudioFlag(boolean enabled) {
        this.enabled = enabled;
    }

}
