/*
 * Dagger members injector that fills the package-private subscriptionManager and settings fields
 * of a DebugSubscriptionFragment from two providers. Each injectMembers call makes a fresh get()
 * on each provider; whether that yields shared instances depends on how the providers are bound.
 */
package com.amazon.comppai.subscription.ui.screens;

import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DebugSubscriptionFragmentInjector implements MembersInjector<DebugSubscriptionFragment> {
  private final Provider<SubscriptionManager> subscriptionManagerProvider;
  private final Provider<DebugSettings> settingsProvider;

  public DebugSubscriptionFragmentInjector(
      Provider<SubscriptionManager> subscriptionManagerProvider, 
      Provider<DebugSettings> settingsProvider) {  
    // The asserts are checked only when assertions are enabled. Otherwise a null provider is
    // stored and the failure surfaces as a NullPointerException inside injectMembers.
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<DebugSubscriptionFragment> create(
      Provider<SubscriptionManager> subscriptionManagerProvider, 
      Provider<DebugSettings> settingsProvider) {
    return new DebugSubscriptionFragmentInjector(subscriptionManagerProvider, settingsProvider);
  }

  @Override
  public void injectMembers(DebugSubscriptionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.settings = settingsProvider.get();
  }
}
