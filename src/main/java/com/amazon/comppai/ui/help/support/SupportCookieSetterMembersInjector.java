/*
 * Fills the subscription field of a SupportCookieSetter from a Provider, which is asked again for
 * each instance injected. SupportCookieSetterFactory calls it right after construction, so the
 * field is set before setCookies can be used.
 */
package com.amazon.comppai.ui.help.support;

import com.amazon.comppai.subscription.SubscriptionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SupportCookieSetterMembersInjector implements MembersInjector<SupportCookieSetter> {
  private final Provider<SubscriptionManager> subscriptionProvider;

  public SupportCookieSetterMembersInjector(Provider<SubscriptionManager> subscriptionProvider) {
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
  }

  public static MembersInjector<SupportCookieSetter> create(Provider<SubscriptionManager> subscriptionProvider) {
    return new SupportCookieSetterMembersInjector(subscriptionProvider);
  }

  @Override
  public void injectMembers(SupportCookieSetter instance) {
    // A null target is rejected up front with an explicit message, before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.subscription = subscriptionProvider.get();
  }
}
