/*
 * An empty event type that adds nothing to what BaseEvent supplies.
 */
package com.amazon.comppai.subscription.events;

import com.amazon.comppai.events.BaseEvent;

public class SubscriptionEntity extends BaseEvent {



}
