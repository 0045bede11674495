/*
 * Overrides t's a() to return the current MAP account id from the injected AuthManager; injection
 * runs in the constructor, right after super(context).
 */
package com.amazon.comppai.authentication;

import android.content.Context;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.identity.auth.device.api.t;

/**
 * Class handles requests for MAP tokens.
 */
public class MapTokenProvider extends t {
    AuthManager authManager;

    public MapTokenProvider(Context context) {
        super(context);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public String a() {
        return authManager.getAccountId();
    }
}
