/*
 * Pairs an account's token, fixed at creation, with a session that is set later. The session
 * accessors share the entry's lock, so a session set on one thread is seen on the others.
 */
package com.amazon.clouddrive.cache;

import com.amazon.clouddrive.session.Session;

/**
 * The cached state of one account: its access token and, once loaded, its session.
 */
public class CacheEntry {

    private final String token;

    private Session session;

    public CacheEntry(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public synchronized boolean hasSession() {
        return session != null;
    }

    public synchronized Session getSession() {
        return session;
    }

    public synchronized void setSession(Session session) {
        this.session = session;
    }
}
