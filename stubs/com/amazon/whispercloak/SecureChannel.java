// Stand-in for the secure-channel library (not served): AES-128-GCM over a key agreed by a
// subclass. Each sealed message is a 12-byte random nonce, a 2-byte associated-data length, the
// associated data, then the ciphertext with its 16-byte tag.
package com.amazon.whispercloak;

import com.amazon.whispercloak.error.SecureChannelInitializationError;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class SecureChannel {
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private final SecureRandom mRandom = new SecureRandom();

    /** This side's public key, sent to the peer in the key exchange. */
    public abstract String getPublicKey();

    /** Agrees the channel key with the peer's public key; the channel works only after this. */
    public abstract void completeKeyExchange(String peerPublicKey) throws SecureChannelInitializationError;

    /** The agreed AES key, or null while the key exchange has not finished. */
    protected abstract SecretKeySpec getKey();

    public byte[] encrypt(SecureMessage message) {
        byte[] nonce = new byte[NONCE_LENGTH];
        mRandom.nextBytes(nonce);
        byte[] aad = message.getAssociatedData() == null ? new byte[0] : message.getAssociatedData();
        try {
            Cipher cipher = newCipher(Cipher.ENCRYPT_MODE, nonce);
            cipher.updateAAD(aad);
            byte[] sealed = cipher.doFinal(message.getData());
            return ByteBuffer.allocate(NONCE_LENGTH + 2 + aad.length + sealed.length)
                    .put(nonce).putShort((short) aad.length).put(aad).put(sealed).array();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /** Fails with IllegalStateException when the data was not sealed under this channel's key. */
    public SecureMessage decrypt(byte[] sealedMessage) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(sealedMessage);
            byte[] nonce = new byte[NONCE_LENGTH];
            buffer.get(nonce);
            byte[] aad = new byte[buffer.getShort()];
            buffer.get(aad);
            byte[] sealed = new byte[buffer.remaining()];
            buffer.get(sealed);
            Cipher cipher = newCipher(Cipher.DECRYPT_MODE, nonce);
            cipher.updateAAD(aad);
            return new SecureMessage(cipher.doFinal(sealed), aad.length == 0 ? null : aad);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IllegalStateException("Decryption failed", e);
        }
    }

    private Cipher newCipher(int mode, byte[] nonce) throws GeneralSecurityException {
        if (getKey() == null) {
            throw new IllegalStateException("Key exchange not complete");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, getKey(), new GCMParameterSpec(TAG_BITS, nonce));
        return cipher;
    }
}
