package com.amazon.whisperjoin.provisioning.bluetooth.security;

import com.amazon.whisperjoin.provisioning.bluetooth.request.framework.CharacteristicListener;

import java.util.UUID;

/**
 * A {@link CharacteristicListener} that will decrypt data received from
 * {@link #onCharacteristicUpdated(UUID, byte[])} prior to delegating to the wrapped
 * {@link CharacteristicListener}.
 */
public class EncryptedCharacteristicListener implements CharacteristicListener {
    final CharacteristicListener mcharacteristicListener;
    final SecureSessionManager mSecureSessionManager;

    /**
     * Both arguments are held as given; the session manager must already have its secure channel,
     * or every update throws.
     */
    public EncryptedCharacteristicListener(CharacteristicListener characteristicListener,
                                           SecureSessionManager secureSessionManager) {
        mcharacteristicListener = characteristicListener;
        mSecureSessionManager = secureSessionManager;
    }

    @Override
    public void onCharacteristicUpdated(UUID uuid, byte[] bytes) {
        // Decryption runs before the wrapped listener sees the data, so it only ever gets
        // plaintext; a decrypt failure surfaces here, inside the update callback.
        mcharacteristicListener.onCharacteristicUpdated(uuid, mSecureSessionManager.decryptData(bytes));
    }
}
