/*
 * The immutable body for deleteInvitation; only the invitation id is sent.
 */
package com.amazon.comppai.camerasharing.api.requests;

/**
 * Removes an invitation, ending the sharing it gave, from either side.
 */
public class CameraSharingRemoveRequest {
    private final String invitationId;

    public CameraSharingRemoveRequest(String invitationId) {
        this.invitationId = invitationId;
    }
}
