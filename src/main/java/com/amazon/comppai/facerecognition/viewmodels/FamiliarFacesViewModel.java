/*
 * Exposes three face lists, taken from the repository at construction, and turns add and remove
 * requests into Resource<Void> results. Each request goes through its own trigger and switchMap.
 * The repository result is mapped with ResourceTransforms.mapResource to drop its data, so screens
 * see only the outcome. reload and refresh forward straight to the repository, which owns the list
 * streams.
 */
package com.amazon.comppai.facerecognition.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.amazon.comppai.facerecognition.model.FamiliarFace;
import com.amazon.comppai.facerecognition.repository.FamiliarFacesRepository;
import com.amazon.comppai.utils.arch.Resource;
import com.amazon.comppai.utils.arch.ResourceTransforms;
import com.amazon.comppai.utils.arch.LiveDataUtils;

import java.util.List;

/** View Model for a list of Familiar Faces */
public class FamiliarFacesViewModel extends ViewModel {

    private final MutableLiveData<FamiliarFace> removeTrigger = new MutableLiveData<>();
    private final MutableLiveData<FamiliarFace> addTrigger = new MutableLiveData<>();

    private final LiveData<Resource<List<FamiliarFace>>> familiarFaces;
    private final LiveData<Resource<List<FamiliarFace>>> suggestedFaces;
    private final LiveData<Resource<List<FamiliarFace>>> unknownFaces;
    private final LiveData<Resource<Void>> removeResult;
    private final LiveData<Resource<Void>> addResult;
    private final FamiliarFacesRepository repository;

    public FamiliarFacesViewModel(FamiliarFacesRepository repository) {
        this.repository = repository;

        // The three lists differ only in the arguments passed to getFaces. Each is a separate
        // LiveData fetched once here and never swapped afterwards.
        this.familiarFaces = repository.getFaces(1, false);
        this.suggestedFaces = repository.getFaces(0, true);
        this.unknownFaces = repository.getFaces(0, false);

        // A null face yields LiveDataUtils.create(). Otherwise the removal result keeps its
        // Resource wrapper while its data becomes null, which gives the Resource<Void> type.
        this.removeResult = Transformations.switchMap(removeTrigger, face -> face != null
                ? ResourceTransforms.mapResource(repository.removeFace(face), result -> null)
                : LiveDataUtils.create());

        this.addResult = Transformations.switchMap(addTrigger, face -> face != null
                ? ResourceTransforms.mapResource(repository.addFace(face), result -> null)
                : LiveDataUtils.create());
    }

    public LiveData<Resource<List<FamiliarFace>>> getFamiliarFaces() {
        return familiarFaces;
    }

    public LiveData<Resource<List<FamiliarFace>>> getSuggestedFaces() {
        return suggestedFaces;
    }

    public LiveData<Resource<List<FamiliarFace>>> getUnknownFaces() {
        return unknownFaces;
    }

    public void reload() {
        repository.reloadFaces();
    }

    public LiveData<Resource<Void>> getRemoveResult() {
        return removeResult;
    }

    public LiveData<Resource<Void>> getAddResult() {
        return addResult;
    }

    /**
     * Must be called on the main thread, as setValue requires. A newer call replaces the stream of
     * an earlier removal that is still pending.
     */
    public void removeFace(FamiliarFace face) {
        removeTrigger.setValue(face);
    }

    public void addFace(FamiliarFace face) {
        addTrigger.setValue(face);
    }

    public void refresh() {
        repository.refreshFaces();
    }
}
