/*
 * Exposes a single shared instance; the private constructor prevents creating others.
 */
package com.amazon.comppai.events;

public class SingletonEvent {

    public static final SingletonEvent INSTANCE = new SingletonEvent();

    private SingletonEvent() {}

}
