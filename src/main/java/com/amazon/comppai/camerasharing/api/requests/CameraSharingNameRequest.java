/*
 * The immutable body for renameInvitation: the invitation id and the new name, both sent as given.
 */
package com.amazon.comppai.camerasharing.api.requests;

/**
 * The name the recipient of an invitation gives it.
 */
public class CameraSharingNameRequest {
    private final String invitationId;
    private final String name;

    public CameraSharingNameRequest(String invitationId, String name) {
        this.invitationId = invitationId;
        this.name = name;
    }
}
