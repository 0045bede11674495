/*
 * Pairs an ErrorType target with an optional text label, both read through getters.
 */
package com.amazon.comppai.events;

import com.amazon.comppai.ui.error.ErrorType;

public class TargetWithLabel {
    private ErrorType target;
    private String label;

    /**
     * Leaves the label null, so callers of getLabel must handle null.
     */
    public TargetWithLabel(ErrorType target) {
        this(target, null);
    }

    public TargetWithLabel(ErrorType target, String label) {
        this.target = target;
        this.label = label;
    }
    public ErrorType getTarget() {
        return target;
    }

    public String getLabel() {
        return label;
    }
}
