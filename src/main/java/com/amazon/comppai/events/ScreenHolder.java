/*
 * Wraps an ErrorType given at construction and exposes it through getScreen.
 */
package com.amazon.comppai.events;

import com.amazon.comppai.ui.error.ErrorType;

public class ScreenHolder {

    ErrorType screen;

    public ScreenHolder(ErrorType screen) {
        this.screen = screen;
    }

    public ErrorType getScreen() {
        return screen;
    }

}
