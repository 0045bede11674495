/*
 * Shows OTA update progress for one device and decides what to present from each progress event.
 * Events come from the bus subscriber, from the first lookup when the view is built, and from
 * direct lookups in the device manager; each one updates the view model and then goes through
 * updateScreen. For a waiting state, updateScreen uses a Handler to schedule a refresh at the
 * failure or OTA deadline, so the screen is re-evaluated even if no new event arrives. The device
 * read in a(Bundle) must exist before the view is built, because every lookup uses its id.
 */
package com.amazon.comppai.ui.main.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.OtaProgressEvent;
import com.amazon.comppai.piedevices.PieDeviceManager;
import com.amazon.comppai.piedevices.models.PieDevice;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.help.views.activitites.ContactCSActivity;
import com.amazon.comppai.ui.main.viewmodels.PieOtaViewModel;
import com.amazon.comppai.utils.Logger;
import com.amazon.comppai.utils.ResourceStrings;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for displaying device's OTA progress.
 */
public class PieOTAFragment extends BaseFragment {

  /**
   * Queried by device id for the latest progress event. It is never assigned in this class, so it
   * must be set before the view is built.
   */
  PieDeviceManager pieDeviceManager;
  private final boolean showFeedbackOption = ResourceStrings.getBoolean(R.bool.show_feedback_option);

