/*
 * Shows one device's live stream view as part of a list of that device's video clips, and handles
 * bulk selection and deletion of clips. The device comes from the fragment arguments. It drives
 * both a LiveStreamViewController, whose view is handed to the ClipsAdapter, and a
 * VideoClipListViewModel, whose clip list refills the adapter. The overridden callbacks forward
 * start, resume, pause and stop to the controller. Event bus subscribers update subscription
 * state, touch handling, selection and the view of the matching device. Deletion sends the
 * selected ids to PieCloudDriveClient in batches, removes successful batches from
 * VideoClipRepository, reports start and finish to the host, and offers a retry dialog on failure.
 */
package com.amazon.comppai.ui.main.views.fragments;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderLayoutManager;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.AudioMuteRequestEvent;
import com.amazon.comppai.events.CancelSelectionModeEvent;
import com.amazon.comppai.events.MicrophoneHeldEvent;
import com.amazon.comppai.analytics.ConfigManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.events.SubscriptionDetailsChangedEvent;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.listeners.BulkSelectionListener;
import com.amazon.comppai.ui.common.views.widgets.MainRecyclerView;
import com.amazon.comppai.ui.live.views.fragments.LiveStreamViewController;
import com.amazon.comppai.ui.main.ItemSwipeCallback;
import com.amazon.comppai.ui.main.views.adapters.ClipsAdapter;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.utils.LearnMoreOpener;
import com.amazon.comppai.utils.ListPartitioner;
import com.amazon.comppai.utils.Logger;
import com.amazon.comppai.videoclips.events.LiveViewAction;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.VideoClipRepository;
import com.amazon.comppai.videoclips.viewmodels.VideoClipListViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment implements ClipsAdapter.ClipsAdapterListener {

    /**
     * The host context must implement this. Its pool, if not null, becomes the list's recycled
     * view pool.
     */
    public interface RecyclerPoolProvider {
        RecyclerView.RecycledViewPool getRecycledViewPool();
    }

    @Inject PieCloudDriveClient cloudDriveClient;
    @Inject SubscriptionManager subscriptionManager;
    @Inject EventBus eventBus;
    @Inject ConfigManager analytics;
    @Inject ViewModelProvider.Factory viewModelFactory;
    @Inject VideoClipRepository clipStore;

    private PieDevice pieDevice;
    private LiveStreamViewController liveViewController;
    /**
     * Set by the zoom subscriber and combined with microphoneHeld in updateTouchEnabled.
     */
    private boolean zoomActive;
    private boolean microphoneHeld;
    private String logTag;
    private ClipsAdapter adapter;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Non-null only while bulk selection mode is open. It is set in startBulkSelectionMode and
     * cleared when the mode is destroyed or the selection count drops to zero.
     */
    private ActionMode actionMode;
    private BulkSelectionListener bulkSelectionListener;
    private ItemSwipeCallback itemSwipeCallback;
    private VideoClipListViewModel clipListViewModel;

    @Bind(R.id.recycler_view) MainRecyclerView recyclerView;
    /**
     * At most one retry dialog exists at a time. The field is cleared on dismiss and in k_.
     */
    private AlertDialog retryDialog;

    /**
     * The device is stored under the key that the view-creation method reads back, so fragments
     * must be built through this factory.
     */
    public static MainFragment newInstance(PieDevice pieDevice) {
        Bundle args = new Bundle();
        args.putParcelable("extra.pie_device", pieDevice);
        MainFragment fragment = new MainFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        try {
            RecyclerPoolProvider provider = (RecyclerPoolProvider)context;
            recycledViewPool = provider.getRecycledViewPool();
            bulkSelectionListener = (BulkSelectionListener) context;
        } catch (ClassCastException e) {
            Logger.error(logTag, "Activity does not implement required interface", e);
            throw e;
        }

    }

    @Override
    public void f() {
        super.f();
        bulkSelectionListener = null;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        pieDevice = k().getParcelable("extra.pie_device");
        // Takes the last three characters of the device id, for example an id ending in "A7Q"
        // gives "_A7Q" and the tag "MainFragment_A7Q". The id must be at least three characters
        // long, or substring throws.
        String deviceTag = "_" + pieDevice.getDeviceId().substring(pieDevice.getDeviceId().length() - 3);
        logTag = "MainFragment" + deviceTag;

        // The controller's inflated view is passed to ClipsAdapter, so the live view sits inside
        // the clip list.
        liveViewController = new LiveStreamViewController(this, pieDevice);
        View liveView = liveViewController.inflateView(inflater, container);

        clipListViewModel = ViewModelProviders.of(this, viewModelFactory).get(VideoClipListViewModel.class);

        // Orientation decides the adapter layout and overscroll. Both are updated again in
        // onConfigurationChanged.
        boolean isLandscape = p().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        adapter = new ClipsAdapter(n(), isSubscriptionActive(), isLandscape, liveView, deviceTag, this);

        recyclerView.setAdapter(adapter);
            StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager(n());
            recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(isLandscape ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        recyclerView.setHasFixedSize(true);
        // The provider may return null, in which case the list keeps its own pool.
        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
        }

        // Swiping goes through ItemSwipeCallback, which bulk selection mode turns off while it is
        // open.
        itemSwipeCallback = new ItemSwipeCallback(view, adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        eventBus.a(this);
        return view;
    }

    @Override
    public void h() {
        super.h();
        eventBus.c(this);
        liveViewController.stopAndHalt();
    }

    @Override
    public void b(Bundle outState) {
        super.b(outState);
        if (adapter != null) {
            outState.putStringArrayList("key.previously_selected_clips", new ArrayList<>(adapter.getSelectedClipIds()));
        }
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        restoreSelection(savedInstanceState);

        clipListViewModel.getVideoClips(pieDevice.getDeviceId()).observe(this, cards -> {
            Logger.debug(logTag, "finished loading " + cards.size() + " video clips");
            adapter.setClips(cards);
        });
    }

    /**
     * Both a missing bundle and a missing key leave the current selection unchanged.
     */
    private void restoreSelection(Bundle savedInstanceState) {
        ArrayList<String> previouslySelectedCards = null;
        if (savedInstanceState != null) {
            previouslySelectedCards = savedInstanceState.getStringArrayList("key.previously_selected_clips");
        }
        if (previouslySelectedCards != null) {
            adapter.setSelectedClipIds(new HashSet<>(previouslySelectedCards));
        }
    }

    @Override
    public void g() {
        super.g();
        liveViewController.startStream();
    }

    @Override
    public void B() {
        super.B();
        liveViewController.resumeStream();
    }

    @Override
    public void a_() {
        liveViewController.pauseStream();
        super.a_();
    }

    @Override
    public void c() {
        super.c();
        liveViewController.stopStream();
    }

    @Override
    public void k_() {
        // Dismisses any visible retry dialog and drops the reference so it is not kept past this
        // point.
        super.k_();
        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        adapter.setLandscape(isLandscape);
        recyclerView.setOverScrollMode(isLandscape ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        liveViewController.applyOverlayStyles(newConfig);
    }

    @Override
    public void g(boolean menuVisible) {
        super.g(menuVisible);
        if (liveViewController != null) {
            liveViewController.setForeground(menuVisible);
        }
    }

    @Override
    public boolean ao() {
        return y() && super.ao();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(SubscriptionDetailsChangedEvent event) {
        adapter.setSubscriptionActive(isSubscriptionActive());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZoomEvent(AudioMuteRequestEvent event) {
        if (y()) {
            zoomActive = event.isActive();
            updateTouchEnabled();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicrophoneHeldPressedEvent(MicrophoneHeldEvent event) {
        if (y()) {
            microphoneHeld = event.held;
            updateTouchEnabled();
        }
    }

    /**
     * Touch stays enabled only when neither flag is set. For example, zoomActive false with
     * microphoneHeld true gives false.
     */
    private void updateTouchEnabled() {
        boolean touchEnabled = !zoomActive && !microphoneHeld;
        recyclerView.setTouchEnabled(touchEnabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToLiveViewEvent(LiveViewAction event) {
        if (event.deviceSerial.equals(pieDevice.getDeviceSerial())) {
            recyclerView.a(0);
        }
    }

    private boolean isSubscriptionActive() {
        return subscriptionManager.hasActiveSubscription();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelSelectionModeEvent(CancelSelectionModeEvent event) {
        adapter.clearSelection();
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        if (selectedCount > 0) {
            if (actionMode == null) {
                startBulkSelectionMode();
            }
            actionMode.setTitle(getString(R.string.selected_clips_count, selectedCount));
        } else {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        }
    }

    private void startBulkSelectionMode() {
        // The mode's callback owns swipe state: swipe is off from creation until destruction.
        actionMode = o().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_bulk_delete, menu);
                itemSwipeCallback.setSwipeEnabled(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false leaves the inflated menu unchanged.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_select_all:
                        adapter.selectAll();
                        return true;
                    case R.id.menu_delete:
                        showBulkDeleteDialog();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs whenever the mode ends, whichever path finished it. The selection is
                // cleared and swipe is re-enabled in every case.
                actionMode = null;
                analytics.recordEvent("MainScreen", "VideoClipsBulkSelectionCanceled");
                adapter.clearSelection();
                itemSwipeCallback.setSwipeEnabled(true);
            }
        });
    }

    private void showBulkDeleteDialog() {
        // The count is read once and used both as the plural quantity and as the title's format
        // argument.
        int selectedCount = adapter.getSelectedCount();

        new AlertDialog.Builder(n())
            .a(p().getQuantityString(
                    R.plurals.bulk_delete_dialog_title, selectedCount, selectedCount))
            .a(R.string.bulk_delete_dialog_positive,
                    (dialog, which) -> {
                        // A copy is taken first, because finishing the action mode right after
                        // clears the adapter's selection.
                        deleteClips(new ArrayList<>(adapter.getSelectedClipIds()));
                        analytics.recordButtonPress("MainScreen", "VideoClipsBulkDeleteButton");
                        if (actionMode != null) {
                            actionMode.finish();
                        }
            })
            .b(android.R.string.cancel, null)
            .c(R.string.bulk_delete_learn_more, (dialog, which) -> LearnMoreOpener.openLearnMorePage(n()))
        .b().show();
    }

    private void deleteClips(List<String> clipIds) {
        // An empty selection sends no request and never signals a start without a matching finish.
        if (clipIds.isEmpty()) {
            Logger.warn(logTag, "List of clips to delete is empty, ignoring");
            return;
        }

        notifyDeleteStarted();

        // The partition size is 50, and each batch becomes its own bulkDeleteClips request.
        final List<List<String>> batches = ListPartitioner.partition(clipIds, 50);
        for (final List<String> batch : batches) {
            cloudDriveClient.bulkDeleteClips(batch,
                    new ResponseCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // A successful batch is removed from the shared list, and finishing is
                            // reported only when the last batch succeeds and the list is empty.
                            batches.remove(batch);
                            clipStore.removeClips(batch);
                            if (batches.isEmpty()) {
                                notifyDeleteFinished();
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            // A failure reports the finish at once. The retry dialog then gets the
                            // complete clipIds list of this call.
                            notifyDeleteFinished();
                            showDeleteRetryDialog(clipIds);
                        }
                    });
        }
    }

    private void showDeleteRetryDialog(List<String> clipIds) {
        // Skipped when w() is false or a retry dialog is already showing, so several failing
        // batches open at most one dialog.
        if (!w() || (retryDialog != null && retryDialog.isShowing())) {
            return;
        }

        retryDialog = new AlertDialog.Builder(o())
                .a(R.string.failed_to_bulk_delete_clips_title)
                .b(R.string.failed_to_bulk_delete_clips_message)
                .a(R.string.retry, (dialog, which) -> {
                    deleteClips(clipIds);
                    analytics.recordButtonPress("MainScreen", "VideoClipsBulkDeleteRetryButton");
                })
                .b(android.R.string.cancel,
                        (dialog, which) -> analytics.recordButtonPress("MainScreen", "VideoClipsBulkDeleteRetryCancelButton"))
                .setOnDismissListener((DialogInterface.OnDismissListener) dialog -> retryDialog = null)
                .b();
        retryDialog.show();
    }

    /**
     * Null-safe because f() clears the listener.
     */
    private void notifyDeleteStarted() {
        if (bulkSelectionListener != null) {
            bulkSelectionListener.onBulkDeleteStarted();
        }
    }

    private void notifyDeleteFinished() {
        if (bulkSelectionListener != null) {
            bulkSelectionListener.onBulkDeleteFinished();
        }
    }
}
