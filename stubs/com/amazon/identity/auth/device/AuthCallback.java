// Stand-in for the identity SDK's AuthCallback (not served by any registry): where an
// authentication step reports an error meant for the user.
package com.amazon.identity.auth.device;

public interface AuthCallback {
    void reportError(String message);
}
