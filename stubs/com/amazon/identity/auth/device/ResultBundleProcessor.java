// Stand-in for the identity SDK's ResultBundleProcessor (not served by any registry): readies a
// result bundle that may have come from another process, so its values unpack with the app's own
// class loader.
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;

public final class ResultBundleProcessor {
    private ResultBundleProcessor() {
    }

    public static void process(Context context, Bundle result) {
        if (result != null) {
            result.setClassLoader(context.getClassLoader());
        }
    }
}
