/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.amazon.comppai.model.detection;

public class BasicSignal {
}
