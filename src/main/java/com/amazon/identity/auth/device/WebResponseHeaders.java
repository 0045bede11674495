/*
 * Collects HTTP response headers with lookups that ignore case, along with a timeout value.
 */
package com.amazon.identity.auth.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebResponseHeaders
{
    private static final String TAG;
    /**
     * Keys are lower-cased with Locale.US so results do not depend on the device locale; a
     * repeated name keeps only the last value.
     */
    private final Map<String, String> headers;
    /**
     * Keeps names as given, in insertion order and including repeats, unlike the map.
     */
    private final List<String> headerNames;
    private long timeout;
    
    static {
        TAG = WebResponseHeaders.class.getName();
    }
    
    public WebResponseHeaders() {
        this.headers = new HashMap<String, String>();
        this.headerNames = new ArrayList<String>();
        // Default timeout is 200 until setTimeout changes it.
        this.timeout = 200L;
    }
    
    public long getTimeout() {
        return this.timeout;
    }
    
    public String getHeader(final String name) {
        // A null name throws NullPointerException here, and an unknown name returns null.
        return this.headers.get(name.toLowerCase(Locale.US));
    }
    
    public void setTimeout(final long timeout) {
        this.timeout = timeout;
    }
    
    public void addHeader(final String name, final String value) {
        // Null names or values are logged and dropped, so neither collection ever holds null.
        if (name == null || value == null) {
            Logger.logWarning(WebResponseHeaders.TAG, "WebResponseHeaders: addHeader: Header cannot be added. Name or value was null.");
            return;
        }
        this.headerNames.add(name);
        this.headers.put(name.toLowerCase(Locale.US), value);
    }
}
