/*
 * Pairs an enabled flag with an Android Bundle, both fixed at construction; only the flag has a
 * getter.
 */
package com.amazon.comppai.events;

import android.os.Bundle;

public class ArgsHolder {

    private final boolean enabled;
    private final Bundle bundle;

    public boolean getEnabled() {
        return enabled;
    }

    public ArgsHolder(boolean enabled, Bundle bundle) {
        this.enabled = enabled;
        this.bundle = bundle;
    }

}
