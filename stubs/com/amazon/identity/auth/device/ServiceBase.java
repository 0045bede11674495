// Stand-in for the identity SDK's ServiceBase (not served by any registry): a call to a service
// that is started once and ends with finish().
package com.amazon.identity.auth.device;

public abstract class ServiceBase {

    public abstract void start();

    protected abstract void finish();
}
