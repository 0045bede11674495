/*
 * Shows a swipeable pager of a signed-in user's video clips, opened at one selected clip, and
 * handles delete, download, share, feedback and zoom requests that reach it as event bus messages.
 * onCreate injects dependencies and reads the clip identifier from the intent; saved state is
 * copied into the intent first. It then binds views and observes the view model's clip list once,
 * loading it into the pager and scrolling to the selected clip. Each page change updates the title
 * and marks that clip watched. Download and share check the subscription and storage permission,
 * look up any local copy on a background thread, and then either open it or start the download
 * service; a request made before clips load is kept in pendingDownloadRetry and replayed after
 * loading.
 */
package com.amazon.comppai.videoclips.ui.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricTimer;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.databinding.VideoClipDetailsBinding;
import com.amazon.comppai.events.SendFeedbackEvent;
import com.amazon.comppai.events.ToggleState;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.common.views.widgets.MainViewPager;
import com.amazon.comppai.ui.configuration.ConfigurationChangeHandler;
import com.amazon.comppai.ui.configuration.ConfigurationChangeListener;
import com.amazon.comppai.ui.feedback.activities.CSFeedbackActivity;
import com.amazon.comppai.utils.DeviceSelector;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.videoclips.PlayerEngineProvider;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.VideoPlayer;
import com.amazon.comppai.videoclips.actions.DeleteVideoClipTask;
import com.amazon.comppai.videoclips.actions.DeviceIdentifierHolder;
import com.amazon.comppai.videoclips.actions.VideoClipActions;
import com.amazon.comppai.videoclips.actions.VideoClipConstants;
import com.amazon.comppai.videoclips.actions.VideoClipDownloadRequest;
import com.amazon.comppai.videoclips.actions.VideoClipEvents;
import com.amazon.comppai.videoclips.actions.VideoClipFlag;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.clouddrive.VideoClipDownloadService;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.amazon.comppai.videoclips.model.VideoClipIdentifier;
import com.amazon.comppai.videoclips.model.VideoClipItem;
import com.amazon.comppai.videoclips.ui.VideoClipIntentsKtKt;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipPagerAdapter;
import com.amazon.comppai.videoclips.viewmodels.VideoClipDetailsViewModel;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Activity that displays a carousel view of a user's video clips. */
public class VideoClipDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ConfigurationChangeListener,
        PlayerEngineProvider {
    // Key to retrieve a VideoClipIdentifier record from a notification intent
    public static final String EXTRA_VIDEO_CLIP_IDENTIFIER = "extra.video_clip_identifier";
    // Key to determine whether we can load the clip list from the network
    public static final String EXTRA_CAN_LOAD_FROM_NETWORK = "extra.can_load_from_network";

    /**
     * Tag under which this screen records its metrics.
     */
    private static final String ACTION_TAG = "VideoClipDetails";
    /**
     * Request code matched in onRequestPermissionsResult; the rationale dialog and the denial
     * snackbar reuse it, so every retry lands in the same branch.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_STORAGE = 1;

    /**
     * readIntentExtras replaces this with a tag that ends in part of the clip's device id, so log
     * lines for different devices can be told apart.
     */
    private String logTag = "VideoClipDetailsActivity";
    private MainViewPager viewPager;
    private TextView titleView;
    private LoadingView loadingView;
    private AlertDialog deleteDialog;
    private VideoClipPagerAdapter adapter;
    private View rootView;

    /**
     * The injected fields below are package-private so the generated injector in this package can
     * assign them directly; they stay null until onCreate calls inject.
     */
    ViewModelProvider.Factory viewModelFactory;
    AuthManager authManager;
    DatabaseClipCache videoClipRepository;
    PieCloudDriveClient cloudDriveClient;
    MetricsRecorder metricsRecorder;
    VideoClipManager videoClipStore;
    SubscriptionManager subscriptionManager;
    PieDeviceStorage deviceStorage;
    /**
     * Pages obtain this through getPlayerEngine, and onDestroy releases it.
     */
    VideoPlayer.PlayerEngine clipSource;

    private EventBus eventBus;
    private VideoClipDetailsViewModel viewModel;
    private VideoClipIdentifier videoClipIdentifier;
    /**
     * Read from the intent; when true, the pager is hidden behind the loading view until clips
     * arrive.
     */
    private boolean canLoadFromNetwork;

    /** Download to retry once the clips are loaded: 0 for none, 1 for download, 2 for share. */
    private int pendingDownloadRetry = 0;

    /**
     * Creates an intent to view a video clip.
     *
     * @param videoClipIdentifier Identifier of clip to view
     * @param canLoadFromNetwork  Whether the activity should query the server
     * @return Intent to launch the video clip player
     */
    public static Intent createIntent(VideoClipIdentifier videoClipIdentifier, boolean canLoadFromNetwork) {
        // Uses the application instance as context, so no activity is needed to build the intent.
        return new Intent(ComppaiApplication.getInstance(), VideoClipDetailsActivity.class)
                .putExtra(EXTRA_VIDEO_CLIP_IDENTIFIER, videoClipIdentifier)
                .putExtra(EXTRA_CAN_LOAD_FROM_NETWORK, canLoadFromNetwork);
    }

    /**
     * The view clip carousel requires an up button.
     *
     * @return True for video player screen to show up button.
     */
    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: the view model lookup needs viewModelFactory, and
        // readIntentExtras needs authManager.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(VideoClipDetailsViewModel.class);
        // Runs before readIntentExtras so that, after recreation, the clip last shown is reopened
        // rather than the one first launched.
        restoreIdentifier(savedInstanceState);
        if (!readIntentExtras()) {
            // On failure the views are never bound and the bus is not registered; onDestroy and
            // the progress helpers cope with both.
            closeScreen();
        } else {
            bindViews();
            observeVideoClips();
            // Registration happens only on success, which is why onDestroy checks isRegistered
            // before unregistering.
            eventBus.register(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Respond to the up arrow.
            case android.R.id.home:
                LogUtils.logUserClick("VideoClipDetails", "UP arrow");
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void closeScreen() {
        finish();
    }

    private void bindViews() {
        // Views and the adapter must exist before observeVideoClips delivers clips into the
        // adapter.
        VideoClipDetailsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_video_clip_details);
        viewPager = binding.videoClipViewPager;
        titleView = binding.toolbarTitle;
        loadingView = binding.loadingView;
        rootView = binding.rootLayout;
        adapter = new VideoClipPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.view_pager_padding);
        viewPager.setPageMargin(padding);
        // Only a network load shows the loading view; otherwise the pager stays visible.
        if (canLoadFromNetwork) {
            showLoadingState();
        }
    }

    private void observeVideoClips() {
        // Tells the view model which clip and which source to use before its clip list is read.
        viewModel.selectClip(videoClipIdentifier, canLoadFromNetwork);
        LiveData<List<VideoClipItem>> data = viewModel.getClips();
        data.observe(this, videoClips -> {
            // Only load the clips once into the view pager and stop listening.
            if (videoClips != null) {
                LogUtils.logDebug(logTag, "finished loading " + videoClips.size() + " video clips");
                if (videoClips.isEmpty()) {
                    LogUtils.logWarn(logTag, "unable to display an empty list of video clips in details activity");
                    finish();
                } else {
                    // Detaching here means later list updates never reset the pager or the user's
                    // position.
                    data.removeObservers(this);
                    int itemIndex = findSelectedIndex(videoClips);
                    if (itemIndex != -1) {
                        // Example: with five clips and the third one selected (index 2), the pager
                        // gets a one-item list and itemIndex becomes 0.
                        if (OSUtils.isLowMemoryDevice()) {
                            // Low memory devices only keep the selected clip in the pager.
                            videoClips = Collections.singletonList(videoClips.get(itemIndex));
                            itemIndex = 0;
                            LogUtils.logDebug(logTag, "app is running on a low memory class phone, showing only one clip at a time");
                        }
                        adapter.setVideoClips(videoClips);
                        scrollToPage(itemIndex);
                        showViewPagerState();
                        // Runs after the adapter is filled, so the position check in
                        // startClipDownload can now pass.
                        retryPendingDownload();
                    } else {
                        // No page can show the requested clip, so the screen closes instead of
                        // opening at some other clip.
                        LogUtils.logError(logTag, "selected video clip isn't in the video clip list: " + videoClipIdentifier);
                        metricsRecorder.recordCounter(ACTION_TAG, "VideoClipNotAvailableInCloudDrive");
                        closeScreen();
                    }
                }
            }
        });
    }

    private void retryPendingDownload() {
        if (pendingDownloadRetry != 0) {
            LogUtils.logInfo(logTag, "retrying pending download");
            // A stored value of 2 means share and 1 means download, matching how startClipDownload
            // stores it.
            startClipDownload(pendingDownloadRetry == 2);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int adapterSize = adapter.getCount();
        int position = viewPager.getCurrentItem();
        // The shown clip is saved only for a valid position, so an empty or unloaded pager saves
        // nothing and recreation falls back to the launch identifier.
        if (adapterSize != 0 && position >= 0 && position < adapterSize) {
            outState.putParcelable(EXTRA_VIDEO_CLIP_IDENTIFIER, adapter.getVideoClip(position).getIdentifier());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // loadingView is null when bindViews never ran, which hideProgress tolerates.
        hideProgress();
        videoClipStore.flush();
        // Releases what the player engine handed out to the pages through getPlayerEngine.
        clipSource.releaseAll();
    }

    private void restoreIdentifier(Bundle savedInstanceState) {
        // Carry the saved clip identifier over into the launch intent.
        final VideoClipIdentifier identifier = savedInstanceState == null ? null
                : (VideoClipIdentifier) savedInstanceState.getParcelable(EXTRA_VIDEO_CLIP_IDENTIFIER);
        // Without a saved value, the intent keeps its original identifier.
        if (identifier != null) {
            Intent intent = getIntent();
            intent.putExtra(EXTRA_VIDEO_CLIP_IDENTIFIER, identifier);
            setIntent(intent);
        }
    }

    private boolean readIntentExtras() {
        boolean result;
        // A signed-out user fails before the intent is read, leaving videoClipIdentifier unset.
        if (!authManager.isCurrentUserSignedIn()) {
            LogUtils.logError(logTag, "details activity was launched for a non logged in user");
            result = false;
        } else {
            this.videoClipIdentifier = getIntent().getParcelableExtra(EXTRA_VIDEO_CLIP_IDENTIFIER);
            if (videoClipIdentifier == null) {
                LogUtils.logError(logTag, "details activity was launched but identifier was null");
                Toast.makeText(this, R.string.video_clip_playback_error, Toast.LENGTH_SHORT).show();
                result = false;
            } else {
                // Example: the device id "cam98765" gives the tag "VideoClipDetailsActivity_765".
                logTag = "VideoClipDetailsActivity_" + videoClipIdentifier.getDeviceId().substring(videoClipIdentifier.getDeviceId().length() - 3);
                // A missing extra defaults to false, so no network load happens.
                canLoadFromNetwork = getIntent().getBooleanExtra(EXTRA_CAN_LOAD_FROM_NETWORK, false);
                LogUtils.logDebug(logTag, "video clip details screen opened with video:" + videoClipIdentifier + ", can load from network:" + canLoadFromNetwork);
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets readIntentExtras see the new clip; the views and bus
        // registration from onCreate are reused.
        setIntent(intent);
        LogUtils.logDebug(logTag, "handling a new intent to play a video clip");

        if (!readIntentExtras()) {
            closeScreen();
        } else {
            if (canLoadFromNetwork) {
                showLoadingState();
            }
            // Adds a fresh observer for the new clip, because the previous observer removed itself
            // after its first non-empty list.
            observeVideoClips();
        }
    }

    private void showLoadingState() {
        LogUtils.logDebug(logTag, "showing progress bar while loading video clip list");
        viewPager.setVisibility(View.GONE);
        showProgress();
    }

    private void showViewPagerState() {
        LogUtils.logDebug(logTag, "showing view pager");
        hideProgress();
        viewPager.setVisibility(View.VISIBLE);
    }

    /** Find index of clip that was selected. */
    private int findSelectedIndex(List<VideoClipItem> videoClips) {
        // Returns the first match, or -1 when the clip is absent, which makes the observer close
        // the screen.
        int selectedIndex = -1;
        for (int i = 0; i < videoClips.size(); i++) {
            if (videoClipIdentifier.matches(videoClips.get(i).videoClip)) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    private void scrollToPage(int position) {
        setCurrentPage(position, false);
    }

    private void setCurrentPage(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
        // Called directly so the title and watched flag are set even if setCurrentItem fires no
        // page-selected callback; when it does fire, the second call is harmless because
        // markClipViewed writes only once.
        updatePageInfo(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape is counted as portrait here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            metricsRecorder.recordEvent(ACTION_TAG, "VideoClipRotatedToLandscape");
        } else {
            metricsRecorder.recordEvent(ACTION_TAG, "VideoClipRotatedToPortrait");
        }
    }

    @Override
    protected ConfigurationChangeHandler createOrientationHandler() {
        return new ConfigurationChangeHandler() {
            @Override
            protected void onConfigurationChanged(Activity activity, Configuration newConfig) {
                super.onConfigurationChanged(activity, newConfig);
                final ActionBar actionBar = getSupportActionBar();
                // Orientations other than landscape and portrait leave the action bar unchanged.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    LogUtils.logInfo(logTag, "Video player is in landscape mode");
                    if (actionBar != null) {
                        actionBar.hide();
                    }
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    LogUtils.logInfo(logTag, "Video player is in portrait mode");
                    if (actionBar != null) {
                        actionBar.show();
                    }
                }
            }
        };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No-Op
    }

    @Override
    public void onPageSelected(int position) {
        metricsRecorder.recordAndLogWarning(ACTION_TAG, "SwipeClipView");
        updatePageInfo(position);
    }

    private void updatePageInfo(int position) {
        // position must lie within the adapter's range, because both lookups index into its clips.
        titleView.setText(adapter.getPageTitle(position));
        markClipViewed(adapter.getVideoClip(position).videoClip);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Posts TRUE while the pager is dragging or settling, and FALSE once it is idle.
        eventBus.post(state == ViewPager.SCROLL_STATE_IDLE ? VideoClipFlag.FALSE : VideoClipFlag.TRUE);
    }

    private void markClipViewed(VideoClip videoClip) {
        // The repository is written only when the flag changes, so reselecting a watched page does
        // nothing.
        if (!videoClip.isWatched()) {
            videoClip.setWatched(true);
            videoClipRepository.update(videoClip);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToLiveViewButtonClicked(DeviceIdentifierHolder event) {
        // The event's content is not used; the screen just finishes.
        closeScreen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteButtonClicked(VideoClipActions event) {
        // The dialog is built once and reused, and the isShowing check keeps repeated events from
        // showing it twice.
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.video_clip_delete_dialog_title)
                    .setNegativeButton(R.string.video_clip_delete_negative_button, (dialog, which) -> {
                        metricsRecorder.recordAndLogInfo(ACTION_TAG, "DeleteCanceledButton");
                    })
                    .setPositiveButton(R.string.video_clip_delete_positive_button, (dialog, which) -> deleteCurrentClip())
                    .setNeutralButton(R.string.bulk_delete_learn_more, (dialog, which) -> DeviceSelector.showLearnMore(this))
                    .create();
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFeedbackButtonClicked(SendFeedbackEvent event) {
        // Uses the page currently in view, so the feedback refers to the clip on screen.
        VideoClip clip = adapter.getVideoClip(viewPager.getCurrentItem()).videoClip;
        LogUtils.logInfo(logTag, "Send feedback button was clicked. Video clip name: " + clip.getFileName() +
                " event id " + clip.getEventId() + " type " + clip.getDetectionTypes().describe());

        Intent intent = CSFeedbackActivity.createIntent(clip);
        startActivity(intent);
    }

    private void deleteCurrentClip() {
        // onDeleteVideoClipResult hides this progress again.
        showProgress();
        // The adapter item id serves as the clip name for the cloud client and travels in the
        // task, and onDeleteVideoClipResult uses it to find the page to remove.
        final String videoClipName = adapter.getItemId(viewPager.getCurrentItem());
        cloudDriveClient.deleteClip(videoClipName, new DeleteVideoClipTask(videoClipName));
        LogUtils.logInfo(logTag, "Delete Video button clicked. " + videoClipName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteVideoClipResult(DeleteVideoClipTask deleteVideoClipTask) {
        hideProgress();
        if (!deleteVideoClipTask.isDeleted()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.video_clip_delete_dialog_title)
                    .setMessage(R.string.video_clip_delete_error_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create().show();
        } else {
            LogUtils.logDebug(logTag, "video clip was deleted successfully " + deleteVideoClipTask.getVideoClipId());
            int deletedItemPosition = adapter.getPositionForId(deleteVideoClipTask.getVideoClipId());
            // When the adapter reports -2 for the id, nothing is removed, and the screen closes
            // only if no clips remain.
            if (deletedItemPosition == -2) {
                if (adapter.getCount() == 0) {
                    LogUtils.logDebug(logTag, "No more clips to show user, closing view");
                    closeScreen();
                }
            } else {
                // Deleting the only remaining clip closes the screen instead of leaving an empty
                // pager.
                if (adapter.getCount() <= 1) {
                    closeScreen();
                } else {
                    adapter.removeVideoClip(deletedItemPosition);
                    adapter.notifyDataSetChanged();
                    // After the removal the current item may be a different clip, so the title and
                    // watched flag are refreshed.
                    updatePageInfo(viewPager.getCurrentItem());
                }
            }
        }
    }

    private void showProgress() {
        // The null check covers calls made before bindViews or after a failed onCreate.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadButtonClicked(VideoClipEvents event) {
        final String videoClipName = adapter.getItemId(viewPager.getCurrentItem());
        LogUtils.logInfo(logTag, "Download Video button clicked. " + videoClipName);
        downloadOrShare(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareButtonClicked(VideoClipConstants event) {
        final String videoClipName = adapter.getItemId(viewPager.getCurrentItem());
        LogUtils.logInfo(logTag, "Share Video button clicked. " + videoClipName);
        downloadOrShare(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZoomEvent(ToggleState event) {
        // Swiping between clips is turned off while the event flag is true and back on when it is
        // false.
        viewPager.setTouchEnabled(!event.getEnabled());
    }

    private void downloadOrShare(boolean shareAction) {
        DeviceIdentifier deviceIdentifier = adapter.getVideoClip(viewPager.getCurrentItem()).getDeviceIdentifier();
        // Share needs only the subscription check; download also needs the storage permission.
        if ((shareAction && subscriptionManager.isClipSharingAllowed(deviceIdentifier)) ||
                (!shareAction && subscriptionManager.isClipDownloadingAllowed(deviceIdentifier))) {
            // Without the permission, the download waits for onRequestPermissionsResult instead of
            // starting here.
            if (!shareAction && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission(PERMISSIONS_REQUEST_WRITE_STORAGE,
                        R.string.video_clip_download_storage_permission_rationale);
            } else {
                startClipDownload(shareAction);
            }
        } else {
            // The timer runs from just before the dialog shows until it is dismissed by either
            // button or by cancelling, then it is recorded.
            final MetricTimer metricTimer = new MetricTimer(ACTION_TAG, "SubscriptionVideoClipDialogTimeOnScreen", true);
            metricTimer.start();
            new AlertDialog.Builder(this)
                    .setMessage(R.string.subscription_required_dialog_clip_share_download)
                    .setNegativeButton(R.string.subscription_required_dialog_negative,
                        (dialog, which) -> {
                        metricsRecorder.recordAndLogInfo(ACTION_TAG, "SubscriptionVideoClipDialogNotNowButton");
                    })
                    .setPositiveButton(R.string.subscription_required_dialog_positive,
                        (dialog, which) -> {
                        metricsRecorder.recordAndLogInfo(ACTION_TAG, "SubscriptionVideoClipDialogLearnMoreButton");
                        startActivity(SubscriptionActivity.createIntent(this, "pieapp_ds_swa_1"));
                     })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            metricTimer.stop();
                            metricsRecorder.recordTimer(metricTimer);
                        }
                    })
                    .create().show();
        }
    }

    private void requestStoragePermission(int permissionsRequest, int rationale) {
        // The rationale dialog appears only when the system asks for one, and its OK button makes
        // the same request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.video_clip_storage_permission_rationale_title)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> launchPermissionRequest(permissionsRequest))
                    .create().show();
        } else {
            launchPermissionRequest(permissionsRequest);
        }
    }

    private void launchPermissionRequest(int permissionsRequest) {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, permissionsRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_STORAGE:
                // An empty result, as from a cancelled request, counts as denied; a grant always
                // starts a download, never a share, because only downloads ask for this
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startClipDownload(false);
                } else {
                    showPermissionDeniedSnackbar(requestCode);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void showPermissionDeniedSnackbar(int permissionsRequest) {
        // The snackbar action repeats the request with the same code, which leads back to this
        // handler.
        Snackbar.make(rootView, R.string.video_clip_snackbar_permission_denied, Snackbar.LENGTH_SHORT)
                .setAction(R.string.video_clip_storage_permission_enable_button, view -> launchPermissionRequest(permissionsRequest))
                .show();
    }

    /**
     * These flags are static, so they last across activity instances in the process; each starts
     * true, and once the user taps OK on that action's snackbar only forced snackbars appear for
     * it.
     */
    private static boolean shareSnackbarShown = true;
    private static boolean downloadSnackbarShown = true;

    private void showActionSnackbar(boolean shareAction, boolean forceSnackbar) {
        // Example: after OK was tapped on a share snackbar, a later share shows nothing unless
        // forceSnackbar is true, as when a download is already running.
        final boolean displaySnackbar = forceSnackbar || (shareAction ? shareSnackbarShown : downloadSnackbarShown);
        if (displaySnackbar) {
            Snackbar.make(rootView,
                    shareAction ? R.string.video_clip_snackbar_share_started : R.string.video_clip_snackbar_download_started,
                    Snackbar.LENGTH_LONG)
                    .setAction(R.string.video_clip_snackbar_share_action_ok, view -> {
                        if (shareAction) {
                            shareSnackbarShown = false;
                        } else {
                            downloadSnackbarShown = false;
                        }
                    })
                    .show();
        }
    }

    private void startClipDownload(final boolean shareAction) {
        int adapterSize = adapter.getCount();
        int position = viewPager.getCurrentItem();
        // Before clips load the pager is empty, so the request is parked in pendingDownloadRetry
        // for retryPendingDownload to replay.
        if (adapterSize == 0 || position < 0 || position >= adapterSize) {
            LogUtils.logWarn(logTag, "Couldn't start clip download: invalid position " + position + ", " + adapterSize + " total.");
            pendingDownloadRetry = shareAction ? 2 : 1;
        } else {
            // Clearing the pending request keeps a started request from being replayed later.
            pendingDownloadRetry = 0;
            // The clip is captured before the background work, so a swipe during the lookup
            // doesn't change which clip is acted on.
            final VideoClip clip = adapter.getVideoClip(position).videoClip;

            new AsyncTask<Void, Void, Pair<Integer, Uri>>() {
                @Override
                protected Pair<Integer, Uri> doInBackground(Void... params) {
                    // The status lookup runs off the main thread, and a local URI is fetched only
                    // for status 2 or 3.
                    final int status = VideoClipDownloadService.getDownloadStatus(clip, shareAction);
                    Uri localUri = null;
                    if (status == 2 || status == 3) {
                        localUri = VideoClipDownloadService.getVideoUri(clip, shareAction);
                    }
                    return new Pair<>(status, localUri);
                }

                @Override
                protected void onPostExecute(Pair<Integer, Uri> status) {
                    // Runs on the main thread, so the snackbar, bus post and activity launch are
                    // allowed here.
                    switch (status.first) {
                        case 1:
                            LogUtils.logDebug(logTag, "video clip download is already in progress. " + clip.getRemoteId());
                            showActionSnackbar(shareAction, true);
                            break;
                        // Status 3 posts a request carrying the local URI, then falls through to
                        // the status 2 handling below.
                        case 3:
                            LogUtils.logDebug(logTag, "video clip was moved from internal to external storage " + clip.getRemoteId());
                            eventBus.post(new VideoClipDownloadRequest(clip, status.second, false));
                            // falls through to open the clip
                        case 2:
                            LogUtils.logDebug(logTag, "video clip has already been downloaded. " + clip.getRemoteId());
                            if (!shareAction) {
                                metricsRecorder.recordCounter(ACTION_TAG, "VideoClipAlreadyDownloaded");
                            }
                            openDownloadedClip(shareAction, status.second);
                            break;
                        // Any other status, including unlisted ones, starts the download service
                        // and shows the non-forced snackbar.
                        default:
                            LogUtils.logDebug(logTag, "starting video clip download:" + clip.getRemoteId());
                            showActionSnackbar(shareAction, false);
                            startService(VideoClipDownloadService.newDownloadIntent(clip.getRemoteId(), shareAction));
                            break;
                    }
                }

            }.execute();
        }
    }

    private void openDownloadedClip(boolean shareAction, Uri clipUri) {
        metricsRecorder.recordCounter(ACTION_TAG, shareAction ? "VideoClipShareSucceeded" : "VideoClipDownloadViewed");
        Intent intentToLaunch = shareAction ? VideoClipDownloadService.shareVideoIntent(clipUri)
                : VideoClipDownloadService.viewVideoIntent(clipUri);
        // Give the local uri read permission to the app that handles the intent
        intentToLaunch.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        VideoClipIntentsKtKt.launchIntentOrToast(this, intentToLaunch);
    }

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        // Returns the same pool on every call; it is created along with the activity.
        return recycledViewPool;
    }

    @Override
    public VideoPlayer.PlayerEngine getPlayerEngine() {
        // The same injected engine is returned to every page until onDestroy releases it.
        return clipSource;
    }

    /** RecyclerView pool shared across all pages of the video clip carousel. */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

}
