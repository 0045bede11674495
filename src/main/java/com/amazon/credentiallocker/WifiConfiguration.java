/*
 * Extends the parent network description with a credential configuration, adding it to equality
 * and hashing on top of the parent's fields.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.util.ObjectHelper;

public class WifiConfiguration extends WifiNetworkExtended {

    /**
     * Changing the string hashed here changes every hash value.
     */
    private static final int classNameHashCode = ObjectHelper.hashString("com.amazon.credentiallocker.WifiConfiguration");
    private CredentialConfiguration credentialConfiguration;

    /**
     * Returns the held object itself, so changes made through it alter this configuration's
     * equality and hash.
     */
    public CredentialConfiguration getCredentialConfiguration() {
        return credentialConfiguration;
    }

    public void setCredentialConfiguration(CredentialConfiguration credentialConfiguration) {
        this.credentialConfiguration = credentialConfiguration;
    }

    @Override
    public int hashCode() {
        // Mixes in the parent hash, so two objects that are equal here also hash alike.
        return ObjectHelper.hashAll(super.hashCode(), classNameHashCode, credentialConfiguration);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // Only instances of this type or its subtypes can compare equal; the parent fields are
        // checked first.
        if (obj instanceof WifiConfiguration) {
            WifiConfiguration other = (WifiConfiguration) obj;
            // super.equals receives the whole object, so the parent's own type check applies too;
            // both sides must agree on the parent fields and on the credentials.
            isEqual = super.equals(obj)
                    && ObjectHelper.isEqual(credentialConfiguration, other.credentialConfiguration);
        }
        return isEqual;
    }
}
