/*
 * Resolves an AccessibilityManager by handing the context from contextProvider to
 * AppModule.provideAccessibilityManager. If the result is null, Dagger's
 * Preconditions.checkNotNull throws a NullPointerException with the given message. The static
 * create() only wraps the constructor.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Looks up the accessibility system service from the context on each get() call.
 */
public final class AccessibilityManagerFactory implements Factory<AccessibilityManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AccessibilityManagerFactory(AppModule module, Provider<Context> contextProvider) {
    // These asserts check only when assertions are enabled. With assertions off, a null argument
    // is stored and fails at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccessibilityManager get() {
    return Preconditions.checkNotNull(
        module.provideAccessibilityManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccessibilityManager> create(
      AppModule module,
      Provider<Context> contextProvider) {
    return new AccessibilityManagerFactory(module, contextProvider);
  }
}
