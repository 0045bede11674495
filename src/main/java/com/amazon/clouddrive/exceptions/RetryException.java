package com.amazon.clouddrive.exceptions;

/**
 * A <code>RetryException</code> identifies the class of exceptions after which the original request can be retried.
 */
public class RetryException extends CloudDriveException {

	/**
	 * Prepare this object for use.
	 */
	public RetryException() {

		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public RetryException(String message, String type, String detail) {

		// Subclasses group under this type so a caller can catch one class to decide to retry.
		super(message, type, detail);
		return;
	}
}
