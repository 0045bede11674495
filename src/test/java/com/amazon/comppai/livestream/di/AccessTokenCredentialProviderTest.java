/*
 * Checks AccessTokenCredentialProvider.create: getCredential returns exactly the supplier's token.
 * An exception the supplier throws, here an IOException, reaches getCredential's caller as the
 * very same object, since assertSame would fail on a wrapper or a copy.
 */
package com.amazon.comppai.livestream.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.amazon.livestream.credentials.CredentialProvider;

import org.junit.Test;

import java.io.IOException;

/** The live view signs in with the account's access token; a token failure reaches the client as it is. */
public class AccessTokenCredentialProviderTest {

    @Test
    public void handsOverTheTokenAndRethrowsTheProvidersFailureUnchanged() throws Exception {
        assertEquals("token", AccessTokenCredentialProvider.create(() -> "token").getCredential());

        IOException failure = new IOException("offline");
        CredentialProvider failing = AccessTokenCredentialProvider.create(() -> {
            throw failure;
        });
        try {
            failing.getCredential();
            fail();
        } catch (Exception e) {
            assertSame(failure, e);
        }
    }
}
