/*
 * Carries one immutable boolean in a public final field.
 */
package com.amazon.comppai.model.detection;

public class DetectionFlag {

    public final boolean enabled;

    public DetectionFlag(boolean enabled) {
        this.enabled = enabled;
    }

}
