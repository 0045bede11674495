package com.amazon.comppai.utils.arch;

import android.arch.lifecycle.LiveData;

/**
 * {@link LiveData} whose value is set to null on construction.
 */
public class LiveDataUtils extends LiveData {

  /**
   * Private, so instances are only obtained through create().
   */
  private LiveDataUtils() {
    postValue(null);
  }

  /**
   * Creates a LiveData instance holding null data.
   *
   * @param <T> the type of data inside the LiveData
   * @return an empty LiveData instance.
   */
  public static <T> LiveData<T> create() {
    // The raw subclass converts unchecked to LiveData<T>, so one class serves every T.
    return new LiveDataUtils();
  }
}
