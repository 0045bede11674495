/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.amazon.comppai.subscription.events;

public class SubscriptionModel {



}
