/*
 * Chooses an Authenticator implementation for a requested AuthenticatorType. The constructor runs
 * SdkInitializer, wraps the context, defaults the package name to the context's own, and looks up
 * the "sso_platform" system service. createAuthenticator uses platform-backed authenticators when
 * that service is available and unrestricted and the package is trusted, and standalone ones
 * otherwise. setPackageName only affects authenticators created after it is called.
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;

import com.amazon.fireos.sdk.annotations.FireOsSdk;
import com.amazon.identity.auth.device.SsoPlatform;
import com.amazon.identity.auth.device.ServiceWrappingContext;
import com.amazon.identity.auth.device.PlatformUtils;

public final class AuthenticatorFactory {
    private static final String LOG_TAG;

    static {
        LOG_TAG = AuthenticatorFactory.class.getName();
    }

    private final Context context;
    private final String clientId;
    private String packageName;
    private final SsoPlatform ssoPlatformService;

    @FireOsSdk
    public AuthenticatorFactory(final Context context, final String clientId) {
        SdkInitializer.getInstance(context).initialize();
        this.context = ServiceWrappingContext.create(context);
        this.clientId = clientId;
        this.packageName = this.context.getPackageName();
        this.ssoPlatformService = (SsoPlatform) this.context.getSystemService("sso_platform");
    }

    @FireOsSdk
    public void setPackageName(final String packageName) {
        // packageName is read on every createAuthenticator call, both for the trust check in
        // usesSsoPlatform and for the standalone constructors, so a change here applies only to
        // later calls.
        this.packageName = packageName;
    }

    @FireOsSdk
    public Authenticator createAuthenticator(AuthenticatorType authenticatorType) {
        Authenticator authenticator;

        // A null type yields a null authenticator rather than an exception.
        if (authenticatorType == null) {
            authenticator = null ;
        } else if (this.usesSsoPlatform()) {
            switch (authenticatorType) {
                case DeviceAuthenticator:
                case ADPAuthenticator:
                case OAuth:
                    authenticator =  new PlatformAuthenticator(this.context, this.clientId, authenticatorType);
                    break ;
                default:
                    authenticator =  new NoneAuthenticator(this.context, this.clientId);
                    break ;
            }
        } else {
            // Standalone path: the two ADP-style types share StandaloneAdpAuthenticator, OAuth
            // gets its own class, and unlike the platform path both receive packageName.
            switch (authenticatorType) {
                case DeviceAuthenticator:
                case ADPAuthenticator:
                    authenticator = new StandaloneAdpAuthenticator(context, clientId, packageName, authenticatorType);
                    break ;
                case OAuth:
                    authenticator = new StandaloneOAuthAuthenticator(context, clientId, packageName, authenticatorType);
                    break ;
                default:
                    authenticator = new NoneAuthenticator(context, clientId);
            }
        }
        return authenticator;
    }

    /**
     * All three conditions must hold, and they are re-evaluated on each call. Short-circuiting
     * means the package trust check runs only when the service is available and not restricted.
     */
    private boolean usesSsoPlatform() {
        return this.ssoPlatformService.isAvailable() && !this.ssoPlatformService.isRestricted() && PlatformUtils.isPackageTrusted(this.context, this.packageName);
    }

}
