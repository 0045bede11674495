/*
 * Implements ViewModelProvider.Factory over a map from ViewModel classes to providers. create()
 * first looks for an exact class key, then for any registered class that is a subtype of the
 * requested one, and returns whatever that provider yields.
 */
package com.amazon.comppai.di;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import javax.inject.Provider;

import java.util.Map;

public class ViewModelFactory implements ViewModelProvider.Factory {
  private final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators;

  public ViewModelFactory(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators) {
    this.viewModelCreators = viewModelCreators;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    Provider<ViewModel> creator = viewModelCreators.get(modelClass);
    if (creator == null) {
      for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry
          : viewModelCreators.entrySet()) {
        // The map's iteration order decides which entry wins when several registered classes are
        // subtypes of modelClass. For example, asking for ViewModel itself matches the first entry
        // visited.
        if (modelClass.isAssignableFrom(entry.getKey())) {
          creator = entry.getValue();
          break;
        }
      }
    }
    if (creator == null) {
      throw new IllegalArgumentException("unknown model class " + modelClass);
    }
    try {
      return (T) creator.get();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
