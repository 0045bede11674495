package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;
import android.os.Vibrator;

/**
 * Hands out a Vibrator built by the module's provideVibrator on every call; nothing is cached
 * here, so each get() asks the context for the system service again.
 */
public final class VibratorFactory implements Factory<Vibrator> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public VibratorFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Vibrator get() {
    // A null from provideVibrator fails here with the message below rather than reaching the
    // caller.
    return Preconditions.checkNotNull(
        module.provideVibrator(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Vibrator> create(AppModule module, Provider<Context> contextProvider) {
    return new VibratorFactory(module, contextProvider);
  }
}
