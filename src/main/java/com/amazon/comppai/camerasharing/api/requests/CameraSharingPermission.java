/*
 * An immutable pair; CameraSharingInvitationDraft fills dsn with the device's serial number and
 * deviceType with the device's type.
 */
package com.amazon.comppai.camerasharing.api.requests;

/**
 * One camera an invitation shares, named as the camera front service names devices.
 */
public class CameraSharingPermission {
    private final String dsn;
    private final String deviceType;

    public CameraSharingPermission(String dsn, String deviceType) {
        this.dsn = dsn;
        this.deviceType = deviceType;
    }
}
