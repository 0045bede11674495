// Stand-in for the identity SDK's ResultCallback (not served by any registry).
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public interface ResultCallback {
    void onError(Bundle error);
}
