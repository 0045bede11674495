/*
 * Notification settings page for one device. It binds a NotificationSettingsPresenter to the
 * layout and handles EventBus events for the frequency menu and for three toggles carried by
 * AudioFlag, DetectionFlag and SecondaryFlag. Each change follows the same pattern. First it sets
 * an override and a pending observable on the presenter, so the UI shows the new value at once. It
 * then sends a PieDeviceSettings update through pieFrontService. In the callback it clears the
 * override and writes the outcome into the device: the new value on success, the earlier one on
 * failure. Failures also post a SettingsUpdate on the bus. When the fragment is destroyed, all
 * values are uploaded together once more.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.NotificationFrequencyDialog;
import com.amazon.comppai.R;
import com.amazon.comppai.model.detection.AudioFlag;
import com.amazon.comppai.model.detection.DetectionFlag;
import com.amazon.comppai.model.detection.SecondaryFlag;
import com.amazon.comppai.model.detection.SettingsUpdate;
import com.amazon.comppai.model.detection.ViewHolder;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.PieDeviceSettings;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.NotificationSettingsPresenter;
import com.amazon.comppai.ui.settings.prefs.NotificationFrequency;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraSettingsNotificationsFragmentOld extends AbstractCameraSettingsFragment {

  /**
   * Created in onCreate from the device in the arguments. It stays null if that lookup throws.
   */
  private NotificationSettingsPresenter settingsViewModel;
  /**
   * Replaced in onCreate by a tag that includes the device identifier; every log call uses it.
   */
  private String tag = "CameraSettingsNotificationsFragmentOld";

  @Override
  protected DeviceSettingsViewModel getController() {
    return getSettingsViewModel();
  }

  /**
   * Only the identifier goes into the arguments; the device itself is looked up again from storage
   * each time it is needed.
   */
  public static CameraSettingsNotificationsFragmentOld newInstance(final DeviceIdentifier deviceIdentifier) {
    final CameraSettingsNotificationsFragmentOld fragment = new CameraSettingsNotificationsFragmentOld();
    fragment.setDeviceIdentifier(deviceIdentifier);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before getPieDeviceFromArguments, which reads pieDeviceStorage, and before
    // onCreateView, which registers on eventBus.
    ComppaiApplication.getInstance().getAppComponent().inject(this);
    try {
      settingsViewModel = new NotificationSettingsPresenter(getPieDeviceFromArguments());
    } catch (PieDeviceStorage.PieDeviceNotFoundException pieDeviceNotFoundException) {
      onDeviceLoadFailed(pieDeviceNotFoundException);
    }
    tag = LogUtils.tagWithDevice(tag, getPieDevice().getIdentifier());
  }

  @Override
  public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    return inflateBinding(inflater, container, R.layout.fragment_camera_settings_notifications_old, settingsViewModel);
  }

  @Override
  public void onResume() {
    // super.onResume has already loaded the current device into the presenter, so the frequency
    // row and the snackbar check below read fresh values.
    super.onResume();
    setupFrequencyItem();
    showNotificationsBlockedSnackbar();
  }

  @Override
  public String getTitle() {
    return ResourceUtils.getString(R.string.settings_item_notifications);
  }

  @Override
  public boolean hasSubMenu() {
    return false;
  }

  private void setupFrequencyItem() {
    // Enables the frequency row and notifies property 27. updateNotificationFrequency and
    // revertNotificationFrequency notify the same id.
    refreshViewState(R.id.notification_frequency_item, 27);
  }

  private void showNotificationsBlockedSnackbar() {
    // Shown only when the system blocks the app's notifications while the device itself still has
    // notifications on. The action opens the app's notification settings in the system.
    if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled() && getPieDevice().isNotificationsEnabled()) {
      LogUtils.logWarn(tag, "Notifications are blocked by the system");
      final Snackbar snackbar = Snackbar.make(getView(), R.string.notifications_blocked_message, Snackbar.LENGTH_LONG);
      snackbar.setAction(R.string.notifications_blocked_action, __ -> OSUtils.openAppNotificationSettings(getContext()));

      snackbar.show();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The upload is asynchronous, so its callback can run after the fragment is destroyed.
    saveNotificationSettings();
  }

  /**
   * Save notification settings and upload them to PieFS. On failure a toast is shown and the
   * settings are posted on the event bus.
   */
  private void saveNotificationSettings() {
    final long notificationFrequency = settingsViewModel.getTimeOnScreen();
    final boolean motionNotificationsEnabled = settingsViewModel.isEffectivePersonEnabled();
    final boolean humanNotificationsEnabled = settingsViewModel.isPersonNotificationOn();
    final boolean petNotificationsEnabled = settingsViewModel.isEffectivePetEnabled();

    final PieDeviceSettings settings = new PieDeviceSettings(getPieDevice().getIdentifier());
    settings.setNotificationFrequency(notificationFrequency);
    settings.setMotionDetectionClipEnabled(motionNotificationsEnabled);
    settings.setHumanDetectionClipEnabled(humanNotificationsEnabled);

    // Pet notifications are only sent when notifications are enabled.
    if (settingsViewModel.isNotificationsEnabled()) {
      settings.setPetDetectionClipEnabled(petNotificationsEnabled);
    }

    pieFrontService.updateAppSettings(settings, new ResponseCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        final String msg = String.format(Locale.US,
            "Updated notification settings on PieFS. MotionNotificationsEnabled: %s | HumanNotificationsEnabled: %s | PetNotificationsEnabled: %s | NotificationFrequency: %d",
            motionNotificationsEnabled, humanNotificationsEnabled, petNotificationsEnabled, notificationFrequency);
        LogUtils.logInfo(tag, msg);
      }

      @Override
      public void onFailure(Exception error) {
        LogUtils.logException(tag, "Failed to update notification settings on PieFS", error);
        Toast.makeText(ComppaiApplication.getInstance(), R.string.settings_failed_to_update_notification_settings, Toast.LENGTH_SHORT).show();
        // Hands the settings that failed to upload, and this callback, to whatever subscribes to
        // SettingsUpdate.
        eventBus.post(new SettingsUpdate(settings, this));
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShowNotificationFrequencySubMenu(final ViewHolder viewHolder) {
    final int currentFrequencyIndex = NotificationFrequency.getIndexForFrequency(getPieDevice().getNotificationInterval());
    final NotificationFrequencyDialog.FrequencySelectionListener frequencySelectionListener = new NotificationFrequencyDialog.FrequencySelectionListener() {
      @Override
      public void onFrequencySelected(final int selectedValue) {
        CameraSettingsNotificationsFragmentOld.this.onFrequencySelected(selectedValue);
      }
    };
    final NotificationFrequencyDialog dialogFactory = new NotificationFrequencyDialog();
    dialogFactory.showFrequencySubMenu(getContext(), currentFrequencyIndex, frequencySelectionListener).show();
  }

  /**
   * Maps the dialog index back to a frequency and stops if it equals the current interval. An
   * interval of -1 counts as off: leaving -1 records NotificationsToggledOn, and choosing -1
   * records NotificationsToggledOff. Every real change also records
   * NotificationFrequencyOptionButton. Example: going from 300 to -1 records
   * NotificationsToggledOff, then the button metric.
   */
  private void onFrequencySelected(final int selectedValue) {
    final long newFrequency = NotificationFrequency.getFrequencyForIndex(selectedValue);
    final long oldFrequency = getPieDevice().getNotificationInterval();

    if (oldFrequency != newFrequency) {
      if (oldFrequency == -1L) {
        metrics.recordAndLogInfo("NotificationsSettingsScreen", "NotificationsToggledOn");
      } else if (newFrequency == -1L) {
        metrics.recordAndLogInfo("NotificationsSettingsScreen", "NotificationsToggledOff");
      }
      metrics.recordAndLogInfo("NotificationsSettingsScreen", "NotificationFrequencyOptionButton");
      updateNotificationFrequency(newFrequency);
    }
  }

  private void updateNotificationFrequency(final long frequency) {
    settingsViewModel.frequencyObservable.set(true);
    final PieDevice device = getPieDevice();
    // Read before any change, so the failure path can restore it.
    final long lastFrequency = device.getNotificationInterval();

    // The override shows the chosen value right away, before the server answers. The
    // blocked-notifications check then runs against the device.
    settingsViewModel.setTimeOverride(frequency);
    settingsViewModel.notifyPropertyChanged(27);
    showNotificationsBlockedSnackbar();

    final PieDeviceSettings settings = new PieDeviceSettings(device.getIdentifier());
    settings.setNotificationFrequency(frequency);
    pieFrontService.updateAppSettings(settings, new ResponseCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        // The new frequency is written into the device before isNotificationsEnabled is read. The
        // enabled metric is recorded only when the change moves to or from -1. The frequency
        // metric is skipped when the new value is -1.
        revertNotificationFrequency(frequency);
        boolean formerNotificationsOff = lastFrequency == -1L;
        boolean notificationsTurnedOff = frequency == -1L;
        if (formerNotificationsOff || notificationsTurnedOff) {
          settingsEventLogger.recordNotificationsEnabled(device.isNotificationsEnabled());
        }
        if (frequency != -1L) {
          settingsEventLogger.recordNotificationFrequency(frequency);
        }
      }

      @Override
      public void onFailure(Exception error) {
        Toast.makeText(ComppaiApplication.getInstance(), R.string.settings_failed_update_notification_frequency, Toast.LENGTH_SHORT).show();
        // Restores the interval that was set before the selection.
        revertNotificationFrequency(lastFrequency);
        eventBus.post(new SettingsUpdate(settings, this));
      }
    });

    // Logged as soon as the request is sent, before its outcome is known.
    LogUtils.logInfo(tag, "UpdateNotificationsIntervalEvent: " +
        NotificationFrequency.getFrequencyDescription(frequency));
  }

  /**
   * Called on both outcomes: with the new value on success and the previous one on failure. It
   * clears the override and the pending flag, stores the interval in the device and re-enables the
   * row.
   */
  private void revertNotificationFrequency(long frequency) {
    settingsViewModel.setTimeOverride(null);
    settingsViewModel.frequencyObservable.set(false);
    getPieDevice().setNotificationInterval(frequency);
    refreshViewState(R.id.notification_frequency_item, 27);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateMotionNotificationsEnabledEvent(final AudioFlag audioFlag) {
    final PieDevice device = getPieDevice();
    final boolean isChangeToEnabled = audioFlag.enabled;

    settingsViewModel.setPersonEnabledOverride(isChangeToEnabled);

    // Only enabling triggers the blocked-notifications check.
    if (isChangeToEnabled) {
      showNotificationsBlockedSnackbar();
    }

    settingsViewModel.personObservable.set(true);

    final PieDeviceSettings settings = new PieDeviceSettings(device.getIdentifier());
    settings.setMotionDetectionClipEnabled(isChangeToEnabled);
    pieFrontService.updateAppSettings(settings, new ResponseCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        LogUtils.logDebug(tag, "successfully updated motion notifications setting to: " + isChangeToEnabled);
        settingsEventLogger.recordMotionNotificationsEnabled(isChangeToEnabled);
        revertMotionNotifications(isChangeToEnabled);
      }

      @Override
      public void onFailure(Exception error) {
        LogUtils.logError(tag, "failed to update motion notifications setting to: " + isChangeToEnabled);
        Toast.makeText(ComppaiApplication.getInstance(), R.string.settings_failed_to_update_motion_notification_settings, Toast.LENGTH_SHORT).show();
        revertMotionNotifications(!isChangeToEnabled);
        eventBus.post(new SettingsUpdate(settings, this));
      }
    });

    LogUtils.logInfo(tag, "UpdateMotionNotificationsEnabledEvent: " + isChangeToEnabled);
  }

  /**
   * Clears the person override and its pending flag, then writes the value into detection type 1
   * of the device.
   */
  private void revertMotionNotifications(boolean isChangeToEnabled) {
    settingsViewModel.setPersonEnabledOverride(null);
    settingsViewModel.personObservable.set(false);
    getPieDevice().setDetectionTypeNotificationsEnabled(1, isChangeToEnabled);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateHumanNotificationsEnabledEvent(final DetectionFlag param) {
    final PieDevice device = getPieDevice();
    final boolean isChangeToEnabled = param.enabled;

    settingsViewModel.setMotionEnabledOverride(isChangeToEnabled);

    if (isChangeToEnabled) {
      showNotificationsBlockedSnackbar();
    }

    settingsViewModel.motionObservable.set(true);

    final PieDeviceSettings settings = new PieDeviceSettings(device.getIdentifier());
    settings.setHumanDetectionClipEnabled(isChangeToEnabled);
    pieFrontService.updateAppSettings(settings, new ResponseCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        settingsEventLogger.recordHumanNotificationsEnabled(isChangeToEnabled);
        revertHumanNotifications(isChangeToEnabled);
      }

      @Override
      public void onFailure(Exception error) {
        Toast.makeText(ComppaiApplication.getInstance(), R.string.settings_failed_to_update_human_notification_settings, Toast.LENGTH_SHORT).show();
        revertHumanNotifications(!isChangeToEnabled);
        eventBus.post(new SettingsUpdate(settings, this));
      }
    });
    LogUtils.logInfo(tag, "UpdateHumanNotificationsEnabledEvent: " + isChangeToEnabled);
  }

  /**
   * Clears the motion override and its pending flag, writes the value into detection type 2 of the
   * device, and refreshes the person row with property 61.
   */
  private void revertHumanNotifications(boolean isChangeToEnabled) {
    settingsViewModel.setMotionEnabledOverride(null);
    settingsViewModel.motionObservable.set(false);
    getPieDevice().setDetectionTypeNotificationsEnabled(2, isChangeToEnabled);
    refreshViewState(R.id.person_detected_item, 61);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdatePetNotificationsEnabledEvent(final SecondaryFlag param) {
    final PieDevice device = getPieDevice();
    final boolean isChangeToEnabled = param.enabled;

    settingsViewModel.setPetEnabledOverride(isChangeToEnabled);

    if (isChangeToEnabled) {
      showNotificationsBlockedSnackbar();
    }

    settingsViewModel.petObservable.set(true);

    final PieDeviceSettings settings = new PieDeviceSettings(device.getIdentifier());
    settings.setPetDetectionClipEnabled(isChangeToEnabled);
    pieFrontService.updateAppSettings(settings, new ResponseCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        settingsEventLogger.recordPetNotificationsEnabled(isChangeToEnabled);
        revertPetNotifications(isChangeToEnabled);
      }

      @Override
      public void onFailure(Exception error) {
        revertPetNotifications(!isChangeToEnabled);
        eventBus.post(new SettingsUpdate(settings, this));
      }
    });
    LogUtils.logInfo(tag, "UpdatePetNotificationsEnabledEvent: " + isChangeToEnabled);
  }

  private void revertPetNotifications(boolean isChangeToEnabled) {
    settingsViewModel.setPetEnabledOverride(null);
    settingsViewModel.petObservable.set(false);
    getPieDevice().setDetectionTypeNotificationsEnabled(3, isChangeToEnabled);
    refreshViewState(R.id.pet_detected_item, 63);
  }

  /**
   * Null when the device lookup in onCreate failed.
   */
  protected NotificationSettingsPresenter getSettingsViewModel() {
    return settingsViewModel;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSubscriptionDetailsChanged(SubscriptionTier subscriptionTier) {
    refreshViewState(R.id.person_detected_item, 61);
  }

}
