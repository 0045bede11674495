// Stand-in for the identity SDK's OAuth signer (not served by any registry): puts the account's
// access token from the app's own account store on the request, and refuses when the account is
// not signed in.
package com.amazon.identity.auth.device.api;

import android.content.Context;

import com.amazon.identity.auth.device.RequestBodySource;

import java.io.IOException;
import java.net.HttpURLConnection;

class StandaloneOAuthAuthenticator extends Authenticator {
    private final LocalAccountStore store;
    private final String accountId;
    private final String packageName;

    StandaloneOAuthAuthenticator(Context context, String accountId, String packageName, AuthenticatorType type) {
        this.store = new LocalAccountStore(context);
        this.accountId = accountId;
        this.packageName = packageName;
    }

    @Override
    public void authenticate(RequestBodySource<? extends HttpURLConnection> request) throws IOException {
        String token = store.getToken(accountId, aa.c(packageName));
        if (token == null) {
            throw new AuthenticatedURLConnection.NoCredentialsException("Account is not registered");
        }
        request.getOwner().setRequestProperty("x-amz-access-token", token);
    }
}
