/*
 * Exposes a single shared instance; the private constructor prevents creating others.
 */
package com.amazon.comppai.model.detection;

public class Singleton {

    public static final Singleton INSTANCE = new Singleton();

    private Singleton() { }

}
