/*
 * A polling task that keeps the local clip database in step with the cloud drive: an empty store
 * is first seeded with recent clips, then an incremental sync adds and removes clips. Every write
 * goes through applyChanges, which refuses to run once the user is signed out, records the update
 * time and schedules prefetching for new clips. Polling starts on sign-in events and when the
 * network returns an hour or more after the last update, and sign-out wipes the clips, the
 * checkpoint and Glide's cache.
 */
package com.amazon.comppai.videoclips;

import android.content.Context;
import android.util.Pair;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.ArgsHolder;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.piedevices.exception.UserLoggedOutException;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.PollingTask;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import static com.amazon.comppai.utils.LogUtils.logDebug;
import static com.amazon.comppai.utils.LogUtils.logError;
import static com.amazon.comppai.utils.LogUtils.logException;
import org.greenrobot.eventbus.EventBus;

/**
 * Polls the list of video clips from cloud drive and stores it locally.
 */
public class VideoClipPollingManager extends PollingTask<Void> {

    private static final String TAG = "VideoClipPollingManager";
    /**
     * 3,600,000 ms = 60 × 60 × 1000.
     */
    private static final long HOUR_IN_MILLISECONDS = 3600000L;
    /**
     * The key under which each update time is saved; nothing in this class reads it back.
     */
    private static final String PREF_KEY_LAST_UPDATE_TIMESTAMP = "last_update_timestamp";

    private final DatabaseClipCache clipStore;
    private final PreferenceStoreWrapper preferences;
    private final PieCloudDriveClient cloudDriveClient;
    private final Context context;
    private Long lastUpdateTime;

    public VideoClipPollingManager(Context context, PieCloudDriveClient cloudDriveClient, DatabaseClipCache clipStore,
                             PreferenceStoreWrapper preferences, EventBus eventBus, AuthManager authManager,
                             AppExecutors appExecutors) {
        super(eventBus, authManager, appExecutors, "video-clip-polling", "VideoClipPollingManager");
        this.context = context;
        this.cloudDriveClient = cloudDriveClient;
        this.clipStore = clipStore;
        this.preferences = preferences;
    }

    @Override
    public Void poll() throws Exception {
        logDebug(TAG, "started polling a list of clips");

        boolean autoSync;
        // A null count is treated the same as an empty store.
        Integer count = clipStore.count();

        // An empty store is seeded with the 20 most recent clips and a reset checkpoint before the
        // incremental sync.
        if (count == null || count == 0) {
            autoSync = true;
            List<VideoClip> clips = cloudDriveClient.getRecentClips(20);
            logDebug(TAG, "finished polling " + clips.size() + " most recent video clips");

            // The seed is written through applyChanges, so a sign-out during the fetch throws
            // before anything is stored.
            applyChanges(clips, new ArrayList<VideoClip>());
            cloudDriveClient.resetCheckpoint();
        } else {
            autoSync = false;
        }

        // Passes false when the store was empty and just seeded, true otherwise.
        notifyListeners(!autoSync);
        // Returns null because the task type is Void; results reach callers only through the clip
        // store.
        return null;
    }

    /**
     * Runs one incremental sync and applies its pair, first as new clips and second as clips to
     * delete. A reset exception from the drive triggers one full rebuild; other exceptions,
     * including UserLoggedOutException, propagate to poll.
     */
    private void notifyListeners(boolean firstSync) throws PieCloudDriveClient.PieCloudDriveException, UserLoggedOutException {
        try {
            Pair<List<VideoClip>, List<VideoClip>> diff = cloudDriveClient.syncClips(firstSync);
            logDebug(TAG, "finished polling an incremental list of clips, have " + diff.first.size() + " clips");
            applyChanges(diff.first, diff.second);
        } catch (PieCloudDriveClient.PieResetCloudDriveCacheException ex) {
            logError(TAG, "cloud drive says that we should clear our cache and do a full sync");

            try {
                // Store and checkpoint are cleared so the retry rebuilds everything from scratch.
                clipStore.clear();
                cloudDriveClient.resetCheckpoint();

                // The retry passes false, the same value poll passes right after seeding an empty
                // store.
                Pair<List<VideoClip>, List<VideoClip>> diff = cloudDriveClient.syncClips(false);
                applyChanges(diff.first, diff.second);
            } catch (PieCloudDriveClient.PieCloudDriveException ex2) {
                logException(TAG, "failed to recover from clearing cache and getting changes again. removing all clips and resetting checkpoint", ex2);

                // If the retry fails, the store is left empty, so the next poll takes the seeding
                // path.
                cloudDriveClient.resetCheckpoint();
                clipStore.clear();
            }
        }
    }

