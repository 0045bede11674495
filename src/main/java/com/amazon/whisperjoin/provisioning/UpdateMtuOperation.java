package com.amazon.whisperjoin.provisioning;

/**
 * Used to request a new MTU from the remote device.
 */
public interface UpdateMtuOperation extends RemoteOperation<Integer, Integer> {
}
