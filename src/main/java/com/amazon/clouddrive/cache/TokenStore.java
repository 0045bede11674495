package com.amazon.clouddrive.cache;

/**
 * Storage for the cached entry of the current account.
 */
public interface TokenStore {

    /**
     * @return the entry of the current account, or null when the store holds none.
     */
    CacheEntry getEntry();
}
