package com.amazon.comppai.di;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Looks up the accessibility system service from the context on each c() call.
 */
public final class AccessibilityManagerFactory implements a.a.c<AccessibilityManager> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  public AccessibilityManagerFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccessibilityManager c() {
    // A null system service lookup fails here with the message below instead of being returned.
    return a.a.g.a(
        module.provideAccessibilityManager(contextProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<AccessibilityManager> create(
      AppModule module,
      javax.a.a_2<Context> contextProvider) {
    return new AccessibilityManagerFactory(module, contextProvider);
  }
}
