package com.amazon.clouddrive.session;

import com.amazon.clouddrive.cache.CacheEntry;
import com.amazon.clouddrive.cache.TokenStore;
import com.amazon.clouddrive.exceptions.CloudDriveException;
import com.amazon.clouddrive.model.DefaultFolderContents;

/**
 * A provider used to resolve a user's session.
 */
class SessionProvider {

    /**
     * Storage for cached tokens.
     */
    private final TokenStore store;

    /**
     * Builds the request that loads the session's root folder.
     */
    private final Loader loader;

    /**
     * Prepare this provider for use.
     * 
     * @param store
     *            A store for cached session tokens.
     * @param loader
     *            Used to construct a request to acquire session information.
     */
    SessionProvider(TokenStore store, Loader loader) {
        
        this.store = store;
        this.loader = loader;
    }

    /**
     * Get the session for the account.
     * 
     * If the session is not loaded, the session will be loaded.
     * 
     * @return the session for the account or null.
     * 
     * @throws InterruptedException
     *             If the load was interrupted.
     * @throws CloudDriveException
     *             If an error occurred while loading the session.
     */
    Session get() throws CloudDriveException, InterruptedException {

        return getOrCreate();
    }

    /**
     * Acquire a session for the current account. Returns null if the store holds no entry, the cached session if the
     * entry already has one, and otherwise loads a new session and stores it in the entry.
     * 
     * @return A session for the user, or null.
     * @throws InterruptedException
     *             If this thread was interrupted while waiting for the session to be established.
     * @throws CloudDriveException
     *             If something else went wrong.
     */
    private synchronized Session getOrCreate() throws CloudDriveException, InterruptedException {
        
        // Read from the store on every call, so a cleared store makes later calls return null even
        // after a session was built.
        CacheEntry cacheEntry = store.getEntry();
        
        Session session;
        
        // A missing entry yields null rather than an exception; callers of get must handle a null
        // session.
        if (cacheEntry == null) { 
            
            session = null;
            
        } else if (cacheEntry.hasSession() ){
            
            session = cacheEntry.getSession();
            
        } else {
            
            // The load runs while this provider's lock is held, so concurrent callers wait for one
            // network load instead of each starting their own.
            DefaultFolderContents root = load();
            session = new Session(root);
            // Storing the session in the entry lets later calls take the cached branch without
            // loading again.
            cacheEntry.setSession(session);
            
        }        
        
        return session;
    }

    /**
     * Load the root folder for the session.
     * 
     * @return The root folder for the session.
     * @throws InterruptedException
     *             If the load was interrupted.
     * @throws CloudDriveException
     *             If an error occurred while loading the root.
     */
    protected DefaultFolderContents load() throws InterruptedException, CloudDriveException {
        
        {
            // The entry is fetched again here, not passed in, so this relies on the store still
            // holding an entry after getOrCreate saw one.
            CacheEntry cacheEntry = store.getEntry();
            // The cast assumes the request built by the loader returns a DefaultFolderContents;
            // any other result type throws ClassCastException.
            return (DefaultFolderContents) loader.createRequest( cacheEntry.getToken() ).call();
        }
    }
}
