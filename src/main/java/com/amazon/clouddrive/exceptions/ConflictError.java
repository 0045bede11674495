package com.amazon.clouddrive.exceptions;

/**
 * A ConflictError indicates that the request conflicted with an existing item.
 */
public class ConflictError extends ActionRequiredException {
	private final String conflictId;
	/**
	 * Prepare this object for use.
	 */
	public ConflictError() {
		// The no-argument form leaves no conflicting item id, so readers of conflictId must allow
		// null.
		conflictId = null;

		return;
	}
	
    public ConflictError(String message, String type, String detail, String conflictId) {
		super(message, type, detail);
		// Records the id of the existing item the request clashed with, alongside the failure type
		// and detail.
		this.conflictId = conflictId;
		return;
	}
}
