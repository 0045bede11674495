/*
 * Base activity for a setup flow made of steps. Subclasses supply the stepper, the error manager
 * and the way a step is shown; this class handles navigation, errors and setup metrics around
 * them. The back button and unresolved-step events move the stepper back and show its fragment, or
 * finish the activity when there is no earlier step, while completed-step events go to showStep.
 * Errors from bus events, network changes and resume checks all pass through showErrorWithMessage
 * and clearError. A metrics session starts on a fresh launch and is ended here only when the user
 * confirms quitting.
 */
package com.amazon.comppai.ui.oobe.views.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;

import com.amazon.comppai.R;
import com.amazon.comppai.events.ErrorEvent;
import com.amazon.comppai.events.HideErrorEvent;
import com.amazon.comppai.events.NetworkStateEvent;
import com.amazon.comppai.events.NextStepEvent;
import com.amazon.comppai.events.StepUnresolvedEvent;
import com.amazon.comppai.networking.whisperjoin.helpers.WhisperJoinHelper;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.errors.ErrorManager;
import com.amazon.comppai.ui.errors.ErrorType;
import com.amazon.comppai.ui.oobe.MetricsRecorder;
import com.amazon.comppai.ui.oobe.OobeStepper;
import com.amazon.comppai.utils.Logger;
import com.amazon.comppai.utils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

/**
 * T is the step type held by the stepper and carried by NextStepEvent.
 */
public abstract class AbstractOOBEActivity<T> extends BaseActivity {

  @Bind(R.id.toolbar)
  Toolbar toolbar;

  @Bind(R.id.toolbar_title)
  TextView toolbarTitle;

  /**
   * Records setup metrics. The session started in onCreate is ended in this class only by the quit
   * dialog's positive button.
   */
  @Inject
  MetricsRecorder oobeController;

  /**
   * Kept so that the Bluetooth dialog is not shown twice, and so that it can be dismissed in
   * onDestroy.
   */
  private AlertDialog bluetoothDialog;

  protected abstract OobeStepper<T> getFlow();
  protected abstract ErrorManager getErrorManager();
  /**
   * Called with the step from a NextStepEvent, and with null when clearError removes the last
   * error on screen.
   */
  protected abstract void showStep(T step);

  @Override
  protected boolean shouldRegisterEventBus() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Start only on a fresh launch, not when restored from saved state
    if (savedInstanceState == null) {
      oobeController.startSession();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checked again on every resume, so the connection error matches the state at that moment.
    if (!NetworkUtils.isConnected()) {
      showError(ErrorType.INTERNET_CONNECTION_ERROR);
    } else {
      clearError(ErrorType.INTERNET_CONNECTION_ERROR);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    dismissBluetoothDialog();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      default:
        return super.onOptionsItemSelected(item);

      // The toolbar's home button asks before quitting instead of going back one step.
      case android.R.id.home:
        showQuitDialog();
        return true;
    }
  }

