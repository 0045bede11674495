/*
 * Adapts repository LiveData of domain clips into LiveData of VideoClipItem lists for the UI. Each
 * constructor registers one repository source on a MediatorLiveData. When that source emits usable
 * data, publishVideoClips wraps every clip in an item and posts the new list. getVideoClips
 * exposes the mediator, which pulls from its source only while it has an active observer.
 */
package com.amazon.comppai.videoclips.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.arch.Resource;
import com.amazon.comppai.videoclips.repository.VideoClipRepository;

import java.util.ArrayList;
import java.util.List;

public class VideoClipListLiveData {

    private static final String TAG = "VideoClipModelLiveData";

    private final MediatorLiveData<List<VideoClipItem>> mediatorLiveData = new MediatorLiveData<>();

    public VideoClipListLiveData(VideoClipRepository repo, VideoClipIdentifier targetVideoClip, boolean expectMultiWindowIfPossible) {
        LiveData<Resource<List<VideoClip>>> domainLiveData = repo.getClipWithSync(targetVideoClip, expectMultiWindowIfPossible);
        mediatorLiveData.addSource(domainLiveData, r -> {
            // Only a non-loading result with data is acted on: an error with data is logged and
            // not published, and a success is published. Loading results or null data leave the
            // last posted list in place.
            if (r.status == Resource.Status.LOADING) {
                //Don't care
            } else if (r.data == null){
                //Don't care
            } else if (r.status == Resource.Status.ERROR) {
                LogUtils.logException(TAG, "Error occurred while loading video clips with target video clip id: "+targetVideoClip.getId(), r.exception);
            } else {
                publishVideoClips(r.data);
            }
        });
    }

    public VideoClipListLiveData(VideoClipRepository repo, String deviceIdExtract) {
        LiveData<List<VideoClip>> domainLiveData = repo.getClipsByName(deviceIdExtract);
        // Every emission is published directly; this source carries no status wrapper.
        mediatorLiveData.addSource(domainLiveData, r -> {
            publishVideoClips(r);
        });
    }

    public LiveData<List<VideoClipItem>> getVideoClips() {
        return mediatorLiveData;
    }

    private void publishVideoClips(List<VideoClip> domainVideoClips) {
        List<VideoClipItem> videoClips = new ArrayList<>();
        for (VideoClip clip : domainVideoClips) {
            videoClips.add(new VideoClipItem(clip));
        }
        // postValue lets the source callback run on any thread. The list reaches observers later
        // on the main thread, and rapid posts may collapse to the latest one.
        mediatorLiveData.postValue(videoClips);
    }

}
