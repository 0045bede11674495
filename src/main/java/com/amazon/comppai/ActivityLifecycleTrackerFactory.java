/*
 * Dagger factory for ActivityLifecycleTracker: create() hands out one shared factory, and each
 * get() or newInstance() call builds a fresh tracker without caching it.
 */
package com.amazon.comppai;

import dagger.internal.Factory;

public final class ActivityLifecycleTrackerFactory implements Factory<ActivityLifecycleTracker> {
  private static final ActivityLifecycleTrackerFactory INSTANCE = new ActivityLifecycleTrackerFactory();

  @Override 
  public ActivityLifecycleTracker get() {    
    return newInstance();  
  }

  public ActivityLifecycleTracker newInstance() {    
    return new ActivityLifecycleTracker();  
  }

  public static Factory<ActivityLifecycleTracker> create() {    
    return INSTANCE;  
  }
}
