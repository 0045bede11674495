/*
 * Base for settings fragments that each serve one device. A subclass supplies the content view and
 * a DeviceSettingsViewModel controller. This class keeps the controller fed with a PieDevice built
 * from the PieDeviceStorage entry named by the identifier in the arguments. It registers with the
 * EventBus in onCreateView, and again in onStart if needed. It unregisters in onStop,
 * onSaveInstanceState and on a load failure. The device is reloaded on resume and on every
 * PieDeviceStorage.Sentinel event. Progress is published as show and hide LabeledFlag events, and
 * the last state is remembered so it can be posted again on resume.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.events.LabeledFlag;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract class for a settings fragment page for an individual Pie.
 */
public abstract class AbstractCameraSettingsFragment extends BindingFragment {

  /**
   * The same two instances are posted on every call; they differ only in their constructor
   * argument.
   */
  private static final LabeledFlag showProgressEvent = new LabeledFlag();
  private static final LabeledFlag hideProgressEvent = new LabeledFlag(false);

  /**
   * Set from outside before use. onCreateView calls eventBus.register, so injection has to happen
   * before the view is created.
   */
  EventBus eventBus;
  PieFsClient pieFrontService;
  PieDeviceStorage pieDeviceStorage;
  MetricsRecorder metrics;
  CameraSettingsMetrics settingsEventLogger;

  /**
   * Records the last show or hide call, so postProgressState can repeat it after a pause.
   */
  private boolean progressShown = false;
  /** PieFsClient answers some requests on a background thread; their view work is posted here. */
  protected final Handler mainThread = new Handler(Looper.getMainLooper());

  public abstract String getTitle();

  public abstract boolean hasSubMenu();

  protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  protected abstract DeviceSettingsViewModel getController();

  /**
   * Registers the fragment with the event bus before creating the content view.
   */
  @Override
  public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
    // Registering here lets handlers receive events while the view is built. onStart checks
    // isRegistered first because EventBus throws if the same subscriber registers twice.
    eventBus.register(this);
    return createContentView(layoutInflater, viewGroup, bundle);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The progress state is posted again first. The device is then reloaded, so the controller
    // does not keep the copy it held before the pause.
    postProgressState();
    try {
      getController().setDevice(getPieDeviceFromArguments());
    } catch (PieDeviceStorage.PieDeviceNotFoundException pieDeviceNotFoundException) {
      onDeviceLoadFailed(pieDeviceNotFoundException);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    unregisterFromEventBus();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Posts a hide event when the view goes away, so a progress indicator shown by this fragment
    // is cleared.
    hideProgress();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Unregistering here keeps bus handlers from touching the fragment after its state has been
    // saved. onStart registers it again when the fragment returns.
    unregisterFromEventBus();
  }

  protected void unregisterFromEventBus() {
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
  }

  /**
   * Replaces any existing arguments with a bundle holding only the identifier, under the key that
   * getPieDeviceFromArguments reads.
   */
  public void setDeviceIdentifier(final DeviceIdentifier deviceIdentifier) {
    final Bundle bundle = new Bundle();
    bundle.putParcelable("arg.device_identifier", deviceIdentifier);
    setArguments(bundle);
  }

  /**
   * Returns the controller's device. That is the PieDevice set on the last resume or storage
   * change, not a new lookup in storage.
   */
  public PieDevice getPieDevice() {
    return getController().getDevice();
  }

  /**
   * A null result from storage becomes a PieDeviceNotFoundException. A found device is returned as
   * a new PieDevice built from the stored one.
   */
  protected PieDevice getPieDeviceFromArguments() throws PieDeviceStorage.PieDeviceNotFoundException {
    final DeviceIdentifier identifier = getArguments().getParcelable("arg.device_identifier");
    final PieDevice retrievedPie = pieDeviceStorage.getDeviceById(identifier);

    if (retrievedPie == null) {
      throw new PieDeviceStorage.PieDeviceNotFoundException("Unable to find specified pie device in device storage");
    }

    return new PieDevice(retrievedPie);
  }

  /**
   * Unregisters first, so later storage events do not run this path again. The toast uses the
   * application context, and the activity is finished only if it exists and is not already
   * finishing.
   */
  protected void onDeviceLoadFailed(final Exception e) {
    LogUtils.logException("AbstractCameraSettingsFragment", "Could not get Pie Device from local storage", e);
    unregisterFromEventBus();
    if (getActivity() != null && !getActivity().isFinishing()) {
      Toast.makeText(ComppaiApplication.getInstance(),
          getString(R.string.settings_camera_has_been_removed, new Object[]{}),
          Toast.LENGTH_SHORT).show();
      getActivity().finish();
    }
  }

  /**
   * Enables the given view and passes each flag to the controller.
   *
   * @param layoutId id of the view to enable
   * @param flags    flags passed to the controller
   */
  protected void refreshViewState(final int layoutId, final int... flags) {
    if (isAdded()) {
      final View itemView = getActivity().findViewById(layoutId);
      if (itemView == null) {
        throw new IllegalArgumentException("refreshViewState: Could not find specified view in the layout xml");
      }
      itemView.setEnabled(true);

      for (final int flag : flags) {
        getController().notifyPropertyChanged(flag);
      }
    }
  }

  protected void showProgress() {
    eventBus.post(showProgressEvent);
    progressShown = true;
  }

  protected void hideProgress() {
    eventBus.post(hideProgressEvent);
    progressShown = false;
  }

  /**
   * Example: after showProgress, a pause followed by a resume posts showProgressEvent again, and
   * progressShown stays true.
   */
  protected void postProgressState() {
    eventBus.post(progressShown ? showProgressEvent : hideProgressEvent);
  }

  /**
   * Runs on the main thread. It is skipped once the activity is gone or finishing; otherwise it
   * reloads the device exactly as onResume does.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPieDevicesChangedEvent(final PieDeviceStorage.Sentinel o) {
    if (getActivity() != null && !getActivity().isFinishing()) {
      try {
        getController().setDevice(getPieDeviceFromArguments());
      } catch (PieDeviceStorage.PieDeviceNotFoundException pieDeviceNotFoundException) {
        onDeviceLoadFailed(pieDeviceNotFoundException);
      }
    }
  }
}
