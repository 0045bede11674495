package com.amazon.clouddrive.exceptions;

/**
 * A <code>ActionRequiredException</code> indicates that the requested action requires some action to be taken before the call may be attempted again.
 */
public class ActionRequiredException extends NoRetryException {

	/**
	 * Prepare this object for use.
	 */
	public ActionRequiredException() {

		// Leaves message, type and detail unset, so getMessage returns null for this instance.
		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The message to associate with this exception.
	 * @param cause The cause of this exception.
	 */
	public ActionRequiredException(String message, Throwable cause) {

		super(message, cause);
		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public ActionRequiredException(String message, String type, String detail) {

		// Passes type and detail up so the failure response fields survive to the base exception.
		super(message, type, detail);
		return;
	}
}
