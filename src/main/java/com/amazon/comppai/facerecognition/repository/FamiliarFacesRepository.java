/*
 * Caches one LiveData per familiar and suggested pair and fills each from FamiliarFacesApi on the
 * network executor. getFaces creates a list on first request and starts its fetch, while
 * reloadFaces and refreshFaces fetch every list created so far. addFace and removeFace wrap one
 * service call in a LiveData whose success runs refreshFaces on the main thread, so every cached
 * list follows the change.
 */
package com.amazon.comppai.facerecognition.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.amazon.comppai.facerecognition.model.FamiliarFace;
import com.amazon.comppai.facerecognition.networking.FamiliarFacesApi;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.arch.Resource;
import com.amazon.comppai.utils.arch.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The faces the account's cameras have seen, listed by the camera front service. Each list asked
 * for is one LiveData, loaded on first use and fetched again into the same LiveData. Calls run on
 * the network pool; call from the main thread.
 */
public class FamiliarFacesRepository {
    private final FamiliarFacesApi api;
    private final AppExecutors executors;
    /**
     * Only grows: a list stays cached for the repository's lifetime, and every reload or refresh
     * walks all of them.
     */
    private final List<FaceList> lists = new ArrayList<>();

    public FamiliarFacesRepository(FamiliarFacesApi api, AppExecutors executors) {
        this.api = api;
        this.executors = executors;
    }

    /**
     * @param familiar  1 for the faces named familiar, 0 for the others
     * @param suggested of the others, the ones the service proposes as familiar
     */
    public LiveData<Resource<List<FamiliarFace>>> getFaces(int familiar, boolean suggested) {
        // Linear search on both keys; for example, getFaces(0, true) called twice returns the same
        // FaceList, and only the first call fetches.
        for (FaceList list : lists) {
            if (list.familiar == familiar && list.suggested == suggested) {
                return list;
            }
        }
        FaceList list = new FaceList(familiar, suggested);
        lists.add(list);
        fetch(list, false);
        return list;
    }

    /** Fetches every list again, showing none of the faces held while it loads. */
    public void reloadFaces() {
        for (FaceList list : lists) {
            fetch(list, false);
        }
    }

    /** Fetches every list again, keeping the faces held on show while it loads. */
    public void refreshFaces() {
        for (FaceList list : lists) {
            fetch(list, true);
        }
    }

    /** Names the face familiar; once done, the lists are refreshed. */
    public LiveData<Result<FamiliarFace>> addFace(FamiliarFace face) {
        return change(api.markFamiliar(face.getId()));
    }

    /** Has the service forget the face; once done, the lists are refreshed. */
    public LiveData<Result<Void>> removeFace(FamiliarFace face) {
        return change(api.deleteFace(face.getId()));
    }

    /**
     * The call starts once the result is observed, so its outcome comes after any value the
     * observer posted first.
     */
    private <T> LiveData<Result<T>> change(Call<T> call) {
        // The started flag keeps a later re-activation, such as an observer removed and added
        // again, from running the call twice; a Retrofit Call can be executed only once.
        return new LiveData<Result<T>>() {
            private boolean started;

            @Override
            protected void onActive() {
                if (!started) {
                    started = true;
                    executors.networkIO().execute(() -> {
                        Result<T> outcome = execute(call);
                        if (outcome.isSuccess()) {
                            // Hands the refresh to the main thread because fetch calls setValue
                            // and walks lists; refreshing keeps the faces on show while they
                            // reload.
                            executors.mainThread().execute(FamiliarFacesRepository.this::refreshFaces);
                        }
                        // A failure posts only this result and leaves the cached lists as they
                        // were.
                        postValue(outcome);
                    });
                }
            }
        };
    }

    /** A failure keeps the faces held so far. */
    private void fetch(FaceList list, boolean keepFaces) {
        // held is read before the loading state replaces it, so the error branch can restore it
        // even when keepFaces is false; for example, a reload that fails after 5 faces were shown
        // shows those 5 again with the error.
        Resource<List<FamiliarFace>> current = list.getValue();
        List<FamiliarFace> held = current == null ? null : current.data;
        list.setValue(Resource.loading(keepFaces ? held : null));
        executors.networkIO().execute(() -> {
            Result<List<FamiliarFace>> result = execute(api.listFaces(list.familiar, list.suggested));
            // Uses postValue because this lambda runs on the network pool.
            list.postValue(result.isSuccess() ? Resource.success(result.getData())
                    : Resource.error(result.getException(), held));
        });
    }

    /**
     * Runs the call on this thread. An answer outside 2xx fails with Retrofit's HttpException,
     * which carries the response.
     */
    private static <T> Result<T> execute(Call<T> call) {
        try {
            Response<T> response = call.execute();
            // A non-2xx answer and an IOException both become failed Results; any other exception
            // from the call is not caught here.
            return response.isSuccessful() ? new Result<T>(response.body())
                    : new Result<T>(new HttpException(response));
        } catch (IOException e) {
            return new Result<T>(e);
        }
    }

    /**
     * Each list is its own LiveData, keyed by the two query values it fetches with.
     */
    private static final class FaceList extends MutableLiveData<Resource<List<FamiliarFace>>> {
        final int familiar;
        final boolean suggested;

        FaceList(int familiar, boolean suggested) {
            this.familiar = familiar;
            this.suggested = suggested;
        }
    }
}
