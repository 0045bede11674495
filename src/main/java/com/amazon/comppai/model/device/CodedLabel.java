package com.amazon.comppai.model.device;

/**
 * Holder for a code and an associated label.
 */
public class CodedLabel {

    public final int code;
    public final String label;

    /**
     * Stores both values as given, with no checks.
     */
    public CodedLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

}
