/*
 * Contract for something that can be started to poll and that reports polling changes to
 * listeners.
 */
package com.amazon.comppai.utils;

public interface Pollable {

    public boolean start();

    public void addListener(PollListener listener);

    public void removeListener(PollListener listener);

    public static interface PollListener {
        public void onPollingChanged(boolean isPolling);
    }
}
