/*
 * Wraps one value of any type; the no-argument constructor leaves it null.
 */
package com.amazon.comppai.events;

public class ValueHolder<T> {

    private T value;

    public ValueHolder() {
        this.value = null;
    }
    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

}
