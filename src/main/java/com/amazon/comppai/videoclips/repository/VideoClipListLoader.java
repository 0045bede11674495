/*
 * Turns repository queries into LiveData lists of VideoClipItem. Each call builds a fresh
 * VideoClipListLiveData around the stored repository and returns its list, so no state is shared
 * between calls.
 */
package com.amazon.comppai.videoclips.repository;

import android.arch.lifecycle.LiveData;

import com.amazon.comppai.videoclips.model.VideoClipIdentifier;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.model.VideoClipListLiveData;

import java.util.List;

public class VideoClipListLoader {

    private final VideoClipRepository loadClips;

    public VideoClipListLoader(final VideoClipRepository repository) {

        this.loadClips = repository;
    }

    public LiveData<List<VideoClipItem>> loadClipsByName(final String deviceName) {

        return new VideoClipListLiveData(this.loadClips, deviceName).getVideoClips();
    }

    /**
     * Passes the identifier and the edit-mode flag through to VideoClipListLiveData unchanged.
     */
    public LiveData<List<VideoClipItem>> loadClipsWithSync(final VideoClipIdentifier identifier, final boolean inEditMode) {

        return new VideoClipListLiveData(this.loadClips, identifier, inEditMode).getVideoClips();
    }
}
