package com.amazon.comppai.di;

import java.util.Map;

/**
 * Makes a new ViewModelFactory per c() call around the map read from its provider at that moment.
 */
public final class ViewModelFactoryProvider implements a.a.c<ViewModelFactory> {
  private final javax.a.a_2<Map<Class<? extends android.arch.lifecycle.v>, javax.a.a_2<android.arch.lifecycle.v>>> viewModelCreatorsProvider;

  public ViewModelFactoryProvider(
      javax.a.a_2<Map<Class<? extends android.arch.lifecycle.v>, javax.a.a_2<android.arch.lifecycle.v>>> viewModelCreatorsProvider) {
    assert viewModelCreatorsProvider != null;
    this.viewModelCreatorsProvider = viewModelCreatorsProvider;
  }

  @Override
  public ViewModelFactory c() {
    // No null check here, unlike the module factories; the map is passed through as given.
    return new ViewModelFactory(
        viewModelCreatorsProvider.c());
  }

  public static a.a.c<ViewModelFactory> create(
      javax.a.a_2<Map<Class<? extends android.arch.lifecycle.v>, javax.a.a_2<android.arch.lifecycle.v>>> viewModelCreatorsProvider) {
    return new ViewModelFactoryProvider(viewModelCreatorsProvider);
  }
}
