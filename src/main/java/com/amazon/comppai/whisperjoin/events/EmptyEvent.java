/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.amazon.comppai.whisperjoin.events;

public class EmptyEvent {
}
