package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a new event bus from the module on each get() call, so callers that need one shared bus
 * must not call this more than once.
 */
public final class EventBusFactory implements Factory<org.greenrobot.eventbus.EventBus> {
  private final AppModule module;

  public EventBusFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public org.greenrobot.eventbus.EventBus get() {
    return Preconditions.checkNotNull(
        module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<org.greenrobot.eventbus.EventBus> create(AppModule module) {
    return new EventBusFactory(module);
  }
}
