package com.amazon.clouddrive.exceptions;

/**
 * A <code>TooManyRequests</code> indicates that too many requests were made. The request can be retried.
 */
public class TooManyRequests extends RetryException {

	/**
	 * Prepare this object for use.
	 */
	public TooManyRequests() {

		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public TooManyRequests(String message, String type, String detail) {

		// As a RetryException the request may be sent again, usually after waiting, since the
		// service refused the rate.
		super(message, type, detail);
		return;
	}
}
