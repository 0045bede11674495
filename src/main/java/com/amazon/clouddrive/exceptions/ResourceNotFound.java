/*
 * ModelJson.toException creates one for every 404 answer, passing the error body's message, code
 * and logref.
 */
package com.amazon.clouddrive.exceptions;

/**
 * A <code>ResourceNotFound</code> indicates that the node or resource named by the request does not exist.
 */
public class ResourceNotFound extends NoRetryException {

	/**
	 * Prepare this object for use.
	 */
	public ResourceNotFound() {

		// Leaves the response fields to the superclass defaults.
		return;
	}

	/**
	 * Prepare this object for use.
	 * @param message The detail message for this exception.
	 * @param type The type for this failure response.
	 * @param detail The detail for this failure response.
	 */
	public ResourceNotFound(String message, String type, String detail) {

		super(message, type, detail);
		return;
	}
}