  /**
   * Asks the user if they are really sure they want to quit setup, and if so stops the setup process
   */
  private void showQuitDialog() {
    new AlertDialog.Builder(this)
        .a(R.string.oobe_quit_setup_dialog_title)
        .b(R.string.oobe_quit_setup_dialog_message)
        .a(R.string.oobe_quit_setup_dialog_positive, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            oobeController.recordEvent("OobeExitSetupButton");
            oobeController.endSession();
            finish();
          }
        })
        .b(android.R.string.cancel, null)
        .b()
        .show();
  }

  /**
   * Handles systems back button event
   */
  @Override
  public void onBackPressed() {
    oobeController.recordEvent("OobeBackButton");
    // Despite its name, getCurrentFragment moves the stepper back one step; null means there was
    // no earlier step.
    final BaseFragment nextFragment = getCurrentFragment();

    if (nextFragment != null) {
      showFragment(nextFragment);
    } else {
      // Attempted to back past first Fragment. Close the activity.
      finish();
    }
  }

  /**
   * Switches OOBE view to given fragment
   */
  protected void showFragment(Fragment fragment) {
    if (getErrorManager().isShowingError()) {
      getErrorManager().dismissAll();
    }
    if (toolbarTitle != null) {
      // After getCurrentFragment or moveToStep the stepper has already moved, so this title
      // belongs to the step being shown.
      toolbarTitle.setText(getFlow().getTitle());
    }
    f().a().a(R.anim.fade_in, R.anim.fade_out).b(R.id.oobe_layout_root, fragment).d();
  }

  /**
   * Gets the current Fragment from the flow
   * @return Current fragment
   */
  protected BaseFragment getCurrentFragment() {
    final OobeStepper<T> flow = getFlow();
    // The previous step is read before flow.back() changes it. The logged target is the new
    // current step, or CANCELED when back returns null.
    final T previousStep = flow.getCurrentStep();
    final BaseFragment nextFragment = flow.back();
    final T nextStep = (nextFragment != null) ? flow.getCurrentStep() : null;
    Logger.logStepTransition(previousStep != null ? previousStep.toString() : "N/A", nextStep != null ? nextStep.toString() : "CANCELED");
    return nextFragment;
  }

  /**
   * Changes the OOBE flow to the step provided and gets the current fragment
   * @param step The step to move to
   * @return Current fragment
   */
  protected BaseFragment moveToStep(T step) {
    final OobeStepper<T> flow = getFlow();
    final T previousStep = flow.getCurrentStep();
    final BaseFragment nextFragment = flow.moveTo(step);
    // Works like getCurrentFragment, but forward: a null fragment is logged as COMPLETED, and the
    // caller decides what follows.
    final T nextStep = (nextFragment != null) ? flow.getCurrentStep() : null;
    Logger.logStepTransition(previousStep != null ? previousStep.toString() : "N/A", nextStep != null ? nextStep.toString() : "COMPLETED");
    return nextFragment;
  }

  /**
   * Shows an error view with a default message for the given error type.
   */
  protected void showError(ErrorType type) {
    showErrorWithMessage(type, null);
  }

  /**
   * Shows an error view with the given message.
   */
  protected void showErrorWithMessage(ErrorType type, String message) {
    // The metric is recorded only when no error is already showing. Errors shown on top of an open
    // error view are displayed but not counted.
    if (!getErrorManager().isShowingError()) {
      oobeController.recordError(type);
    }
    getErrorManager().show(type, message);
  }

  /**
   * Show dialog to user with directions to enable Bluetooth.  Exit setup if they hit cancel.
   */
  protected void showBluetoothDisabledDialog() {
    // Don't show if the dialog is already visible
    if (bluetoothDialog == null || !bluetoothDialog.isShowing()) {
      // The dialog is replaced only when the old one is missing or hidden. Its cancel button
      // finishes the activity, so refusing Bluetooth leaves setup.
      bluetoothDialog = new AlertDialog.Builder(this)
          .a(false)
          .a(R.string.oobe_bluetooth_disabled_dialog_title)
          .b(R.string.oobe_bluetooth_disabled_dialog_message)
          .a(R.string.oobe_bluetooth_disabled_dialog_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              WhisperJoinHelper.requestEnableBluetooth(AbstractOOBEActivity.this);
            }
          })
          .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          })
          .b();
      bluetoothDialog.show();
    }
  }

  /**
   * Hide Bluetooth alert dialog
   */
  protected void dismissBluetoothDialog() {
    // Called from onDestroy, so the dialog closes together with the activity.
    if (bluetoothDialog != null) {
      bluetoothDialog.dismiss();
      bluetoothDialog = null;
    }
  }

  protected void clearError(ErrorType type) {
    ErrorManager errorManager = getErrorManager();
    // Nothing happens unless an error is showing. showStep(null) runs only when dismissing this
    // type leaves no error on screen; for example, clearing the connection error while another
    // error is still shown skips it.
    if (errorManager.isShowingError()) {
      errorManager.dismiss(type);
      if (!errorManager.isShowingError()) {
        showStep(null);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStepCompleted(NextStepEvent<T> event) {
    showStep(event.getStep());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStepUnresolved(StepUnresolvedEvent event) {
    // Steps back like the back button, but records no metric; null means there is no earlier step,
    // so the activity finishes.
    final BaseFragment currentFragment = getCurrentFragment();
    if (currentFragment == null) {
      finish();
    } else {
      showFragment(currentFragment);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShowError(ErrorEvent event) {
    showErrorWithMessage(event.getType(), event.getMessage());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHideError(HideErrorEvent event) {
    clearError(event.getType());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNetworkStateChange(NetworkStateEvent event) {
    // Same logic as the onResume check, so the connection error also follows network changes as
    // they happen.
    if (event.connected) {
      clearError(ErrorType.INTERNET_CONNECTION_ERROR);
    } else {
      showError(ErrorType.INTERNET_CONNECTION_ERROR);
    }
  }
}
