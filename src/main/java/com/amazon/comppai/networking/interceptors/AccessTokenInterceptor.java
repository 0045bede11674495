/*
 * Adds an access token header to every outgoing OkHttp request, asking the injected provider for
 * the token each time a request passes through.
 */
package com.amazon.comppai.networking.interceptors;

import com.amazon.comppai.networking.AccessTokenProvider;
import com.amazon.comppai.networking.AuthenticationException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AccessTokenInterceptor implements Interceptor {
    private final AccessTokenProvider tokenProvider;

    public AccessTokenInterceptor(final AccessTokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is fetched before the request is touched, so if the provider throws, the call
        // fails with an AuthenticationException wrapping the cause and nothing is sent.
        final String accessToken;
        try {
            accessToken = tokenProvider.getAccessToken();

        } catch (final Exception e) {
            throw new AuthenticationException("Failed to get access token", e);
        }

        final Request origRequest = chain.request();
        final Request newRequest = origRequest.newBuilder().addHeader("x-amz-access-token", accessToken).build();

        return (chain.proceed(newRequest));
    }
}
