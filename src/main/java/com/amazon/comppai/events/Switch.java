/*
 * Offers two shared immutable instances, ON and OFF; the private constructor allows no others.
 */
package com.amazon.comppai.events;

public class Switch {

    public static final Switch ON = new Switch(true);
    public static final Switch OFF = new Switch(false);

    public final boolean on;

    private Switch(boolean on) {
        this.on = on;
    }

}
