/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.amazon.comppai.events;

public class QuietEvent {
}
