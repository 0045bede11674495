package com.amazon.clouddrive.exceptions;

/**
 * A <code>SystemFault</code> indicates an error within the service after which the original request can be retried.
 */
public class SystemFault extends RetryException {

	/**
	 * Prepare this object for use.
	 */
	public SystemFault() {

		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public SystemFault(String message, String type, String detail) {

		// Carries the service failure type and detail; as a RetryException the same request may be
		// sent again.
		super(message, type, detail);
		return;
	}
}
