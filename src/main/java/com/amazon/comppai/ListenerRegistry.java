/*
 * Holds a static registerListener method whose body does nothing with its argument.
 */
package com.amazon.comppai;

public abstract class ListenerRegistry {

    public static void registerListener(VisibilityListener listener) {
    }
}
