// Stand-in for the secure-channel library (not served): an ephemeral ECDH key exchange on NIST
// P-256. The AES-128 key is the first 16 bytes of SHA-256 over the shared secret.
package com.amazon.whispercloak;

import com.amazon.whispercloak.error.SecureChannelInitializationError;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

public class EcdheSecureChannel extends SecureChannel {
    private final KeyPair mKeyPair;
    private volatile SecretKeySpec mKey;

    public EcdheSecureChannel() throws SecureChannelInitializationError {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            mKeyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new SecureChannelInitializationError("Key pair generation failed", e);
        }
    }

    /** This side's public key, X.509 encoded, in Base64. */
    @Override
    public String getPublicKey() {
        return Base64.getEncoder().encodeToString(mKeyPair.getPublic().getEncoded());
    }

    /** Agrees the channel key with the peer's Base64 X.509 public key. */
    @Override
    public void completeKeyExchange(String peerPublicKey) throws SecureChannelInitializationError {
        try {
            PublicKey peerKey = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(peerPublicKey)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(mKeyPair.getPrivate());
            agreement.doPhase(peerKey, true);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            mKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new SecureChannelInitializationError("Key agreement failed", e);
        }
    }

    @Override
    protected SecretKeySpec getKey() {
        return mKey;
    }
}
