/*
 * Replaces the User-Agent header of every outgoing request with one string built once at
 * construction from the app version and the device's Android release, brand and model.
 */
package com.amazon.comppai.networking.interceptors;

import android.os.Build;

import com.amazon.comppai.ComppaiApplication;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Add user-agent to the outgoing http requests. */
public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;

    public UserAgentInterceptor() {
        final String versionName = ComppaiApplication.getInstance().getVersionName();

        userAgent = String.format(
                Locale.US,
                "ComppaiAndroid/%s (Android: %s; Device: %s %s)",
                versionName,
                Build.VERSION.RELEASE,
                Build.BRAND,
                Build.MODEL);
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        // addHeader appends rather than replaces, so the existing User-Agent is removed first;
        // otherwise the request would carry two values.
        Request newRequest =
                chain.request().newBuilder().removeHeader("User-Agent")
                        .addHeader("User-Agent", userAgent).build();

        return chain.proceed(newRequest);
    }
}
