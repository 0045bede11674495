/*
 * Drives SecureSessionManager with a channel factory that runs a real ECDHE exchange against a
 * local camera channel and counts how often it is called. The manager must refuse to encrypt
 * before setup and set up only once. It must also work with the camera in both directions and
 * reject altered data. A failed exchange must surface as EncryptionSetupException.
 */
package com.amazon.whisperjoin.provisioning.bluetooth.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.amazon.whispercloak.EcdheSecureChannel;
import com.amazon.whispercloak.SecureChannel;
import com.amazon.whispercloak.SecureMessage;
import com.amazon.whisperjoin.provisioning.exceptions.EncryptionSetupException;
import com.google.common.util.concurrent.Futures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The secure session: set up once by a key exchange with the peer, then an encrypted round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureSessionManagerTest {

    @Test
    public void keyExchangeThenEncryptedRoundTrip() throws Exception {
        final EcdheSecureChannel camera = new EcdheSecureChannel();
        final AtomicInteger exchanges = new AtomicInteger();
        // The factory's argument is unused. Each call pairs a fresh phone channel with the shared
        // camera channel by exchanging public keys both ways, then returns an already completed
        // future.
        SecureSessionManager phone = new SecureSessionManager(ignored -> {
            exchanges.incrementAndGet();
            try {
                EcdheSecureChannel channel = new EcdheSecureChannel();
                camera.completeKeyExchange(channel.getPublicKey());
                channel.completeKeyExchange(camera.getPublicKey());
                return Futures.<SecureChannel>immediateFuture(channel);
            } catch (Exception e) {
                return Futures.immediateFailedFuture(e);
            }
        });
        try {
            phone.encryptData(new byte[] {1});
            fail("encrypted before the key exchange");
        } catch (IllegalStateException expected) {
        }

        phone.ensureSecureChannelInitialized();
        // The second call must reuse the session, so the factory runs exactly once.
        phone.ensureSecureChannelInitialized();
        assertEquals(1, exchanges.get());

        byte[] sealed = phone.encryptData("psk".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals("psk".getBytes(StandardCharsets.UTF_8), camera.decrypt(sealed).getData());
        byte[] reply = camera.encrypt(new SecureMessage("{\"state\":2}".getBytes(StandardCharsets.UTF_8), null));
        assertEquals("{\"state\":2}", new String(phone.decryptData(reply), StandardCharsets.UTF_8));

        // Flipping one bit of the last byte must make decryption fail with IllegalStateException.
        reply[reply.length - 1] ^= 1;
        try {
            phone.decryptData(reply);
            fail("tampered data accepted");
        } catch (IllegalStateException expected) {
        }
    }

    @Test(expected = EncryptionSetupException.class)
    public void failedKeyExchangeIsReportedAsSetupFailure() {
        // A failed future from the factory is rethrown as EncryptionSetupException.
        new SecureSessionManager(ignored -> Futures.immediateFailedFuture(new IllegalStateException("refused")))
                .ensureSecureChannelInitialized();
    }
}
