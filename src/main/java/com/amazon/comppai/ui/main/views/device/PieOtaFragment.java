/*
 * Shows over-the-air update progress for one device and decides whether to show an error, a
 * timeout dialog or nothing. State comes from PieDeviceSyncManager when the view is created and on
 * each resume, and from TimedDevice events on the event bus while the fragment is started. Each
 * state goes to the binding view model and then to updateState. updateState posts pollRunnable on
 * a Handler at uptime deadlines built from the state's timestamps and the sync manager's
 * intervals, so the state is read again when a failure backoff or the OTA polling window ends.
 */
package com.amazon.comppai.ui.main.views.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.TimedDevice;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.help.views.activitites.ContactCSActivity;
import com.amazon.comppai.ui.main.viewmodel.PieOtaViewModel;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PieOtaFragment extends BindingFragment {
  private String logTag;
  
  /**
   * Read once at construction from a resource flag; it decides whether error taps open feedback or
   * customer support.
   */
  private boolean feedbackEnabled;
  
  PieDeviceSyncManager pieDeviceManager;
  
  EventBus eventBus;
  
  private PieDevice pieDevice;
  
  private PieOtaViewModel otaViewModel;
  
  private AlertDialog timeoutDialog;
  
  private Handler handler;
  
  /**
   * Posted by updateState and may fire after the view is gone, so it does nothing once the
   * fragment has no context.
   */
  private final Runnable pollRunnable = new Runnable() {
      public void run() {
        if (PieOtaFragment.this.getContext() != null)
          PieOtaFragment.this.refreshOtaState(); 
      }
    };
  
  public PieOtaFragment() {
    // Starts empty; onCreate appends "_" and the last three characters of the serial.
    this.logTag = "";
    this.feedbackEnabled = ResourceUtils.getBoolean(R.bool.show_feedback_option);
  }
  
  public static PieOtaFragment newInstance(PieDevice pieDevice) {
    PieOtaFragment pieOtaFragment = new PieOtaFragment();
    Bundle b = new Bundle();
    b.putParcelable("arg_device", pieDevice);
    pieOtaFragment.setArguments(b);
    return pieOtaFragment;
  }
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection happens in onCreate, so pieDeviceManager and eventBus are ready before
    // onCreateView and onStart use them.
    ComppaiApplication.getInstance().getAppComponent().inject(this);
    this.handler = new Handler();
    this.pieDevice = new PieDevice((PieDevice)getArguments().getParcelable("arg_device"));
    String serial = this.pieDevice.getSerialNumber();
    // For example, serial "ABC123456" makes logTag "_456". A serial shorter than three characters
    // throws StringIndexOutOfBoundsException.
    this.logTag += "_" + serial.substring(serial.length() - 3);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TimedDevice otaState = this.pieDeviceManager.getOtaState(this.pieDevice.getIdentifier());
    // If no state is stored for this device, one is built from the device's own state so the
    // screen still has something to bind.
    if (otaState == null) {
      LogUtils.logError(this.logTag, "Couldn't find device OTA progress event (due to concurrency issues probably), using PieDevice's state for now");
      otaState = new TimedDevice(this.pieDevice.getIdentifier());
      otaState.info = this.pieDevice.getPieDeviceState();
    } 
    this.otaViewModel = new PieOtaViewModel(otaState);
    View view = inflateBinding(inflater, container, R.layout.fragment_pie_ota, this.otaViewModel);
    view.findViewById(R.id.error_message).setOnClickListener(v -> showFeedbackOrContact());
    // Runs the same path a bus event would, so polling is scheduled or the timeout dialog is shown
    // immediately, even before registration in onStart.
    onOTAProgressEvent(otaState);
    return view;
  }
  
  public void onStart() {
    super.onStart();
    this.eventBus.register(this);
  }
  
  public void onStop() {
    super.onStop();
    // The dialog is dismissed on stop and its field reset, so updateState can build a new one
    // after the next start.
    dismissTimeoutDialog();
    this.eventBus.unregister(this);
  }
  
  public void onResume() {
    super.onResume();
    // Reads the stored state again on each resume, which picks up changes that happened while the
    // fragment was unregistered.
    refreshOtaState();
  }
  
  private void refreshOtaState() {
    TimedDevice otaState = this.pieDeviceManager.getOtaState(this.pieDevice.getIdentifier());
    if (otaState != null) {
      this.otaViewModel.setOtaState(otaState);
      updateState(otaState);
    } 
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOTAProgressEvent(TimedDevice timedDeviceInfo) {
    // Events for other devices are ignored. A matching event also updates the local device's
    // state.
    if (timedDeviceInfo.device.equals(this.pieDevice.getIdentifier())) {
      this.pieDevice.setPieDeviceState(timedDeviceInfo.info);
      this.otaViewModel.setOtaState(timedDeviceInfo);
      updateState(timedDeviceInfo);
    } 
  }
  
  private void updateState(TimedDevice otaState) {
    // The order matters: failure backoff first, then timeout, then the plain OTA state. A
    // timed-out OTA state therefore shows the dialog instead of being rescheduled, and any other
    // state dismisses it.
    if (isInFailureState(otaState)) {
      this.handler.removeCallbacks(this.pollRunnable);
      // postAtTime uses the uptimeMillis clock, the same clock the checks below use. For example,
      // lastAttemptTime 10000 with a 30000 backoff refreshes at uptime 40000. Removing the
      // callback first keeps a single pending poll.
      this.handler.postAtTime(this.pollRunnable, otaState.lastAttemptTime + PieDeviceSyncManager.backoffSyncIntervalMs);
      logDebug("device is in failure state, waiting until failure timeout before displaying error screen");
    } else if (isPollingTimedOut(otaState)) {
      // Only one dialog is built. After the user closes it the field stays set, so it does not
      // show again until onStop or a non-OTA state clears it. The positive button has no listener
      // and only closes the dialog.
      if (this.timeoutDialog == null) {
        logDebug("device polling timed out, displaying timeout dialog");
        this
          .timeoutDialog = (new AlertDialog.Builder(getContext())).setTitle(R.string.pie_ota_timeout_dialog_title).setMessage(R.string.pie_ota_timeout_dialog_message).setPositiveButton(R.string.pie_ota_timeout_dialog_positive_button, null).setNegativeButton(R.string.pie_ota_timeout_dialog_negative_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  PieOtaFragment.this.showFeedbackOrContact();
                }
              }).create();
        this.timeoutDialog.show();
      } 
    } else if (isInOtaState(otaState)) {
      logDebug("device is in OTA state, waiting for updates or timeout");
      this.handler.removeCallbacks(this.pollRunnable);
      // Schedules a refresh for the moment isPollingTimedOut turns true, so the timeout dialog
      // appears even if no event arrives.
      this.handler.postAtTime(this.pollRunnable, otaState.createdAt + PieDeviceSyncManager.regularSyncIntervalMs);
    } else {
      dismissTimeoutDialog();
    } 
  }
  
  private boolean isInFailureState(TimedDevice otaState) {
    // True only for state value 2 with a recorded attempt time above 0, and only while uptime is
    // before lastAttemptTime plus the backoff interval. Once that time passes, the state falls
    // through to the later checks.
    return (otaState.info.getCurrentState() == 2 && otaState.lastAttemptTime > 0L && 
      SystemClock.uptimeMillis() < otaState.lastAttemptTime + PieDeviceSyncManager.backoffSyncIntervalMs);
  }
  
  private void logDebug(String s) {
    LogUtils.logDebug(this.logTag, String.format(Locale.US, "", new Object[] {
            LogUtils.scrubSuffix(this.pieDevice.getSerialNumber()), s }));
  }
  
  private boolean isPollingTimedOut(TimedDevice otaState) {
    // Timed out means the state is still 1 at or after createdAt plus the regular sync interval.
    return (isInOtaState(otaState) && SystemClock.uptimeMillis() >= otaState.createdAt + PieDeviceSyncManager.regularSyncIntervalMs);
  }
  
  private boolean isInOtaState(TimedDevice otaState) {
    return (otaState.info.getCurrentState() == 1);
  }
  
  private void showFeedbackOrContact() {
    if (this.feedbackEnabled) {
      // The 0 is Toast.LENGTH_SHORT. A feedback screen for this device is then opened; when
      // feedback is off, customer support is opened instead.
      Toast.makeText(getContext(), "Please use submit feedback during trials", 0).show();
      startActivity(FeedbackActivity.createIntentForDevice(this.pieDevice.getIdentifier()));
    } else {
      ContactCSActivity.start(getContext());
    } 
  }
  
  private void dismissTimeoutDialog() {
    if (this.timeoutDialog != null) {
      this.timeoutDialog.dismiss();
      this.timeoutDialog = null;
    } 
  }
}
