package com.amazon.clouddrive.exceptions;

/**
 * The CloudDriveException represents a generic base class for failures that occur when communicating with the service.
 */
public class CloudDriveException extends Exception {

/**
 * The type of the failure response.
 */
private String type;
		
/**
 * The detail for this exception.
 */
private String detail;
    
/**
 * Prepare this object for use.
 */
public CloudDriveException() {

	return;
}

/**
 * Prepare this object for use.
 * @param message The message to associate with this exception.
 */
public CloudDriveException(String message) {

	super(message);
	return;
}

/**
 * Prepare this object for use.
 * @param message The message to associate with this exception.
 * @param cause The cause of this exception.
 */
public CloudDriveException(String message, Throwable cause) {

	super(message, cause);
	return;
}

/**
 * Prepare this object for use.
 * @param message The detail message for this exception.
 * @param type The type for this failure response.
 * @param detail The detail for this failure response.
 */
public CloudDriveException(String message, String type, String detail) {

	// Only the message goes to Throwable; type and detail are kept here and never passed as a
	// cause.
	super(message);
	this.type = type;
	this.detail = detail;
	return;
}

/**
 * @see java.lang.Throwable#getMessage()
 */
@Override
public String getMessage() {

	// Returns the plain message; type and detail are not appended.
	return super.getMessage();
}
}
