/*
 * Routes auth requests to one of two handlers by the request name. Names that parse as legacy go
 * to the legacy handler with only the parsed simple name, and all other names go to the default
 * handler unchanged. Each handler is built on first use and then reused by later calls on the same
 * router.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.AuthFuture;
import com.amazon.identity.auth.device.api.AuthOptions;
import com.amazon.identity.auth.device.api.BundleCallback;

import java.util.EnumSet;

public class RequestRouter implements RequestHandler {
    private final AppContext context;
    /**
     * Both handler fields start null and are filled by the getters below, so read them only
     * through those getters.
     */
    private RequestHandler defaultHandler;
    private RequestHandler legacyHandler;

    public RequestRouter(AppContext appContext) {
        this.context = appContext;
        this.defaultHandler = null;
        this.legacyHandler = null;
    }

    @Override
    public AuthFuture<Bundle> execute(String id, String name, BundleCallback bundleCallback, Bundle bundle, EnumSet<AuthOptions.AuthOption> options, AuthCallback authCallback) {
        // The name is parsed once to decide the route and again to pass on just its simple part;
        // the default path keeps the raw string.
        if (AuthUtils.isLegacyName(QualifiedName.parse(name))) {
            return this.getLegacyHandler().execute(id, QualifiedName.parse(name).getName(), bundleCallback, bundle, options, authCallback);
        }
        return this.getDefaultHandler().execute(id, name, bundleCallback, bundle, options, authCallback);
    }

    @Override
    public Bundle execute(String id, String name) {
        // Same routing rule as the asynchronous variant, returning the handler's Bundle directly.
        if (AuthUtils.isLegacyName(QualifiedName.parse(name))) {
            return this.getLegacyHandler().execute(id, QualifiedName.parse(name).getName());
        }
        return this.getDefaultHandler().execute(id, name);
    }

    /**
     * The first call creates the handler from the shared context; later calls return that same
     * instance.
     */
    private RequestHandler getDefaultHandler() {
        if (this.defaultHandler == null) {
            this.defaultHandler = new DefaultRequestHandler(this.context);
        }
        return this.defaultHandler;
    }

    private RequestHandler getLegacyHandler() {
        if (this.legacyHandler == null) {
            this.legacyHandler = new LegacyRequestHandler(this.context, (byte) 0);
        }
        return this.legacyHandler;
    }
}
