package com.amazon.comppai.utils.arch;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import android.os.Looper;

import com.amazon.comppai.utils.AppExecutors;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for transforming sources of {@link Resource} values.
 */
public class ResourceTransforms {
  /**
   * Converts a source {@link LiveData} of {@link Result} values into a {@link LiveData} of
   * {@link Resource} values without changing the data.
   *
   * @param source the source to convert.
   * @param <T>    type of the result of the source {@link LiveData}
   * @return the converted {@link LiveData}
   */
  public static <T> LiveData<Resource<T>> toResource(LiveData<Result<T>> source) {
    // Identity mapping: only the wrapper type changes, and success data passes through as it is.
    return mapResource(source, o -> o);
  }

  /**
   * Performs a transformation of a source {@link LiveData} of {@link Result} values.
   * <p>
   * The returned {@link LiveData} starts with a {@link Resource#loading(Object)} value. The source
   * is removed after it delivers its first non-null value, which is turned into either:
   * </p>
   * <p> {@link Resource#error(Exception, Object)} - with the exception of the result and null data,
   * if {@link Result#isSuccess()} is false</p>
   * <p> {@link Resource#success(Object)} - with the transformed result value, if
   * {@link Result#isSuccess()} is true</p>
   *
   * @param source     the source to transform.
   * @param function   the function to apply to the result of the source {@link LiveData}
   * @param <FromType> type of the result of the source {@link LiveData}
   * @param <ToType>   type of the result of the result of this transformation
   * @return the transformed {@link LiveData}
   */
  public static <FromType, ToType> LiveData<Resource<ToType>> mapResource(
      LiveData<Result<FromType>> source, Function<FromType, ToType> function) {
    MediatorLiveData<Resource<ToType>> result = new MediatorLiveData<>();

    // Observers see this loading value until the source delivers a non-null Result.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      result.setValue(Resource.loading(null));
    } else {
      result.postValue(Resource.loading(null));
    }

    result.addSource(source, value -> {
      // Null values are ignored and leave the loading value in place.
      if (value != null) {
        // Removed before mapping, so only the first Result is ever delivered and later source
        // values are dropped.
        result.removeSource(source);
        if (value.isSuccess()) {
          result.setValue(Resource.success(function.apply(value.getData())));
        } else {
          // Error values never carry data, even if the Result held some.
          result.setValue(Resource.error(value.getException(), null));
        }
      }
    });

    return result;
  }

  /**
   * Creates a {@link LiveData} that, while active, runs {@code mapper.apply(input)} on the
   * scheduler and delivers the outcome as a {@link Resource}.
   * <p> On activation a loading value is delivered and the task is scheduled if {@code repeat} is
   * set or no data is held yet. With {@code repeat} the task runs every {@code delay}, otherwise
   * once after {@code delay}. The task is cancelled when the {@link LiveData} becomes inactive.</p>
   */
  public static <X, Y> LiveData<Resource<Y>> scheduleFetch(AppExecutors appExecutors,
      Mapper<X, Y> mapper,
      X input,
      long delay,
      TimeUnit unit,
      boolean repeat,
      long initialDelay) {
    return new LiveData<Resource<Y>>() {
      ScheduledFuture<?> future;

      @Override
      protected void onActive() {
        super.onActive();
        // Without repeat, nothing is scheduled while getValue() returns a resource with non-null data.
        if (repeat || getValue() == null || getValue().data == null) {
          // Data already held is carried into the loading value.
          postValue(Resource.loading(getValue() == null ? null : getValue().data));

          // Every exception is caught, so a failing run becomes an error value instead of ending
          // the periodic runs.
          Runnable task = () -> {
            try {
              postValue(Resource.success(mapper.apply(input)));
            } catch (Exception e) {
              postValue(Resource.error(e, null));
            }
          };

          if (repeat) {
            // The first run waits initialDelay; with an initial delay of 0, a delay of 30 and
            // SECONDS, runs occur at 0s, 30s and 60s.
            future = appExecutors.scheduler().scheduleAtFixedRate(task, initialDelay, delay, unit);
          } else {
            future = appExecutors.scheduler().schedule(task, delay, unit);
          }
        }
      }

      @Override
      protected void onInactive() {
        super.onInactive();
        // Passing true interrupts a run that is in progress.
        future.cancel(true);
      }
    };
  }

  /**
   * Mapping from one value to another.
   *
   * @param <X> the type to map from
   * @param <Y> the type to map to
   */
  public interface Mapper<X, Y> {
    /**
     * Unlike Function, apply may throw checked exceptions; scheduleFetch turns them into error
     * values.
     */
    Y apply(X from) throws Exception;
  }
}
