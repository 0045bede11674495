package com.amazon.clouddrive.exceptions;

/**
 * The NotImplementedError indicates that a requested action was not implemented.
 */
public class NotImplementedError extends CloudDriveException {

	
}
