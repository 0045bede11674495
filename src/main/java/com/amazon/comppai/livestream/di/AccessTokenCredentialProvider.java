/*
 * Adapts the app's AccessTokenProvider to the live-stream CredentialProvider interface. It asks
 * the token provider on every getCredential call and lets any exception from that lookup escape as
 * is.
 */
package com.amazon.comppai.livestream.di;

import com.amazon.comppai.networking.AccessTokenProvider;
import com.amazon.livestream.credentials.CredentialProvider;

final class AccessTokenCredentialProvider implements CredentialProvider {

    private final AccessTokenProvider accessTokenProvider;

    static CredentialProvider create(AccessTokenProvider accessTokenProvider) {
        return new AccessTokenCredentialProvider(accessTokenProvider);
    }

    private AccessTokenCredentialProvider(AccessTokenProvider accessTokenProvider) {
        this.accessTokenProvider = accessTokenProvider;
    }

    @Override
    public String getCredential() {
        try {
            return accessTokenProvider.getAccessToken();
        } catch (Exception e) {
            // Rethrows the original exception unchanged, checked or not.
            throw AccessTokenCredentialProvider.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Type erasure makes the cast to T do nothing at run time, so the original Throwable is
     * thrown. Because T is fixed to RuntimeException at the call site, no throws clause is needed.
     * The RuntimeException return type exists only so the caller can write throw rethrow(e), and
     * the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
