// Stand-in for the identity SDK's NoneAuthenticator (not served by any registry): leaves the
// request unsigned.
package com.amazon.identity.auth.device.api;

import android.content.Context;

import com.amazon.identity.auth.device.RequestBodySource;

import java.net.HttpURLConnection;

class NoneAuthenticator extends Authenticator {

    NoneAuthenticator(Context context, String clientId) {
    }

    @Override
    public void authenticate(RequestBodySource<? extends HttpURLConnection> request) {
    }
}
