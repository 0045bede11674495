/*
 * Pairs a label with an enabled flag; the no-argument form means enabled true, and the
 * one-argument form supplies an empty label.
 */
package com.amazon.comppai.events;

public class LabeledFlag {

    public final String label;
    public final boolean enabled;

    public LabeledFlag() {
        this(true);
    }

    public LabeledFlag(boolean enabled) {
        this("", enabled);
    }

    public LabeledFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }
}
