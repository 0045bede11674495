package com.amazon.whisperjoin.provisioning.bluetooth.security;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCallback;
import android.util.Log;

import com.amazon.whispercloak.SecureChannel;
import com.amazon.whispercloak.SecureMessage;
import com.amazon.whisperjoin.provisioning.exceptions.EncryptionSetupException;
import com.amazon.whisperjoin.provisioning.security.operations.SetupEncryptionOperation;

import java.util.concurrent.ExecutionException;

/**
 * Holds the secure channel, set up lazily through the {@link SetupEncryptionOperation},
 * and uses it to encrypt and decrypt characteristic data.
 */
@TargetApi(18)
public class SecureSessionManager extends BluetoothGattCallback {

    private static final String TAG = SecureSessionManager.class.getName();
    private final SetupEncryptionOperation mSetupEncryptionOperation;
    /**
     * Null until ensureSecureChannelInitialized succeeds; encrypt and decrypt refuse to run before
     * that.
     */
    SecureChannel mSecureChannel;

    public SecureSessionManager(SetupEncryptionOperation setupEncryptionOperation) {
        mSetupEncryptionOperation = setupEncryptionOperation;
    }

    /**
     * Encrypts the specified input bytes using the secure channel.
     *
     * @param inputBytes The bytes to encrypt.
     * @return The encrypted output bytes.
     */
    public synchronized byte[] encryptData(byte[] inputBytes) {
        if (mSecureChannel == null) {
            throw new IllegalStateException("Encrypt failed. Secure Channel not initialized.");
        }
        // The message carries no associated data.
        return mSecureChannel.encrypt(new SecureMessage(inputBytes, null));
    }

    /**
     * Decrypts the specified input bytes using the secure channel.
     *
     * @param encryptedBytes The bytes to decrypt.
     * @return The decrypted output bytes.
     */
    public synchronized byte[] decryptData(byte[] encryptedBytes) {
        if (mSecureChannel == null) {
            throw new IllegalStateException("Encrypt failed. Secure Channel not initialized.");
        }
        // Uses the same channel as encryptData, so data encrypted there can be decrypted here.
        return mSecureChannel.decrypt(encryptedBytes).getData();
    }

    /**
     * Make sure that the secure channel is set up before usage
     */
    public synchronized void ensureSecureChannelInitialized() {
        try {
            if (mSecureChannel == null) {
                Log.i(TAG, "Setting up secure channel");
                mSecureChannel = mSetupEncryptionOperation.execute(null).get();
            }
        } catch (InterruptedException e) {
            // Wraps the checked exceptions in EncryptionSetupException, so callers see one failure
            // type.
            throw new EncryptionSetupException("Failed to setup encryption session. " +
                    "SetupEncryptionOperation interrupted", e);
        } catch (ExecutionException e) {
            throw new EncryptionSetupException("Failed to setup encryption session.", e);
        }
    }
}
