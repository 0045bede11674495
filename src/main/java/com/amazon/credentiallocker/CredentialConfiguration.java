/*
 * A mutable value type for a Wi-Fi secret holding a pre-shared key and a WEP key, whose equality
 * and hash both cover exactly those two fields.
 */
package com.amazon.credentiallocker;

import com.amazon.CoralAndroidClient.util.ObjectHelper;

/**
 * The secret of a saved Wi-Fi network as the credential locker service models it.
 */
public class CredentialConfiguration {

    /**
     * Seeds the hash with the class name's hash, so this type hashes apart from other types with
     * equal fields.
     */
    private static final int classNameHashCode = ObjectHelper.hashString("com.amazon.credentiallocker.CredentialConfiguration");
    private String preSharedKey;
    private String wepKey;

    public String getPreSharedKey() {
        return preSharedKey;
    }

    public void setPreSharedKey(String preSharedKey) {
        this.preSharedKey = preSharedKey;
    }

    public String getWepKey() {
        return wepKey;
    }

    public void setWepKey(String wepKey) {
        this.wepKey = wepKey;
    }

    /**
     * Depends on mutable fields, so changing a key after the object is placed in a hash set or
     * used as a map key leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        return ObjectHelper.hashAll(classNameHashCode, preSharedKey, wepKey);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof CredentialConfiguration) {
            CredentialConfiguration other = (CredentialConfiguration) obj;
            isEqual = ObjectHelper.isEqual(preSharedKey, other.preSharedKey)
                    && ObjectHelper.isEqual(wepKey, other.wepKey);
        }
        return isEqual;
    }
}
