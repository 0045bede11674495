package com.amazon.clouddrive.exceptions;

/**
 * The provided token was not acceptable.
 */
public class BadToken extends ActionRequiredException {

	/**
	 * Prepare this object for use.
	 */
	public BadToken() {

		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public BadToken(String message, String type, String detail) {

		// Keeps the failure type and detail, which are the only record of why the token was
		// refused.
		super(message, type, detail);
		return;
	}
}
