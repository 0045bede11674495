/*
 * Subclasses BaseEvent without adding any members.
 */
package com.amazon.comppai.events;

public class SecondaryEvent extends BaseEvent {
}
