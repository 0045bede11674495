/*
 * An immutable holder that patchTrashAsync in CloudDriveClient writes out as op and value. The id
 * list is kept by reference, so later changes to it show up in the body.
 */
package com.amazon.clouddrive.model;

import java.util.List;

/**
 * Changes the trash in one call: op "add" moves every listed node into it.
 */
public class TrashPatchRequest {

    private final List<String> nodeIds;
    private final String op;

    public TrashPatchRequest(List<String> nodeIds, String op) {
        this.nodeIds = nodeIds;
        this.op = op;
    }

    public List<String> getNodeIds() {
        return nodeIds;
    }

    public String getOp() {
        return op;
    }
}
