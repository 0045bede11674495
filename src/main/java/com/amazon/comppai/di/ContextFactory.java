package com.amazon.comppai.di;

import android.content.Context;

/**
 * Returns the application held by the module; the same object every call.
 */
public final class ContextFactory implements a.a.c<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context c() {
    // Fails with the message below if the module holds a null application.
    return a.a.g.a(
        module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<Context> create(AppModule module) {
    return new ContextFactory(module);
  }
}
