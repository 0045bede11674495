/*
 * Declares an empty class; PrimaryEvent and SecondaryEvent extend it.
 */
package com.amazon.comppai.events;

public class BaseEvent  {
}
