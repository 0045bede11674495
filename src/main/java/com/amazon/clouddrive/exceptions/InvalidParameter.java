package com.amazon.clouddrive.exceptions;

/**
 * An <code>InvalidParameter</code> indicates that a parameter of the request was not valid.
 */
public class InvalidParameter extends NoRetryException {

	/**
	 * Prepare this object for use.
	 */
	public InvalidParameter() {

		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public InvalidParameter(String message, String type, String detail) {

		// Failure type and detail are carried so the caller can see which parameter was refused.
		super(message, type, detail);
		return;
	}
}
