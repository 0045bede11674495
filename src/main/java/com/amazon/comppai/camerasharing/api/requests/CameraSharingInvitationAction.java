/*
 * Only the invitation id is sent; submitPrimaryAction and submitSecondaryAction post this same
 * body to different paths.
 */
package com.amazon.comppai.camerasharing.api.requests;

/**
 * Names the invitation a primary or secondary action applies to; the service picks the action
 * from the invitation's state and the caller's side of it.
 */
public class CameraSharingInvitationAction {
    private final String invitationId;

    public CameraSharingInvitationAction(String invitationId) {
        this.invitationId = invitationId;
    }
}
