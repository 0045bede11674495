/*
 * Collects, once in the constructor, the input and output characteristic UUIDs of every entry in
 * the remote operation map, skipping any listed as non-encrypted in SecurityConstants, and answers
 * isEncrypted by membership in that set. The set is not changed after construction, and each query
 * is logged at debug level.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.security;

import android.util.Log;

import com.amazon.whisperjoin.provisioning.bluetooth.request.pojos.ApiRequestConfig;
import com.amazon.whisperjoin.provisioning.constants.OperationConstants;
import com.amazon.whisperjoin.provisioning.security.SecurityConstants;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * {@link EncryptionPolicy} that requires all characteristics for every applicable operation
 * to be encrypted except for those defined in {@link com.amazon.whisperjoin.provisioning.security.SecurityConstants}.
 */
public class ApiEncryptionPolicy implements EncryptionPolicy {
    /**
     * A HashSet collapses a characteristic shared by several operations into one entry; UUIDs
     * absent here, including any not used by an operation, report as unencrypted.
     */
    private Set<UUID> mEncryptedUUids = new HashSet<UUID>();

    private static final String TAG = ApiEncryptionPolicy.class.getName();

    public ApiEncryptionPolicy() {
        for (Map.Entry<OperationConstants.WhisperRemoteOperation, ApiRequestConfig> operation: OperationConstants.REMOTE_OPERATION_MAP.entrySet()) {
            ApiRequestConfig requestConfig = operation.getValue();

            if (!SecurityConstants.NON_ENCRYPTED_CHARACTERISTICS.contains(requestConfig.inputCharacteristic)) {
                mEncryptedUUids.add(requestConfig.inputCharacteristic);
            }

            // Output is optional per operation, so a null output characteristic is skipped instead
            // of being added to the set.
            if (requestConfig.outputDataCharacteristic != null &&
                    !SecurityConstants.NON_ENCRYPTED_CHARACTERISTICS.contains(requestConfig.outputDataCharacteristic)) {
                mEncryptedUUids.add(requestConfig.outputDataCharacteristic);
            }
        }
    }

    @Override
    public boolean isEncrypted(UUID characteristicUUID) {
        boolean encrypted = mEncryptedUUids.contains(characteristicUUID);
        Log.d(TAG, String.format("UUID (%s) encrypted: (%b)", characteristicUUID, encrypted));
        return encrypted;
    }
}
