package com.amazon.clouddrive.exceptions;

/**
 * A Forbidden exception indicates that the requested action was not permitted.
 */
public class Forbidden extends NoRetryException {

	/**
	 * Prepare this object for use.
	 */
	public Forbidden() {

		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public Forbidden(String message, String type, String detail) {

		// Subclasses NoRetryException, so callers should not repeat the same request after this
		// failure.
		super(message, type, detail);
		return;
	}
}
