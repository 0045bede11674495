package com.amazon.comppai.di;

import java.util.Map;

/**
 * Creates view models from a map of class to creator, keyed by the exact class registered.
 */
public class ViewModelFactory implements android.arch.lifecycle.w.b_2 {
  private final Map<Class<? extends android.arch.lifecycle.v>, javax.a.a_2<android.arch.lifecycle.v>> viewModelCreators;

  public ViewModelFactory(
      Map<Class<? extends android.arch.lifecycle.v>, javax.a.a_2<android.arch.lifecycle.v>> viewModelCreators) {
    this.viewModelCreators = viewModelCreators;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends android.arch.lifecycle.v> T a(Class<T> modelClass) {
    // Exact key lookup first; only when that misses is the map scanned.
    javax.a.a_2<android.arch.lifecycle.v> creator = viewModelCreators.get(modelClass);
    if (creator == null) {
      // Fallback: takes the first registered class that is the requested class or a subtype of it.
      // With several matches the map's iteration order decides which one wins.
      for (Map.Entry<Class<? extends android.arch.lifecycle.v>, javax.a.a_2<android.arch.lifecycle.v>> entry
          : viewModelCreators.entrySet()) {
        if (modelClass.isAssignableFrom(entry.getKey())) {
          creator = entry.getValue();
          break;
        }
      }
    }
    // No exact or assignable entry: the request is rejected rather than returning null.
    if (creator == null) {
      throw new IllegalArgumentException("unknown model class " + modelClass);
    }
    try {
      return (T) creator.c();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
