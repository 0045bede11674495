/*
 * Holds one URL string, fixed at construction and read through the public field.
 */
package com.amazon.comppai.events.navigation;

/**
 * Asks the help screen to open a web page.
 */
public class OpenUrlEvent {

    public final String url;

    public OpenUrlEvent(String url) {
        this.url = url;
    }
}
