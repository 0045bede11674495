/*
 * updateInvitation and updatePermissions both send it. Because it replaces the shared cameras,
 * permissions must list every camera that is to stay shared.
 */
package com.amazon.comppai.camerasharing.api.requests;

import java.util.List;

/**
 * Replaces the recipient name and the shared cameras of an invitation this account sent.
 */
public class CameraSharingInviteRequest {
    private final String invitationId;
    private final String name;
    private final List<CameraSharingPermission> permissions;

    public CameraSharingInviteRequest(String invitationId, String name,
                                      List<CameraSharingPermission> permissions) {
        this.invitationId = invitationId;
        this.name = name;
        this.permissions = permissions;
    }
}
