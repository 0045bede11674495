// Stand-in for the identity SDK's MessageReporter (not served by any registry): reports a message
// meant for the user when no callback takes it; here it goes to the log.
package com.amazon.identity.auth.device;

import android.util.Log;

import java.util.Arrays;

public final class MessageReporter {
    private MessageReporter() {
    }

    public static void report(String message, String... details) {
        Log.w("MessageReporter", details.length == 0 ? message : message + " " + Arrays.toString(details));
    }
}
