/*
 * Dagger members injector for SubscriptionActivity. It holds one provider, and on each
 * injectMembers call it takes a SubscriptionManager from it and writes it into the activity's
 * package-visible field.
 */
package com.amazon.comppai.subscription.ui.activities;

import dagger.MembersInjector;

import com.amazon.comppai.subscription.SubscriptionManager;

import javax.inject.Provider;

public final class SubscriptionActivity_MembersInjector implements MembersInjector<SubscriptionActivity> {
  private final Provider<SubscriptionManager> subscriptionManagerProvider;

  public SubscriptionActivity_MembersInjector(
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider fails later,
    // at injectMembers.
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
  }

  public static MembersInjector<SubscriptionActivity> create(
      Provider<SubscriptionManager> subscriptionManagerProvider) {
    return new SubscriptionActivity_MembersInjector(subscriptionManagerProvider);
  }

  @Override
  public void injectMembers(SubscriptionActivity instance) {
    // A null target fails immediately, before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.subscriptionManager = subscriptionManagerProvider.get();
  }
}
