/*
 * Opens HttpURLConnections signed with OAuth for the account registered with AuthManager. It
 * refuses to start when no account is registered, and it retries failed opens up to a fixed total
 * number of attempts.
 */
package com.amazon.comppai.networking;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.device.api.Authenticator;
import com.amazon.identity.auth.device.api.AuthenticatorFactory;
import com.amazon.identity.auth.device.api.AuthenticatorType;
import com.amazon.identity.auth.request.NoCredentialsException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class PieHttpURLConnectionFactory {

    /**
     * Counts every attempt, including the first one.
     */
    private static final int MAX_CONNECT_ATTEMPTS = 3;

    private static final String TAG = "PieHttpURLConnectionFactory";

    private final AuthManager authProvider;
    private final Context context;

    public PieHttpURLConnectionFactory(AuthManager authProvider, Context context) {
        this.authProvider = authProvider;
        this.context = context;
    }

    public HttpURLConnection openConnection(URL url) throws IOException {
        if (!authProvider.isRegistered()) {
            throw new NoCredentialsException("User must be registered in AccountManager");
        }

        // A single authenticator is built per call and reused for every retry.
        Authenticator authMethod = new AuthenticatorFactory(context, authProvider.getAccountId())
                .createAuthenticator(AuthenticatorType.OAuth);

        int connectAttempts = 1;
        while (true) {
            try {
                // Only an IOException leads to a retry; any other exception is passed straight to
                // the caller.
                return AuthenticatedURLConnection.a(url, authMethod);
            } catch (IOException e) {
                // Thread.interrupted clears the interrupt flag, so it is set again before
                // rethrowing, and an interrupted thread never retries.
                if (Thread.interrupted()) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
                LogUtils.logException(TAG, String.format(Locale.US, "failed to open authenticated url connection, (%d/%d) attempts", connectAttempts, MAX_CONNECT_ATTEMPTS), e);
                // Trace: the first failure raises the counter to 2, which is not over 3, so it
                // retries. The third failure raises it to 4, and the last exception is rethrown.
                // There is no delay between attempts.
                if (++connectAttempts > MAX_CONNECT_ATTEMPTS) {
                    throw e;
                }
            }
        }
    }
}
