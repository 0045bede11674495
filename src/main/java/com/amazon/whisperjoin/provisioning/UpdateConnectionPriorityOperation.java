/*
 * Remote operation that takes an Integer input and completes with a Void result.
 */
package com.amazon.whisperjoin.provisioning;

public interface UpdateConnectionPriorityOperation extends RemoteOperation<Integer, Void> {

}
