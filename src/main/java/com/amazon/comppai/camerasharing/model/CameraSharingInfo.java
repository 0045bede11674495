/*
 * enabled starts out false; the repository sends it through updateSharingInfo and gets it back in
 * the answer.
 */
package com.amazon.comppai.camerasharing.model;

/**
 * The account's camera sharing setting, as the camera front service holds it.
 */
public class CameraSharingInfo {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
