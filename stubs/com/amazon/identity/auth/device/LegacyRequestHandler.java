// Stand-in for the identity SDK's LegacyRequestHandler (not served by any registry): requests under
// the older, unqualified names; like the default handler, it answers each as unsupported.
package com.amazon.identity.auth.device;

public class LegacyRequestHandler extends DefaultRequestHandler {

    LegacyRequestHandler(AppContext context, byte unused) {
        super(context);
    }
}
