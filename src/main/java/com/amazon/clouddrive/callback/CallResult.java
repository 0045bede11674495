package com.amazon.clouddrive.callback;

import com.amazon.clouddrive.exceptions.CloudDriveException;

public class CallResult {

	
	/**
	 * Identifies the transaction this result belongs to.
	 */
	private final String key;
	
	private final long timestamp;
	
	private final int code;
	
	private final CloudDriveException error;

	/**
	 * Create a result instance.
	 * 
	 * @param transaction
	 *            The transaction to which this result corresponds.
	 * @param timestamp
	 *            The time of the result.
	 * @param status
	 *            The status code of the result.
	 * @param error
	 *            The drive exception describing the failure, if any.
	 */
	public CallResult(String transaction, long timestamp, int status, CloudDriveException error) {

		this.key = transaction;
		this.timestamp = timestamp;
		this.code = status;
		// Null when the call succeeded; otherwise the failure that the status code reports.
		this.error = error;
	}

	/**
	 * @return The transaction to which this result corresponds.
	 */
	public String getTransaction() {
		return key;
	}

	/**
	 * @return The time of the result.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * @return The status code of the result.
	 */
	public int getStatus() {
		return code;
	}

	/**
	 * @return The drive exception describing the failure, or null if the call succeeded.
	 */
	public CloudDriveException getError() {
		return error;
	}

	
	
}
