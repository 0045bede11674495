package com.amazon.clouddrive.exceptions;

/**
 * An AuthorizationException indicates that the account did not have authority to perform the requested action.
 */
public class AuthorizationException extends NoRetryException {

	
}
