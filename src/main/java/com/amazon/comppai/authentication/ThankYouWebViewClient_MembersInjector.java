/*
 * Dagger members injector that assigns ThankYouWebViewClient's logger from its provider. The
 * client runs it from its constructor, so logger is set before any page finishes. A null target
 * throws NullPointerException.
 */
package com.amazon.comppai.authentication;

import com.amazon.comppai.utils.LogUtils;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ThankYouWebViewClient_MembersInjector implements MembersInjector<ThankYouWebViewClient> {
  private final Provider<LogUtils> loggerProvider;

  public ThankYouWebViewClient_MembersInjector(Provider<LogUtils> loggerProvider) {
    // The assert only takes effect when assertions are enabled.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<ThankYouWebViewClient> create(Provider<LogUtils> loggerProvider) {
    return new ThankYouWebViewClient_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(ThankYouWebViewClient instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
  }
}
