/*
 * Callback for a request to delete one video clip. On success it sets its deleted flag, calls the
 * cache's deleteByUrl and the manager's removeTracker with the clip id, counts a success metric
 * and posts itself on the event bus. On failure it logs, counts a failure metric and also posts
 * itself. Subscribers receive this task instance and read isDeleted and getVideoClipId to tell the
 * two outcomes apart.
 */
package com.amazon.comppai.videoclips.actions;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

import org.greenrobot.eventbus.EventBus;

public class DeleteVideoClipTask extends ResponseCallback<Void> {

    DatabaseClipCache videoClipRepository;
    EventBus eventBus;
    MetricsRecorder metricsRecorder;
    VideoClipManager videoClipStore;
    private final String videoClipId;
    /**
     * Stays false unless onSuccess runs, so a task posted from onFailure reports false.
     */
    private boolean deleted;

    public DeleteVideoClipTask(String videoClipId) {
       // Fills the package-private dependency fields. It must run before either callback, since
       // both callbacks dereference those fields.
       ComppaiApplication.getInstance().getAppComponent().inject(this);
        this.videoClipId = videoClipId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getVideoClipId() {
        return videoClipId;
    }

    @Override
    public void onSuccess(Void response) {
        deleted = true;
        videoClipRepository.deleteByUrl(videoClipId);
        metricsRecorder.recordCounter("VideoClipDetails", "VideoClipDeleteSucceeded");
        videoClipStore.removeTracker(videoClipId);
        // Posted last, so subscribers already see deleted as true and the local cleanup done.
        eventBus.post(this);
    }

    @Override
    public void onFailure(Exception error) {
        LogUtils.logException("DeleteVideoClipResultEvent", "failed to delete a video:"+videoClipId, error);
        metricsRecorder.recordCounter("VideoClipDetails", "VideoClipDeleteFailed");
        eventBus.post(this);
    }
}
