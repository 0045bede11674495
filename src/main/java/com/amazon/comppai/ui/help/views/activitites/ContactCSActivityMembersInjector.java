/*
 * Copies a SupportCookieSetter from its provider into the package-private presenter field of
 * ContactCSActivity, taking a new value from the provider on each injectMembers call.
 */
package com.amazon.comppai.ui.help.views.activitites;

import com.amazon.comppai.ui.help.support.SupportCookieSetter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ContactCSActivityMembersInjector implements MembersInjector<ContactCSActivity> {
  private final Provider<SupportCookieSetter> presenterProvider;

  public ContactCSActivityMembersInjector(Provider<SupportCookieSetter> presenterProvider) {  
    // Java assertions only run when they are enabled, so a null provider may pass here and then
    // fail when injectMembers calls get on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ContactCSActivity> create(Provider<SupportCookieSetter> presenterProvider) {  
      return new ContactCSActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ContactCSActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
