/*
 * Only the response converter fills it, since it has no constructor arguments and no setters;
 * getIncomingInvitation returns one. Each permission names a camera by dsn and device type.
 */
package com.amazon.comppai.camerasharing.model;

import com.amazon.comppai.camerasharing.api.requests.CameraSharingPermission;

import java.util.List;

/**
 * A camera sharing invitation as its viewer sees it: sent by this account (the name is the
 * recipient's) or received by it (incoming; the name is the one the recipient gave the sharer).
 * The permissions name the shared cameras.
 */
public class CameraSharingInvitation {
    private String id;
    private String name;
    private boolean incoming;
    private List<CameraSharingPermission> permissions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public List<CameraSharingPermission> getPermissions() {
        return permissions;
    }
}
