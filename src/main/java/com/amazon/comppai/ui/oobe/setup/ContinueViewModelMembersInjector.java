package com.amazon.comppai.ui.oobe.setup;

/**
 * Fills the event bus field of a view model after construction, drawing one value from the
 * provider per call.
 */
public final class ContinueViewModelMembersInjector implements a.b_2<ContinueViewModel> {
  private final javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider;

  public ContinueViewModelMembersInjector(javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static a.b_2<ContinueViewModel> create(javax.a.a_2<org.greenrobot.eventbus.c> eventBusProvider) {  
      return new ContinueViewModelMembersInjector(eventBusProvider);
  }

  @Override
  public void a(ContinueViewModel instance) {  
    // Rejects a null target up front instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.c();
  }
}
