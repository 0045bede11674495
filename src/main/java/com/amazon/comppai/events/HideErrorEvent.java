/*
 * An immutable message object: the constructor stores one error type and getType hands it back
 * unchanged.
 */
package com.amazon.comppai.events;

import com.amazon.comppai.ui.error.ErrorType;

/**
 * Asks the setup screen to clear the error of the given type.
 */
public class HideErrorEvent {

    private final ErrorType type;

    public HideErrorEvent(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
