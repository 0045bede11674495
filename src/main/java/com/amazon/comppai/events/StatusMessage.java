/*
 * Pairs a PollState with an optional message; the one-argument constructor sets the message to
 * null, and only the status has a getter.
 */
package com.amazon.comppai.events;

import com.amazon.comppai.utils.PollingTask.PollState;

public class StatusMessage {

    private final PollState status;
    private final String message;

    public PollState getStatus() {
        return status;
    }

    public StatusMessage(PollState status) {
        this.status = status;
        this.message = null;
    }

    public StatusMessage(PollState status, String message) {
        this.status = status;
        this.message = message;
    }
}
