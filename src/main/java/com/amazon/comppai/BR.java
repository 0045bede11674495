/*
 * Holds the binding ids as int constants; _all is the only one defined.
 */
package com.amazon.comppai;

/** Ids of the bindable variables and properties that the bindings and view models share. */
public class BR {
    public static final int _all = 0;
}
