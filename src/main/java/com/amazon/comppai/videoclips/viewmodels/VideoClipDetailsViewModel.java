package com.amazon.comppai.videoclips.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import com.amazon.comppai.utils.arch.LiveDataUtils;
import com.amazon.comppai.videoclips.model.VideoClipIdentifier;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.repository.VideoClipListLoader;

import java.util.List;

/**
 * Holds the current clip selection and exposes the clips loaded for it; each new selection swaps
 * the source the observers see.
 */
public class VideoClipDetailsViewModel extends ViewModel {
    private final MutableLiveData<Pair<VideoClipIdentifier, Boolean>> clipSelection = new MutableLiveData<>();
    private final LiveData<List<VideoClipItem>> clips;

    public VideoClipDetailsViewModel(VideoClipListLoader repository) {
        // switchMap drops the previous repository source when the selection changes, so results
        // for an older clip never reach observers.
        clips = Transformations.switchMap(clipSelection, (Pair<VideoClipIdentifier, Boolean> selection) -> {
            // A missing identifier or flag yields empty live data instead of calling the
            // repository.
            if (selection == null || selection.first == null || selection.second == null) {
                return LiveDataUtils.create();
            }

            return repository.loadClipsWithSync(selection.first, selection.second);
        });
    }

    /**
     * Selects a clip to show its details. The live data returned by {@link #getClips()}
     * is only updated when the selection or the refresh flag changes.
     *
     * @param uniqueId      the identifier of the clip to select
     * @param shouldRefresh passed on to the repository when loading the clip
     */
    public void selectClip(VideoClipIdentifier uniqueId, boolean shouldRefresh) {
        Pair<VideoClipIdentifier, Boolean> existingPair = clipSelection.getValue();
        // Re-posting an equal pair would restart the load, so only a changed clip or flag triggers
        // a new load.
        if (existingPair == null
                || !existingPair.first.equals(uniqueId)
                || !existingPair.second.equals(shouldRefresh)) {

            clipSelection.setValue(new Pair<>(uniqueId, shouldRefresh));
        }
    }

    public LiveData<List<VideoClipItem>> getClips() {
        return clips;
    }
}
