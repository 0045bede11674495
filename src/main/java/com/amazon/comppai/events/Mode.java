/*
 * Represents an on or off mode through two shared instances; of picks ON for true and OFF for
 * false.
 */
package com.amazon.comppai.events;

public class Mode {

    public static final Mode ON = new Mode(true);
    public static final Mode OFF = new Mode(false);

    public boolean active;

    private Mode(boolean active) {
        this.active = active;
    }

    public static Mode of(boolean active) {
        return active ? ON : OFF;
    }
}
