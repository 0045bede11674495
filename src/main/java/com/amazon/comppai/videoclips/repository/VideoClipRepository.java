/*
 * Serves video clips from the local clip cache and can sync them with cloud drive. getClipsByName
 * only observes the cached rows for a device. getClipWithSync wraps the same observation in a
 * NetworkBoundResource, whose hooks decide when to sync, run the sync off the main thread, write
 * its result into the cache and log failures. Apart from its three collaborators, the repository
 * holds no state of its own.
 */
package com.amazon.comppai.videoclips.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.arch.NetworkBoundResource;
import com.amazon.comppai.utils.arch.Resource;
import com.amazon.comppai.utils.arch.Result;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipIdentifier;

import java.util.List;

public class VideoClipRepository {
    private static final String TAG = "VideoClipRepository";
    private final DatabaseClipCache dao;
    private final AppExecutors executors;
    private final PieCloudDriveClient cloudDriveClient;

    VideoClipRepository(DatabaseClipCache dao, AppExecutors executors,
                        PieCloudDriveClient cloudDriveClient) {
        this.dao = dao;
        this.executors = executors;
        this.cloudDriveClient = cloudDriveClient;
    }

    public LiveData<List<VideoClip>> getClipsByName(String deviceName) {
        // Returns the cache's observable query with no network step; deviceName is passed as the
        // key to observeByUrl.
        return dao.observeByUrl(deviceName);
    }

    /**
     * Observes the clips of the identifier's device. In edit mode, syncs with cloud drive when the target clip is
     * missing from the DB.
     *
     * @param identifier used to find the target clip in the DB.
     * @param inEditMode whether a missing target clip forces a sync with cloud drive.
     */
    public LiveData<Resource<List<VideoClip>>> getClipWithSync(VideoClipIdentifier identifier, boolean inEditMode) {
        return new NetworkBoundResource<List<VideoClip>, Pair<List<VideoClip>, List<VideoClip>>>(executors) {
            @Override
            protected LiveData<List<VideoClip>> loadFromDb() {
                return dao.observeByUrl(identifier.getDeviceId());
            }

            @Override
            protected boolean shouldFetch(List<VideoClip> dbSource) {
                //only look for the target clip in edit mode.
                if (inEditMode) {
                    // A null list counts as a missing target, so a sync is requested.
                    if (dbSource == null) {
                        return true;
                    } else {
                        // Example: in edit mode with three cached clips and none matching the
                        // identifier, the loop ends and true is returned, while a single match
                        // returns false. Outside edit mode the answer is always false, even for a
                        // null list.
                        for (VideoClip clip : dbSource) {
                            if (identifier.matches(clip)) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
                return false;
            }

            @Override
            protected LiveData<Result<Pair<List<VideoClip>, List<VideoClip>>>> createCall() {
                MutableLiveData<Result<Pair<List<VideoClip>, List<VideoClip>>>> responseLiveData = new MutableLiveData<>();
                // syncClips blocks, so it runs on the disk IO executor. postValue is used because
                // setValue may only be called on the main thread.
                executors.diskIO().execute(() -> {
                    try {
                        // The flag is true when the cache already holds clips, so an empty cache
                        // passes false.
                        Pair<List<VideoClip>, List<VideoClip>> response = cloudDriveClient.syncClips(!dao.isEmpty());
                        responseLiveData.postValue(new Result<>(response));
                    } catch (PieCloudDriveClient.PieCloudDriveException e) {
                        // Failures are wrapped in a Result rather than thrown, because an
                        // exception on the executor thread would never reach the caller.
                        responseLiveData.postValue(new Result<>(e));
                    }

                });
                return responseLiveData;
            }

            @Override
            protected void saveCallResult(Result<Pair<List<VideoClip>, List<VideoClip>>> response) {
                // Assumes the Result carries data, and hands the pair's first and second lists to
                // dao.sync in that order.
                dao.sync(response.getData().first, response.getData().second);
            }

            @Override
            protected void onFetchFailed(Exception e) {
                // The target id is scrubbed before it is written to the log.
                LogUtils.logException(TAG, "Failed to sync video clips to get the target clip:" +
                        LogUtils.scrub(identifier.getId()), e);
            }

        }.getResult();
    }

}