  /**
   * Posted on the handler for a failure or OTA deadline; it refreshes only while n() returns
   * non-null.
   */
  private final Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      if (n() != null) {
        refreshProgress();
      }
    }
  };

  private String logTag = "PieOTAFragment";

  private PieDevice device;
  private PieOtaViewModel viewModel;
  private Handler handler;
  EventBus eventBus;
  private AlertDialog timeoutDialog;

  public static PieOTAFragment newInstance(PieDevice device) {
    Bundle args = new Bundle();
    args.putParcelable("arg_device", device);
    PieOTAFragment fragment = new PieOTAFragment();
    fragment.g(args);
    return fragment;
  }

  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);

    ComppaiApplication.getInstance().getAppComponent().inject(this);

    handler = new Handler();

    device = new PieDevice((PieDevice) k().getParcelable("arg_device"));
    // Example: a name of "Kitchen" gives the tag "PieOTAFragment_hen".
    String cameraName = device.getName();
    // Uses the whole device name if it is shorter than three characters.
    logTag += "_" + cameraName.substring(Math.max(0, cameraName.length() - 3));
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Create view model
    OtaProgressEvent status = pieDeviceManager.getOtaProgressEvent(device.getId());
    if (status == null) {
      // Fall back to the state stored on the device
      Logger.d(logTag, "Couldn't find device OTA progress event (due to concurrency issues probably), using PieDevice's state for now");
      // The fallback event carries the fragment's own device id, so it passes the id check in
      // onOTAProgressEvent.
      status = new OtaProgressEvent(device.getId());
      status.otaState = device.getOtaState();
    }
    viewModel = new PieOtaViewModel(status);

    View v = inflateBinding(inflater, container, R.layout.fragment_pie_ota, viewModel);
    ButterKnife.bind(PieOTAFragment.this, v);

    // Applying the starting status before eventBus.a(this) fills the view model and may already
    // schedule a refresh or show the timeout dialog.
    onOTAProgressEvent(status);

    eventBus.a(this);
    return v;
  }

  @Override
  public void h() {
    super.h();
    dismissTimeoutDialog();
    eventBus.c(this);
  }

  @Override
  public void g() {
    super.g();

    refreshProgress();
  }

  @OnClick(R.id.error_message)
  public void onContactSupportClicked() {
    openSupport();
  }

  /**
   * Forces a refresh of the progress now
   */
  private void refreshProgress() {
    // When the manager has no event, nothing changes and no new refresh is scheduled. Unlike
    // onOTAProgressEvent, this leaves the device's OTA state as it is.
    OtaProgressEvent event = pieDeviceManager.getOtaProgressEvent(device.getId());
    if (event != null) {
      viewModel.update(event);
      updateScreen(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOTAProgressEvent(OtaProgressEvent event) {
    if (event.deviceId.equals(device.getId())) {
      device.setOtaState(event.otaState);
      viewModel.update(event);
      updateScreen(event);
    }
  }

  /**
   * The order of the branches matters. A timed-out event also passes isOtaInProgress, so testing
   * isTimedOut first keeps it from being scheduled again for a deadline that has already passed.
   * postAtTime takes uptime milliseconds, so failedAt and otaStartedAt must be uptime values.
   */
  private void updateScreen(OtaProgressEvent event) {
    if (isFailureState(event)) {
      // Delay the error screen until the failure timeout has passed
      handler.removeCallbacks(refreshRunnable);
      handler.postAtTime(refreshRunnable, event.failedAt + PieDeviceManager.FAILURE_TIMEOUT_MS);
      logStatus("device is in failure state, waiting until failure timeout before displaying error screen");

    } else if (isTimedOut(event)) {
      // The dialog is built once. The field stays set until dismissTimeoutDialog clears it, so
      // repeated timed-out events don't stack dialogs.
      if (timeoutDialog == null) {
        logStatus("device polling timed out, displaying timeout dialog");
        timeoutDialog = new AlertDialog.Builder(n())
                .a(R.string.pie_ota_timeout_dialog_title)
                .b(R.string.pie_ota_timeout_dialog_message)
                .a(R.string.pie_ota_timeout_dialog_positive_button, null)
                .b(R.string.pie_ota_timeout_dialog_negative_button, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    openSupport();
                  }
                })
                .b();
        timeoutDialog.show();
      }

    } else if (isOtaInProgress(event)) {
      // Re-check once the OTA timeout is reached
      logStatus("device is in OTA state, waiting for updates or timeout");
      handler.removeCallbacks(refreshRunnable);
      handler.postAtTime(refreshRunnable, event.otaStartedAt + PieDeviceManager.OTA_TIMEOUT_MS);

    } else {
      // Any other status code, or a failure whose window has passed, closes a timeout dialog that
      // is still open.
      dismissTimeoutDialog();
    }
  }

  private boolean isFailureState(OtaProgressEvent event) {
    // A failedAt of 0 or less never counts here, so that event skips the waiting branch.
    if (event.otaState.getStatusCode() == 2 && event.failedAt > 0L) {
      if (SystemClock.uptimeMillis() < event.failedAt + PieDeviceManager.FAILURE_TIMEOUT_MS) {
        return true;
      }
    }
    return false;
  }

  private void logStatus(String message) {
    Logger.log(logTag, String.format(Locale.US, "%s | %s", Logger.redact(device.getName()), message));
  }

  private boolean isTimedOut(OtaProgressEvent event) {
    // The boundary counts as timed out. At uptime exactly otaStartedAt + OTA_TIMEOUT_MS, the
    // refresh posted for that moment reaches the dialog branch.
    return isOtaInProgress(event)
            && SystemClock.uptimeMillis() >= event.otaStartedAt + PieDeviceManager.OTA_TIMEOUT_MS;
  }

  private boolean isOtaInProgress(OtaProgressEvent event) {
    return event.otaState.getStatusCode() == 1;
  }

  /**
   * Open support activity or feedback activity depending on active features
   */
  private void openSupport() {
    // Both the error_message click and the timeout dialog's negative button lead here.
    if (showFeedbackOption) {
      Toast.makeText(n(), "Please use submit feedback during trials", Toast.LENGTH_SHORT).show();
      a(FeedbackActivity.createIntent(device.getId()));
    } else {
      ContactCSActivity.start(n());
    }
  }

  private void dismissTimeoutDialog() {
    if (timeoutDialog != null) {
      timeoutDialog.dismiss();
      timeoutDialog = null;
    }
  }

}
