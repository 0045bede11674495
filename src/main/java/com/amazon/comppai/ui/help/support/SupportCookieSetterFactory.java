/*
 * A Dagger Factory that builds a fresh SupportCookieSetter on every get call and runs the members
 * injector over it. Each instance therefore comes back with its subscription field already filled.
 */
package com.amazon.comppai.ui.help.support;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings("unchecked")
public final class SupportCookieSetterFactory implements Factory<SupportCookieSetter> {
  private final MembersInjector<SupportCookieSetter> membersInjector;

  public SupportCookieSetterFactory(MembersInjector<SupportCookieSetter> membersInjector) {
    // This check runs only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SupportCookieSetter get() {
    return MembersInjectors.injectMembers(membersInjector, new SupportCookieSetter());
  }

  public static Factory<SupportCookieSetter> create(MembersInjector<SupportCookieSetter> membersInjector) {
    return new SupportCookieSetterFactory(membersInjector);
  }
}
