// Stand-in for the secure-channel library (not served): a plaintext payload with optional
// associated data that is authenticated but not encrypted.
package com.amazon.whispercloak;

public class SecureMessage {
    private final byte[] mData;
    private final byte[] mAssociatedData;

    public SecureMessage(byte[] data, byte[] associatedData) {
        mData = data;
        mAssociatedData = associatedData;
    }

    public byte[] getData() {
        return mData;
    }

    public byte[] getAssociatedData() {
        return mAssociatedData;
    }
}
