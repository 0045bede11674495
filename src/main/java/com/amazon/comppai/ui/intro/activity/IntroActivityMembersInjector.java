/*
 * Fills the two package-private fields of IntroActivity, welcomeCardTracker and storage, from
 * their providers, and each injectMembers call takes a new value from each provider. IntroActivity
 * uses both fields only after the inject call in its onCreate.
 */
package com.amazon.comppai.ui.intro.activity;

import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.ui.intro.WelcomeCardTracker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class IntroActivityMembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<WelcomeCardTracker> welcomeCardTrackerProvider;
  private final Provider<PreferenceStoreWrapper> storageProvider;

  public IntroActivityMembersInjector(
      Provider<WelcomeCardTracker> welcomeCardTrackerProvider, 
      Provider<PreferenceStoreWrapper> storageProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null provider is caught
    // only when injectMembers calls get on it.
    assert welcomeCardTrackerProvider != null;
    this.welcomeCardTrackerProvider = welcomeCardTrackerProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<WelcomeCardTracker> welcomeCardTrackerProvider, 
      Provider<PreferenceStoreWrapper> storageProvider) {  
      return new IntroActivityMembersInjector(welcomeCardTrackerProvider, storageProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {  
    // A null instance fails with NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.welcomeCardTracker = welcomeCardTrackerProvider.get();
    instance.storage = storageProvider.get();
  }
}
