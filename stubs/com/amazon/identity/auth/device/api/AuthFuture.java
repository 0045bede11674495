// Stand-in for the identity SDK's AuthFuture (not served by any registry): the pending result of
// an authorization call.
package com.amazon.identity.auth.device.api;

import java.util.concurrent.Future;

public interface AuthFuture<T> extends Future<T> {
}
