/*
 * A CloudDriveException subclass; each constructor only forwards to the matching superclass
 * constructor.
 */
package com.amazon.clouddrive.exceptions;

/**
 * A <code>NoRetryException</code> identifies the class of exceptions after which the original request must not be retried as it is.
 */
public class NoRetryException extends CloudDriveException {

	/**
	 * Prepare this object for use.
	 */
	public NoRetryException() {

		// Leaves the message, type and detail to the superclass defaults.
		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The message to associate with this exception.
	 * @param cause The cause of this exception.
	 */
	public NoRetryException(String message, Throwable cause) {

		super(message, cause);
		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public NoRetryException(String message, String type, String detail) {

		// Subclasses such as ResourceNotFound reach this from ModelJson.toException, with type and
		// detail taken from the body's code and logref.
		super(message, type, detail);
		return;
	}
}
