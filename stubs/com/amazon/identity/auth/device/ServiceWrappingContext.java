// Stand-in for the identity SDK's ServiceWrappingContext (not served by any registry): a context
// that also answers the SDK's own "sso_platform" system service.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.ContextWrapper;

public final class ServiceWrappingContext extends ContextWrapper {
    private final SsoPlatform ssoPlatform = new SsoPlatform();

    private ServiceWrappingContext(Context base) {
        super(base);
    }

    public static Context create(Context context) {
        if (context instanceof ServiceWrappingContext) {
            return context;
        }
        Context app = context.getApplicationContext();
        return new ServiceWrappingContext(app != null ? app : context);
    }

    @Override
    public Object getSystemService(String name) {
        if ("sso_platform".equals(name)) {
            return ssoPlatform;
        }
        return super.getSystemService(name);
    }
}
