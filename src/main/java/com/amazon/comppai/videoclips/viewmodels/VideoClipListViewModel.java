/*
 * A thin view model that passes list loading straight to the VideoClipListLoader given to its
 * constructor.
 */
package com.amazon.comppai.videoclips.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.repository.VideoClipListLoader;

import java.util.List;

public class VideoClipListViewModel extends ViewModel {

    private final VideoClipListLoader repository;

    public VideoClipListViewModel(VideoClipListLoader repository) {
        this.repository = repository;
    }

    /**
     * Each call returns the repository's LiveData for the given name, and nothing is cached here.
     */
    public LiveData<List<VideoClipItem>> loadClips(String firstClip) {
        return repository.loadClipsByName(firstClip);
    }

}
