package com.amazon.comppai.utils.arch;

import android.arch.lifecycle.LiveData;

import com.amazon.comppai.utils.AppExecutors;

/**
 * A generic class that can provide a resource backed by both local storage and the
 * network.
 *
 * @param <ResultType>          Type for the Resource data.
 * @param <NetworkResponseType> Type for the returned data from the API
 */
public abstract class NetworkBoundResource<ResultType, NetworkResponseType> {

  protected final TrackingMediatorLiveData<Resource<ResultType>> result;
  protected final AppExecutors appExecutors;


  public NetworkBoundResource(AppExecutors appExecutors) {
    this.result = new TrackingMediatorLiveData<>();
    this.appExecutors = appExecutors;
    // Observers see loading before any database value arrives.
    this.result.setValue(Resource.loading(null));
    load();
  }


  protected void load() {
    final LiveData<ResultType> dbSource = loadFromDb();
    result.addSource(dbSource, (ResultType data) -> {
      // Removed first because the mediator rejects re-adding a source with a different observer;
      // shouldFetch therefore sees only the first database value.
      result.removeSource(dbSource);
      if (shouldFetch(data)) {
        fetchFromNetwork(dbSource);
      } else {
        result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
      }
    });
  }

  private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
    final LiveData<Result<NetworkResponseType>> networkSource = createCall();
    // re-attach dbSource so its latest value is delivered while loading
    result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));
    // The response must be non-null; the first one ends the fetch.
    result.addSource(networkSource, (Result<NetworkResponseType> response) -> {
      result.removeSource(networkSource);
      // dbSource is detached so the branches below can re-attach it with their own observer.
      result.removeSource(dbSource);
      if (response.isSuccess()) {
        // Saving runs off the main thread, and the fresh database source is added back on the main
        // thread.
        appExecutors.diskIO().execute(() -> {
          saveCallResult(response);
          appExecutors.mainThread().execute(() ->
              // request a new live data so the saved results are loaded
              result.addSource(loadFromDb(),
                  newData -> result.setValue(Resource.success(newData))));
        });
      } else {
        onFetchFailed(response.getException());
        // The failure is delivered together with whatever data the database holds.
        result.addSource(dbSource,
            newData -> result.setValue(Resource.error(response.getException(), newData)));
      }
    });
  }

  /**
   * Hook for subclasses; it does nothing by default and runs before the error value is emitted.
   */
  protected void onFetchFailed(Exception exception) {
  }

  public LiveData<Resource<ResultType>> getResult() {
    return result;
  }

  // Contract methods

  /**
   * Save the results of the API call.
   */
  protected abstract void saveCallResult(Result<NetworkResponseType> result);

  /**
   * Check whether fetch from API is necessary.
   */
  protected abstract boolean shouldFetch(ResultType data);

  /**
   * Load data from local storage.
   */
  protected abstract LiveData<ResultType> loadFromDb();

  /**
   * Network call to retrieve data.
   */
  protected abstract LiveData<Result<NetworkResponseType>> createCall();
}
