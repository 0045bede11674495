/*
 * Reads viewModelCreatorsProvider afresh on each get(). No null check is made on the map, so a
 * null map is accepted here and fails only when create() looks it up.
 */
package com.amazon.comppai.di;

import android.arch.lifecycle.ViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Map;

/**
 * Makes a new ViewModelFactory per get() call around the map read from its provider at that moment.
 */
public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider;

  public ViewModelFactoryProvider(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider) {
    // Active only when assertions are enabled.
    assert viewModelCreatorsProvider != null;
    this.viewModelCreatorsProvider = viewModelCreatorsProvider;
  }

  @Override
  public ViewModelFactory get() {
    return new ViewModelFactory(
        viewModelCreatorsProvider.get());
  }

  public static Factory<ViewModelFactory> create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider) {
    return new ViewModelFactoryProvider(viewModelCreatorsProvider);
  }
}
