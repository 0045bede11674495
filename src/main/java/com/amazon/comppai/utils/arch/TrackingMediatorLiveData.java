package com.amazon.comppai.utils.arch;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MediatorLiveData} that tracks sources that have been added.
 */
public class TrackingMediatorLiveData<T> extends MediatorLiveData<T> {

  /**
   * List of sources that have been added to this mediator.
   */
  private final List<LiveData<?>> sources = new ArrayList<>();

  @Override
  public <S> void addSource(LiveData<S> source, Observer<S> onChanged) {
    super.addSource(source, onChanged);
    // Recorded only after super succeeds, so a rejected source never enters the list.
    sources.add(source);
  }

  @Override
  public <S> void removeSource(LiveData<S> source) {
    super.removeSource(source);
    // Removes one matching entry; a source added twice stays listed once.
    sources.remove(source);
  }
}
