/*
 * Carries the scheme list a remote device reports. getSchemes returns the same array passed to the
 * constructor, not a copy, and isValid only needs that array to exist, even if it is empty.
 */
package com.amazon.whisperjoin.provisioning.security;

import com.amazon.whisperjoin.provisioning.bluetooth.request.serializers.Validatable;

/**
 * The security schemes a remote device supports, as SecurityConstants.SecuritySchemes ordinals.
 */
public class EncryptionCapabilities implements Validatable {
    private final int[] schemes;

    public EncryptionCapabilities(int[] schemes) {
        this.schemes = schemes;
    }

    public int[] getSchemes() {
        return schemes;
    }

    @Override
    public boolean isValid() {
        return schemes != null;
    }
}
