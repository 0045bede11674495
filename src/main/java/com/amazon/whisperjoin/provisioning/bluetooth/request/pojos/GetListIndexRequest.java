/*
 * Holds one signed byte, so an index ranges from -128 to 127 and an int cast to it wraps, 200
 * becoming -56.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.request.pojos;

/**
 * Asks for one entry of a list the remote device has just refreshed.
 */
public class GetListIndexRequest {
    public final byte index;

    public GetListIndexRequest(byte index) {
        this.index = index;
    }
}