    private void applyChanges(List<VideoClip> newClips, List<VideoClip> deleteClips) throws UserLoggedOutException {
        // Checked before any write, so changes fetched for a signed-out user are never stored.
        if (!authManager.isCurrentUserSignedIn()) {
            throw new UserLoggedOutException("User isn't logged in.");
        }

        // The time is recorded before storing, so it advances even if sync throws.
        recordUpdateTime();
        // Both lists go to the store in one call; on the seed path the deletion list is empty,
        // never null.
        clipStore.sync(newClips, deleteClips);

        if (!newClips.isEmpty()) {
            // Only new clips trigger prefetching; deletions alone do not.
            VideoClipPreFetcherService.scheduleJob();
        }
    }

    /**
     * Example: after an update at 10:00, a network event at 10:59 is 3,540,000 ms later and does
     * not poll; one at 11:00 reaches 3,600,000 and does.
     */
    private boolean isUpdateDue() {
        // abs also treats a clock set back by over an hour as due. lastUpdateTime starts null, so
        // the first available network starts a poll.
        return lastUpdateTime == null || Math.abs(System.currentTimeMillis() - lastUpdateTime) >= HOUR_IN_MILLISECONDS;
    }

    private void recordUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
        // Persisted, but isUpdateDue reads only the in-memory value.
        preferences.putLong(PREF_KEY_LAST_UPDATE_TIMESTAMP, lastUpdateTime);
    }

    @Override
    protected void onPollStarted() {
        // The superclass runs first, so PollingTask's own start handling is done before listeners
        // receive FORCE.
        super.onPollStarted();
        // FORCE is posted when polling starts and NORMAL when it stops.
        eventBus.post(PollMode.FORCE);
    }

    @Override
    protected void onPollStopped() {
        super.onPollStopped();
        eventBus.post(PollMode.NORMAL);
    }

    @Subscribe
    public void onUserLoggedIn(ArgsHolder args) {
        // Only an enabled ArgsHolder starts polling; a disabled one is ignored here rather than
        // stopping it.
        if (args.getEnabled()) {
            start();
        }
    }

    @Override
    public void onSignOut(Toggle toggle) {
        // The toggle's value is not checked here, so the clears below run on every such event
        // after the superclass handles it.
        super.onSignOut(toggle);
        // Local clips and the checkpoint are cleared so the next user starts with a fresh seed.
        clipStore.clear();
        cloudDriveClient.resetCheckpoint();

        Glide manager = Glide.get(context);
        manager.clearDiskCache();
        // clearDiskCache() runs on the calling thread; the GlideRunnable step is posted to the main thread.
        executorProvider.mainThread().execute(GlideRunnable.of(manager));
    }

    @Subscribe
    public void onNetworkStateChanged(NetworkStateChangeEvent event) {
        // Both conditions are needed: a network event within the hour after the last update does
        // not start polling.
        if (event.networkAvailable && isUpdateDue()) {
            start();
        }
    }

    /**
     * Posted on the event bus as a start or stop marker; the constructor is private, so FORCE and
     * NORMAL are the only values posted.
     */
    public static class PollMode {
        private static final PollMode FORCE = new PollMode(true);
        private static final PollMode NORMAL = new PollMode(false);

        private final boolean forced;

        private PollMode(boolean forced) {
            this.forced = forced;
        }
    }
}
