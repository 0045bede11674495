/*
 * Declares one callback that receives a CallResult, which holds a transaction key, timestamp,
 * status and optional error.
 */
package com.amazon.clouddrive.callback;

public interface ResultCallback {
	
	/**
	 * Failed calls arrive here too, so check the result's error and status before using it.
	 */
	public void onResult( final CallResult result );

}
