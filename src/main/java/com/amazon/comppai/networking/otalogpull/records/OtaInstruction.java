package com.amazon.comppai.networking.otalogpull.records;

/**
 * Data holder for an OTA log pull entry.
 */
public class OtaInstruction {
    /**
     * All four fields are public and unvalidated, so any of them may be null when a source omits
     * the value.
     */
    public String id;
    public String type;
    public String status;
    public String action;
}
