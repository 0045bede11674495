/*
 * Shows one device's screen: a RecyclerView whose adapter holds the live stream view and that
 * device's video clips, with swipe handling and multi-select deletion of clips. The device arrives
 * in the arguments. onCreateView injects dependencies and builds the views, onActivityCreated
 * binds the live stream and clip view models, and between onStart and onStop the fragment handles
 * event bus events for subscription, zoom, microphone, scrolling and selection. Selection flows
 * from the adapter's callback into an ActionMode whose delete item opens a confirmation dialog.
 * Deletion is sent to the cloud drive client in chunks of 50 while the host is suspended, with a
 * retry dialog on failure.
 */
package com.amazon.comppai.ui.main.views.device;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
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

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderLayoutManager;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.events.CancelSelectionModeEvent;
import com.amazon.comppai.events.Flag;
import com.amazon.comppai.events.ToggleState;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.livestream.ui.LiveStreamView;
import com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.common.views.lifecycle.Suspendable;
import com.amazon.comppai.ui.common.views.widgets.MainRecyclerView;
import com.amazon.comppai.ui.main.VideoClipSwipeCallback;
import com.amazon.comppai.ui.main.views.adapters.MainAdapter;
import com.amazon.comppai.ui.configuration.ConfigurationChangeListener;
import com.amazon.comppai.utils.DeviceSelector;
import com.amazon.comppai.utils.ListUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.videoclips.actions.DeviceIdentifierHolder;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.viewmodels.VideoClipListViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BindingFragment implements LiveStreamView.Callback, MainAdapter.SelectionListener {
  /**
   * Injected fields stay null until inject(this) runs in onCreateView. They are package-visible so
   * MainFragmentMembersInjector can assign them.
   */
  PieCloudDriveClient cloudDriveClient;
  
  EventBus eventBus;
  
  SubscriptionManager subscriptionManager;
  
  MetricsRecorder analytics;
  
  ViewModelProvider.Factory viewModelFactory;
  
  DatabaseClipCache videoClipRepository;
  
  LiveStreamMetrics liveStreamRepository;
  
  /**
   * Supplied by the host through ConfigurationChangeListener in onAttach. When non-null it
   * replaces the RecyclerView's own pool.
   */
  private RecyclerView.RecycledViewPool sharedViewPool;
  
  private MainRecyclerView recyclerView;
  
  private MainAdapter adapter;
  
  /**
   * Non-null only while the bulk-selection ActionMode is open. onDestroyActionMode and
   * onSelectionCountChanged reset it.
   */
  private ActionMode actionMode;
  
  private PieDevice pieDevice;
  
  private VideoClipSwipeCallback selectionHelper;
  
  private Suspendable suspendable;
  
  private LiveStreamView liveStreamView;
  
  /**
   * zoomActive and microphoneHeld together decide whether the list accepts touches; if either is
   * true, touch is off.
   */
  private boolean zoomActive;
  
  private boolean microphoneHeld;
  
  private AlertDialog deleteDialog;
  
  /**
   * Set when a rotation to landscape closes the selection ActionMode. onDestroyActionMode then
   * keeps the selection as it is, and a later return to portrait reopens the mode.
   */
  private boolean bulkDeleteCancelled;
  
  private String logTag;
  
  public MainFragment() {
    this.bulkDeleteCancelled = false;
  }
  
  /**
   * Packs the device under "extra.pie_device", the key onCreateView reads back. onCreateView
   * dereferences that argument with no null check, so the fragment must be built through this
   * method.
   */
  public static MainFragment newInstance(PieDevice pieDevice) {
    Bundle b = new Bundle();
    b.putParcelable("extra.pie_device", pieDevice);
    MainFragment recorderFragment = new MainFragment();
    recorderFragment.setArguments(b);
    return recorderFragment;
  }
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // Either cast throws ClassCastException if the host lacks that interface. The exception is
      // logged and rethrown, so the attach fails instead of leaving the fields unset.
      this.sharedViewPool = ((ConfigurationChangeListener)context).getRecycledViewPool();
      this.suspendable = (Suspendable)context;
    } catch (ClassCastException e) {
      LogUtils.logException(this.logTag, "Activity does not implement required interface", e);
      throw e;
    } 
  }
  
  public void onDetach() {
    super.onDetach();
    // Cleared so onDeleteStarted and onDeleteFinished skip suspend and resume once detached, since
    // delete callbacks can arrive after this.
    this.suspendable = null;
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main, container, false);
    // Injection happens here, not in onAttach, so injected fields are usable from this point on,
    // including in onActivityCreated and onStart.
    ComppaiApplication.getInstance().getAppComponent().inject(this);
    this.pieDevice = (PieDevice)getArguments().getParcelable("extra.pie_device");
    // Keeps the last three characters of the serial; for example "ABC123456" gives "_456". The
    // result tags logs and is handed to the adapter. A serial shorter than three characters throws
    // StringIndexOutOfBoundsException.
    String serialSuffix = "_" + this.pieDevice.getSerialNumber().substring(this.pieDevice.getSerialNumber().length() - 3);
    this.logTag = "MainFragment" + serialSuffix;
    this.liveStreamView = new LiveStreamView(this, this.pieDevice.getIdentifier(), this.liveStreamRepository, inflater, container);
    // An orientation value of 2 is Configuration.ORIENTATION_LANDSCAPE.
    boolean isLandscape = (getResources().getConfiguration()).orientation == 2;
    this.adapter = new MainAdapter(getContext(), isSubscribed(), isLandscape, this.liveStreamView.getView(), serialSuffix, this);
    this.recyclerView = (MainRecyclerView)view.findViewById(R.id.recycler_view);
    StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager(getContext());
    this.recyclerView.setLayoutManager(layoutManager);
    // Landscape uses OVER_SCROLL_NEVER (2) and portrait uses OVER_SCROLL_IF_CONTENT_SCROLLS (1);
    // onConfigurationChanged repeats the same mapping.
    this.recyclerView.setOverScrollMode(isLandscape ? 2 : 1);
    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setAdapter(this.adapter);
    if (this.sharedViewPool != null)
      this.recyclerView.setRecycledViewPool(this.sharedViewPool); 
    this.liveStreamView.setFullscreen(isLandscape);
    // The swipe callback is kept in a field so selection mode can turn swiping off and back on.
    this.selectionHelper = new VideoClipSwipeCallback(view, this.adapter);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this.selectionHelper);
    itemTouchHelper.attachToRecyclerView(this.recyclerView);
    return view;
  }
  
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Puts any saved selection into the adapter before the clip observer below is attached.
    restoreSelection(savedInstanceState);
    ViewModelProvider provider = ViewModelProviders.of(this, this.viewModelFactory);
    // Looked up under the device's identifier string as its key, so the instance is tied to this
    // device within this fragment's ViewModel store.
    LiveStreamViewModel liveStreamViewModel = provider.get(this.pieDevice.getIdentifierString(), LiveStreamViewModel.class);
    liveStreamViewModel.bindDevice(this.pieDevice, this);
    this.liveStreamView.observe(this, liveStreamViewModel);
    // Audio starts enabled only if the fragment is visible at this moment; setUserVisibleHint
    // changes it afterwards.
    this.liveStreamView.setAudioEnabled(isVisible());
    provider.get(VideoClipListViewModel.class)
      .loadClips(this.pieDevice.getSerialNumber()).observe(this, videoClips -> {
          LogUtils.logDebug(this.logTag, "finished loading " + videoClips.size() + " video clips");
          this.adapter.setClips(videoClips);
        });
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // The @Subscribe handlers below receive events only between this registration and the
    // unregister in onStop.
    this.eventBus.register(this);
  }
  
  @Override
  public void onStop() {
    super.onStop();
    this.eventBus.unregister(this);
  }
  
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (this.adapter != null)
      outState.putStringArrayList("key.previously_selected_clips", new ArrayList<>(this.adapter.getSelectedClips())); 
  }
  
  private void restoreSelection(Bundle savedInstanceState) {
    ArrayList<String> previouslySelectedClips = (savedInstanceState != null) ? 
      savedInstanceState.getStringArrayList("key.previously_selected_clips") : null;
    // A null bundle, or a bundle without the key, leaves the adapter's selection untouched.
    if (previouslySelectedClips != null)
      this.adapter.setSelectedClips(new HashSet<>(previouslySelectedClips)); 
  }
  
  public void onDestroyView() {
    super.onDestroyView();
    // Dismissing here keeps the retry dialog from outliving the view. The field is reset so
    // showRetryDialog can build a fresh one later.
    if (this.deleteDialog != null) {
      this.deleteDialog.dismiss();
      this.deleteDialog = null;
    } 
  }
  
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    boolean isLandscape = (newConfig.orientation == 2);
    this.adapter.setLandscape(isLandscape);
    this.recyclerView.setOverScrollMode(isLandscape ? 2 : 1);
    this.liveStreamView.setFullscreen(isLandscape);
    // Acts only when isReadyToShow is true. Turning to landscape with an open ActionMode sets
    // bulkDeleteCancelled before finish, so onDestroyActionMode keeps the selection. Turning back
    // to portrait with the flag set clears it and reopens selection mode over the same selected
    // clips.
    if (isReadyToShow())
      if (isLandscape && this.actionMode != null) {
        this.bulkDeleteCancelled = true;
        this.actionMode.finish();
      } else if (!isLandscape && this.bulkDeleteCancelled) {
        this.bulkDeleteCancelled = false;
        startSelectionMode();
      }  
  }
  
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The visibility hint can arrive before onCreateView, when the live stream view does not exist
    // yet.
    if (this.liveStreamView != null)
      this.liveStreamView.setAudioEnabled(isVisibleToUser); 
  }
  
  @Override
  public void onClose() {
    // Runs on the live stream view's close callback. Request code 0 links this microphone
    // permission request to onRequestPermissionsResult below.
    requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 0) {
      // Granted means the first result equals PackageManager.PERMISSION_GRANTED (0). An empty
      // permissions array counts as denied.
      boolean permissionGranted = (permissions.length >= 1 && grantResults[0] == 0);
      this.liveStreamView.onMicrophonePermissionResult(permissionGranted);
    } 
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSubscriptionDetailsChanged(SubscriptionTier details) {
    // Rechecks the plan through the manager instead of reading the event, so any tier event just
    // refreshes the adapter's subscribed flag.
    this.adapter.setSubscribed(isSubscribed());
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onZoomEvent(ToggleState toggleState) {
    // Ignored while the fragment is not visible, so only the fragment on screen tracks zoom. An
    // event missed while hidden leaves the previous value in place.
    if (isVisible()) {
      this.zoomActive = toggleState.getEnabled();
      updateTouchEnabled();
    } 
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMicrophoneHeldPressedEvent(Flag microphoneState) {
    if (isVisible()) {
      this.microphoneHeld = microphoneState.enabled;
      updateTouchEnabled();
    } 
  }
  
  private void updateTouchEnabled() {
    this.recyclerView.setTouchEnabled((!this.zoomActive && !this.microphoneHeld));
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onScrollToLiveViewEvent(DeviceIdentifierHolder event) {
    // Events for other devices are ignored; position 0 is the top of the list.
    if (event.deviceIdentifier.equals(this.pieDevice.getIdentifier()))
      this.recyclerView.scrollToPosition(0); 
  }
  
  private boolean isSubscribed() {
    // Any plan other than the basic one counts as subscribed.
    return !this.subscriptionManager.isBasicPlan();
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCancelSelectionModeEvent(CancelSelectionModeEvent cancelSelectionMode) {
    this.adapter.setSelectionMode(false);
  }
  
  @Override
  public void onSelectionCountChanged(int count) {
    // A positive count opens selection mode, or updates its title with the adapter's current
    // count. Zero clears bulkDeleteCancelled and closes the mode. finish also triggers
    // onDestroyActionMode, which nulls actionMode as well.
    if (count > 0) {
      if (this.actionMode == null) {
        startSelectionMode();
      } else {
        this.actionMode.setTitle(getString(R.string.selected_clips_count, new Object[] { Integer.valueOf(this.adapter.getSelectedCount()) }));
      } 
    } else {
      this.bulkDeleteCancelled = false;
      if (this.actionMode != null) {
        this.actionMode.finish();
        this.actionMode = null;
      } 
    } 
  }
  
  private void startSelectionMode() {
    this.actionMode = getActivity().startActionMode(new ActionMode.Callback() {
          // Records whether delete was tapped, so onDestroyActionMode leaves the adapter in
          // selection mode after a delete instead of clearing it.
          private boolean deleteRequested = false;
          
          public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.menu_bulk_delete, menu);
            actionMode.setTitle(MainFragment.this
                .getString(R.string.selected_clips_count, new Object[] { Integer.valueOf(adapter.getSelectedCount()) }));
            // Swiping is off while the mode is open and turns back on in onDestroyActionMode,
            // unless a rotation closed the mode.
            selectionHelper.setSwipeEnabled(false);
            this.deleteRequested = false;
            return true;
          }
          
          public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false means the menu is not changed after creation.
            return false;
          }
          
          public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            boolean handled = true;
            switch (item.getItemId()) {
              case R.id.menu_delete:
                this.deleteRequested = true;
                showBulkDeleteDialog();
                break;
              case R.id.menu_select_all:
                adapter.selectAll();
                break;
              default:
                handled = false;
                break;
            } 
            return handled;
          }
          
          public void onDestroyActionMode(ActionMode actionMode) {
            MainFragment.this.actionMode = null;
            // When a rotation closed the mode, the adapter and swipe state are left as they are,
            // so portrait can reopen the mode unchanged. Otherwise the cancel counter is recorded,
            // including after a delete, and selection mode stays on only if delete was requested.
            if (!bulkDeleteCancelled) {
              analytics.recordCounter("MainScreen", "VideoClipsBulkSelectionCanceled");
              adapter.setSelectionMode(this.deleteRequested);
              selectionHelper.setSwipeEnabled(true);
            } 
          }
        });
  }
  
  private void showBulkDeleteDialog() {
    // The count is read once here to pick the plural title; for example, 3 selected clips gives
    // the plural form for 3.
    int count = this.adapter.getSelectedCount();
    (new AlertDialog.Builder(getContext()))
      .setTitle(getResources().getQuantityString(R.plurals.bulk_delete_dialog_title, count, new Object[] { Integer.valueOf(count) }))
      .setPositiveButton(R.string.bulk_delete_dialog_positive, (dialog, which) -> {
          // Copies the selected identifiers into a new list before deleting, then closes the
          // ActionMode. The cancel button only dismisses the dialog.
          deleteClips(new ArrayList<>(this.adapter.getSelectedClips()));
          this.analytics.recordAndLogInfo("MainScreen", "VideoClipsBulkDeleteButton");
          if (this.actionMode != null)
            this.actionMode.finish(); 
        }).setNegativeButton(android.R.string.cancel, null)
      .setNeutralButton(R.string.bulk_delete_learn_more, (dialog, which) -> DeviceSelector.show(getContext())).create()
      .show();
  }
  
  private void deleteClips(List<String> clipsToDelete) {
    // An empty list only logs a warning, and suspend is never called, so no matching resume is
    // needed.
    if (clipsToDelete.isEmpty()) {
      LogUtils.logWarn(this.logTag, "List of clips to delete is empty, ignoring");
      return;
    } 
    onDeleteStarted();
    // Splits the list into runs of at most 50; for example, 120 identifiers become requests of 50,
    // 50 and 20, all sent without waiting for each other.
    final List<List<String>> chunks = ListUtils.partition(clipsToDelete, 50);
    for (List<String> chunk : chunks) {
      this.cloudDriveClient.deleteClips(chunk, new ResponseCallback<Void>() {
            public void onSuccess(Void response) {
              // Each success removes its chunk and drops those URLs from the local clip cache. The
              // host is resumed once the chunk list is empty, that is, after the last chunk
              // succeeds.
              chunks.remove(chunk);
              MainFragment.this.videoClipRepository.removeUrls(chunk);
              if (chunks.isEmpty())
                MainFragment.this.onDeleteFinished(); 
            }
            
            public void onFailure(Exception exception) {
              // A failing chunk resumes the host and offers a retry with the whole original list,
              // which also holds chunks that may already have succeeded.
              MainFragment.this.onDeleteFinished();
              MainFragment.this.showRetryDialog(clipsToDelete);
            }
          });
    } 
  }
  
  private void showRetryDialog(List<String> clipsToDelete) {
    // Skipped when the fragment is no longer added or a retry dialog is already showing, so
    // several failing chunks open a single dialog.
    if (isAdded() && (this.deleteDialog == null || !this.deleteDialog.isShowing())) {
      this.deleteDialog = (new AlertDialog.Builder(getActivity()))
        .setTitle(R.string.failed_to_bulk_delete_clips_title)
        .setMessage(R.string.failed_to_bulk_delete_clips_message)
        .setPositiveButton(R.string.retry, (dialog, which) -> {
            deleteClips(clipsToDelete);
            this.analytics.recordAndLogInfo("MainScreen", "VideoClipsBulkDeleteRetryButton");
          })
        .setNegativeButton(android.R.string.cancel, (dialog, which) -> this.analytics.recordAndLogInfo("MainScreen", "VideoClipsBulkDeleteRetryCancelButton"))
        .setOnDismissListener(dialog -> this.deleteDialog = null)
        .create();
      this.deleteDialog.show();
    } 
  }
  
  private void onDeleteStarted() {
    // suspendable is null after onDetach, so late delete callbacks skip suspend and resume.
    if (this.suspendable != null)
      this.suspendable.suspend(); 
  }
  
  private void onDeleteFinished() {
    if (this.suspendable != null)
      this.suspendable.resume(); 
  }
  
  @Override
  public boolean isReadyToShow() {
    // Adds a visibility requirement on top of the base class check.
    return (isVisible() && super.isReadyToShow());
  }
}
