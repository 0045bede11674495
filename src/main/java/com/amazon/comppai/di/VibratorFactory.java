package com.amazon.comppai.di;

import android.content.Context;
import android.os.Vibrator;

/**
 * Hands out a Vibrator built by the module's provideVibrator on every call; nothing is cached
 * here, so each c() asks the context for the system service again.
 */
public final class VibratorFactory implements a.a.c<Vibrator> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  public VibratorFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Vibrator c() {
    // A null from provideVibrator fails here with the message below rather than reaching the
    // caller.
    return a.a.g.a(
        module.provideVibrator(contextProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<Vibrator> create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new VibratorFactory(module, contextProvider);
  }
}
