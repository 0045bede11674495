package com.amazon.comppai.di;

/**
 * Builds a new event bus from the module on each c() call, so callers that need one shared bus
 * must not call this more than once.
 */
public final class EventBusFactory implements a.a.c<org.greenrobot.eventbus.c> {
  private final AppModule module;

  public EventBusFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public org.greenrobot.eventbus.c c() {
    return a.a.g.a(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<org.greenrobot.eventbus.c> create(AppModule module) {
    return new EventBusFactory(module);
  }
}
