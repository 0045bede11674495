package com.amazon.clouddrive.exceptions;

/**
 * A RebuildRequestException indicates that the request needs to be rebuilt before it can be attempted again.
 */
public class RebuildRequestException extends NoRetryException {

	/**
	 * Prepare this object for use.
	 */
	public RebuildRequestException() {

		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The message to associate with this exception.
	 * @param cause The cause of this exception.
	 */
	public RebuildRequestException(String message, Throwable cause) {

		// Keeps the underlying cause so the reason the request must be rebuilt stays in the stack
		// trace.
		super(message, cause);
		return;
	}
}
