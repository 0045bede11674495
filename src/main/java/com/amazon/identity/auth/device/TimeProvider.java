/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch through an instance
 * method that subclasses can override.
 */
package com.amazon.identity.auth.device;

public class TimeProvider
{
    public long getCurrentTimeMillis()
    {
        return System.currentTimeMillis();
    }
}
