/*
 * Supplies the event bus to the continue-button view model from a Dagger provider, reading the
 * provider once per injectMembers call.
 */
package com.amazon.comppai.ui.oobe.setup;

public final class ContinueViewModelMembersInjector implements dagger.MembersInjector<ContinueViewModel> {
  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;

  public ContinueViewModelMembersInjector(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {  
    // This assert checks the provider only when JVM assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static dagger.MembersInjector<ContinueViewModel> create(javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider) {  
      return new ContinueViewModelMembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ContinueViewModel instance) {  
    // A null target is rejected before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
