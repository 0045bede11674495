/*
 * Shows and edits one camera's notification settings: the notification frequency and the motion,
 * human and pet alert switches. A change arrives from the frequency picker or as an EventBus event
 * on the main thread. It goes first into the NotificationSettingsPresenter as a pending value with
 * a loading flag, then to settingsService as a DeviceSettingsRequest. The response callback clears
 * the pending value, ends loading and writes the final value into the PieDevice model. On error it
 * writes back the earlier value and posts a RetryUpdateEvent. The presenter is built in a(Bundle),
 * and each handler uses it after that.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ad;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.FrequencyPickerDialog;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.model.PieDevice2;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.DeviceSettingsRequest;
import com.amazon.comppai.events.settings.HumanNotificationsEnabledEvent;
import com.amazon.comppai.events.settings.MotionNotificationsEnabledEvent;
import com.amazon.comppai.events.settings.PetNotificationsEnabledEvent;
import com.amazon.comppai.events.settings.RetryUpdateEvent;
import com.amazon.comppai.events.settings.ShowFrequencySubMenuEvent;
import com.amazon.comppai.subscription.events.SubscriptionDetailsChangedEvent;
import com.amazon.comppai.ui.settings.helpers.NotificationFrequencies;
import com.amazon.comppai.ui.settings.presenters.NotificationSettingsPresenter;
import com.amazon.comppai.ui.settings.presenters.SettingsPresenter;
import com.amazon.comppai.utils.Logger;
import com.amazon.comppai.utils.ResourceStrings;
import com.amazon.comppai.utils.AppSettingsOpener;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraSettingsNotificationsFragment extends BaseSettingsFragment {
    /**
     * Anchor view for the blocked-notifications Snackbar; the companion ViewBinder assigns it in
     * bind and clears it in unbind.
     */
    @Bind(R.id.settings_layout_root) ViewGroup layoutRoot;

    /**
     * Created in a(Bundle) from the loaded device and not assigned when loadPieDevice throws; the
     * event handlers, saveNotificationSettings and getPresenter all read it.
     */
    private NotificationSettingsPresenter presenter;
    /**
     * Starts as the class name; a(Bundle) replaces it with Logger.tagForDevice of that name and
     * the device id, so later log lines carry the device.
     */
    private String logTag = "CameraSettingsNotificationsFragment";

    /**
     * Create a new instance of CameraSettingsNotificationsFragment.
     * @param pieDevice device whose settings are shown.
     * @return a new instance of CameraSettingsNotificationsFragment.
     */
    public static CameraSettingsNotificationsFragment newInstance(PieDevice2 pieDevice) {
        CameraSettingsNotificationsFragment fragment = new CameraSettingsNotificationsFragment();
        fragment.setPieDevice(pieDevice);
        return fragment;
    }

    @Override
    protected SettingsPresenter getPresenter() {
        // Gives the base class the same presenter through the overridable
        // getNotificationsPresenter hook.
        return getNotificationsPresenter();
    }

    @Override
    public String getTitle() {
        return ResourceStrings.getString(R.string.settings_item_notifications);
    }

    @Override
    public boolean isTitleShown() {
        // The header title is hidden for this screen, although getTitle still supplies the
        // notifications string.
        return false;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        ComppaiApplication.getInstance().getComponent().inject(this);

        try {
            // loadPieDevice may throw PieDeviceNotFoundException; the catch passes it to
            // handleException and leaves presenter unassigned.
            PieDevice device = loadPieDevice();

            presenter = new NotificationSettingsPresenter(device);
        } catch (PieDeviceStorage.PieDeviceNotFoundException e) {
            handleException(e);
        }
        // Adds the device id to the tag through Logger.tagForDevice; every later log call in this
        // fragment uses the result.
        logTag = Logger.tagForDevice(logTag, getPieDevice().getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView receives the layout id and the presenter; ButterKnife.bind then fills
        // layoutRoot from the returned view, which warnIfNotificationsBlocked needs as the
        // Snackbar anchor.
        View view = createView(inflater, container, R.layout.fragment_camera_settings_notifications, presenter);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void B() {
        // After the superclass call, redraws the frequency item and checks for blocked
        // notifications each time this method runs.
        super.B();

        // Refresh the notification frequency item;
        refreshFrequencyItem();
        warnIfNotificationsBlocked();
    }

    private void refreshFrequencyItem() {
        // 39 identifies the notification frequency property
        refreshSettingItem(R.id.notification_frequency_item, new int[]{39});
    }

    // Show banner snackbar if device is push enabled and system notifications are disabled
    private void warnIfNotificationsBlocked() {
        // notificationsEnabled is the boolean returned by ad.a(n()).a(); the banner needs that
        // value to be false and the device to report push enabled.
        boolean notificationsEnabled = ad.a(n()).a();
        if (!notificationsEnabled && getPieDevice().isPushEnabled()) {
            Logger.warn(logTag, "Notifications are blocked by the system");

            // The banner stays for Snackbar.LENGTH_LONG, and its action button calls
            // AppSettingsOpener.open.
            final Snackbar snackbar = Snackbar.make(layoutRoot, R.string.notifications_blocked_message, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.notifications_blocked_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSettingsOpener.open(n());
                }
            });
            snackbar.b();
        }
    }

    @Override
    public void k_() {
        super.k_();
        // After the superclass call, sends the presenter's current notification state to the
        // backend in one request.
        saveNotificationSettings();
    }

    /**
     * Save the notification settings on PieFS.
     */
    private void saveNotificationSettings() {
        // All four values are read from the presenter at this point and held in final locals, so
        // the success callback logs the values that were read.
        long frequency = presenter.getFrequency();
        final boolean motionEnabled = presenter.isMotionEnabled();
        final boolean humanEnabled = presenter.isHumanEnabled();
        final boolean petEnabled = presenter.isPetEnabled();

        final DeviceSettingsRequest request = new DeviceSettingsRequest(getPieDevice().getId());
        request.setNotificationFrequency(frequency);
        request.setMotionNotificationsEnabled(motionEnabled);
        request.setHumanNotificationsEnabled(humanEnabled);

        // The pet flag goes into the request only when the presenter reports pet support, but the
        // success log prints petEnabled in both cases.
        if (presenter.isPetSupported()) {
            request.setPetNotificationsEnabled(petEnabled);
        }

        settingsService.updateSettings(request, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                String log = String.format(
                        Locale.US,
                        "Updated notification settings on PieFS. " +
                                "MotionNotificationsEnabled: %s | HumanNotificationsEnabled: %s | " +
                                "PetNotificationsEnabled: %s | NotificationFrequency: %d"
                        ,
                        motionEnabled,
                        humanEnabled,
                        petEnabled,
                        frequency
                );

                Logger.info(logTag, log);
            }

            @Override
            public void onError(Exception e) {
                Logger.logException(logTag,
                        "Failed to update notification settings on PieFS",
                        e);
                Toast.makeText(
                        ComppaiApplication.getInstance(),
                        R.string.settings_failed_to_update_notification_settings,
                        Toast.LENGTH_SHORT
                ).show();
                // Shows a short toast and then queues a RetryUpdateEvent that carries the same
                // request and this callback instance.
                eventBus.post(new RetryUpdateEvent(request, this));
            }
        });
    }

    /**
     * Runs on the main thread for a ShowFrequencySubMenuEvent and opens the picker, passing the
     * button that matches the device's current frequency as its default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNotificationFrequencySubMenu(ShowFrequencySubMenuEvent event) {
        // Create the frequency picker.
        int defaultButtonId = NotificationFrequencies.getButtonId(getPieDevice().getNotificationFrequency());
        FrequencyPickerDialog frequencyPickerDialog = new FrequencyPickerDialog();
        FrequencyPickerDialog.FrequencySelectedListener listener = new FrequencyPickerDialog.FrequencySelectedListener() {
            @Override
            public void onFrequencySelected(int buttonId) {
                // Qualified with the outer class: an unqualified call here would resolve to this
                // listener's own onFrequencySelected and recurse without end.
                CameraSettingsNotificationsFragment.this.onFrequencySelected(buttonId);
            }
        };

        frequencyPickerDialog.create(n(), defaultButtonId, listener).c();
    }

    /**
     * Invoked when a notification frequency is selected from the dialog. If a new frequency was selected, updates the
     * model and the backend.
     *
     * @param buttonId The id of the selected button.
     */
    private void onFrequencySelected (int buttonId) {
        // Maps the button to a frequency and compares it with the device model's value; choosing
        // the value already set records no metric and sends no request.
        long newFrequency = NotificationFrequencies.getFrequency(buttonId);
        long currentFrequency = getPieDevice().getNotificationFrequency();
        if (currentFrequency != newFrequency) {
            // For example, going from -1 to any other value records NotificationsToggledOn, and
            // going from any value to -1 records NotificationsToggledOff. A change between two
            // values other than -1 records neither. NotificationFrequencyOptionButton is recorded
            // in all three cases.
            if (currentFrequency == -1L) {
                metrics.recordEvent("NotificationsSettingsScreen", "NotificationsToggledOn");
            } else if (newFrequency == -1L) {
                metrics.recordEvent("NotificationsSettingsScreen", "NotificationsToggledOff");
            }
            metrics.recordEvent("NotificationsSettingsScreen", "NotificationFrequencyOptionButton");
            updateNotificationFrequency(newFrequency);
        }
    }

    /**
     * Update the Notification frequency with the selected value.
     * @param newFrequency selected frequency.
     */
    private void updateNotificationFrequency(final long newFrequency) {
        // The update is applied before the request: the loading flag and the pending frequency go
        // into the presenter, and property 39 is announced so the frequency item redraws at once.
        presenter.frequencyState.setLoading(true);
        final PieDevice device = getPieDevice();
        // Captured before the presenter changes, so onError can restore this value on the device.
        final long currentFrequency = device.getNotificationFrequency();

        presenter.setFrequency(newFrequency);
        presenter.notifyPropertyChanged(39);
        warnIfNotificationsBlocked();

        final DeviceSettingsRequest request = new DeviceSettingsRequest(device.getId());
        request.setNotificationFrequency(newFrequency);
        settingsService.updateSettings(request, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                // On success the device model takes newFrequency, and the presenter's pending
                // value and loading flag are cleared.
                revertNotificationFrequency(newFrequency);

                //sync master notification setting
                if (currentFrequency == -1L || newFrequency == -1L) {
                    notificationSettings.setNotificationsEnabled(device.isPushEnabled());
                }

                // -1 is never stored as the frequency in notificationSettings, so after a switch
                // to -1 it still holds the last other value.
                if (newFrequency != -1L) {
                    notificationSettings.setFrequency(newFrequency);
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(ComppaiApplication.getInstance(), R.string.settings_failed_update_notification_frequency, Toast.LENGTH_SHORT).show();
                // Restores the frequency captured before the change, then queues a retry with the
                // same request and this callback.
                revertNotificationFrequency(currentFrequency);

                // Queue a retry of the failed update.
                eventBus.post(new RetryUpdateEvent(request, this));
            }
        });

        // Logged once the request has been handed to updateSettings, whatever its outcome.
        Logger.info(logTag, "UpdateNotificationsIntervalEvent: " + NotificationFrequencies.describe(newFrequency));
    }

    /**
     * Clear the pending frequency and apply the given frequency to the device.
     * @param revertTo the frequency to apply.
     */
    private void revertNotificationFrequency(long revertTo) {
        // Both callbacks use this method, and the caller passes the value to keep. The device
        // takes that frequency, the presenter's pending value is cleared to null and loading ends.
        // Then item 39 is redrawn.
        presenter.setFrequency(null);
        presenter.frequencyState.setLoading(false);
        PieDevice oldPieDevice = getPieDevice();
        oldPieDevice.setNotificationFrequency(revertTo);

        refreshSettingItem(R.id.notification_frequency_item, new int[]{39});
    }

    /**
     * Handle motion notification setting updates.
     *
     * @param event update motion alert setting
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMotionNotificationsEnabledEvent(MotionNotificationsEnabledEvent event) {
        final PieDevice device = getPieDevice();
        final boolean enabled=  event.enabled;

        // The order is: pending value, blocked check (only when enabling), loading flag, then the
        // request. The human and pet handlers repeat the same sequence.
        presenter.updateMotionEnabled(enabled);

        if (enabled) { // warn if device is push enabled and system notifications are disabled
            warnIfNotificationsBlocked();
        }

        presenter.motionState.setLoading(true);

        final DeviceSettingsRequest request = new DeviceSettingsRequest(device.getId());
        request.setMotionNotificationsEnabled(enabled);

        settingsService.updateSettings(request, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                Logger.debug(logTag, "successfully updated motion notifications setting to: " + enabled);
                // Success stores the new value in notificationSettings before clearing the pending
                // state and writing enabled to the device.
                notificationSettings.setMotionEnabled(enabled);
                revertMotionEnabled(enabled);
            }

            @Override
            public void onError(Exception e) {
                // On error the device receives !enabled, the opposite of the requested value, and
                // a RetryUpdateEvent queues the same request.
                Logger.error(logTag, "failed to update motion notifications setting to: " + enabled);
                Toast.makeText(ComppaiApplication.getInstance(), R.string.settings_failed_to_update_motion_notification_settings, Toast.LENGTH_SHORT).show();
                //revert proxy setting
                revertMotionEnabled(!enabled);

                // Queue a retry of the failed update.
                eventBus.post(new RetryUpdateEvent(request, this));
            }
        });

        Logger.info(logTag, "UpdateMotionNotificationsEnabledEvent: " + enabled);
    }

    /**
     * Clear the pending motion notification setting and apply the given state to the device.
     * @param enabled the state to apply.
     */
    private void revertMotionEnabled(boolean enabled) {
        // Clears the pending value and loading flag and sets the device field; unlike the human
        // and pet versions, it redraws no setting item.
        presenter.updateMotionEnabled(null);
        presenter.motionState.setLoading(false);
        getPieDevice().setMotionNotificationsEnabled(enabled);
    }

    /**
     * Handle human notification setting updates.
     *
     * @param event update human detection setting
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHumanNotificationsEnabledEvent(HumanNotificationsEnabledEvent event) {
        final PieDevice device = getPieDevice();
        final boolean enabled = event.enabled;

        // Same sequence as the motion handler, using humanState and the human flag; success also
        // stores the value in notificationSettings.
        presenter.updateHumanEnabled(enabled);

        if (enabled) { // warn if device is push enabled and system notifications are disabled
            warnIfNotificationsBlocked();
        }

        presenter.humanState.setLoading(true);

        final DeviceSettingsRequest request = new DeviceSettingsRequest(device.getId());
        request.setHumanNotificationsEnabled(enabled);

        settingsService.updateSettings(request, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                notificationSettings.setHumanEnabled(enabled);
                revertHumanEnabled(enabled);
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(ComppaiApplication.getInstance(), R.string.settings_failed_to_update_human_notification_settings, Toast.LENGTH_SHORT).show();
                //revert proxy setting
                revertHumanEnabled(!enabled);

                // Queue a retry of the failed update.
                eventBus.post(new RetryUpdateEvent(request, this));
            }
        });

        Logger.info(logTag, "UpdateHumanNotificationsEnabledEvent: " + enabled);
    }

    /**
     * Clear the pending human notification setting and apply the given state to the device.
     * @param enabled the state to apply.
     */
    private void revertHumanEnabled(boolean enabled) {
        presenter.updateHumanEnabled(null);
        presenter.humanState.setLoading(false);
        getPieDevice().setHumanNotificationsEnabled(enabled);
        // After setting the device field, redraws person_detected_item with property id 75.
        refreshSettingItem(R.id.person_detected_item, new int[]{75});
    }

    /**
     * Handle pet notification setting updates.
     *
     * @param event update pet detection setting
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePetNotificationsEnabledEvent(PetNotificationsEnabledEvent event) {
        final PieDevice device = getPieDevice();
        final boolean enabled = event.enabled;

        // Same sequence for pet alerts; on error the device gets !enabled and a retry is queued,
        // and no toast is shown.
        presenter.updatePetEnabled(enabled);

        if (enabled) { // warn if device is push enabled and system notifications are disabled
            warnIfNotificationsBlocked();
        }

        presenter.petState.setLoading(true);

        final DeviceSettingsRequest request = new DeviceSettingsRequest(device.getId());
        request.setPetNotificationsEnabled(enabled);

        settingsService.updateSettings(request, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                notificationSettings.setPetEnabled(enabled);
                revertPetEnabled(enabled);
            }

            @Override
            public void onError(Exception e) {
                //revert proxy setting
                revertPetEnabled(!enabled);

                // Queue a retry of the failed update.
                eventBus.post(new RetryUpdateEvent(request, this));
            }
        });

        Logger.info(logTag, "UpdatePetNotificationsEnabledEvent: " + enabled);
    }

    /**
     * Clear the pending pet notification setting and apply the given state to the device.
     * @param enabled the state to apply.
     */
    private void revertPetEnabled(boolean enabled) {
        presenter.updatePetEnabled(null);
        presenter.petState.setLoading(false);
        getPieDevice().setPetNotificationsEnabled(enabled);
        // After setting the device field, redraws pet_detected_item with property id 78.
        refreshSettingItem(R.id.pet_detected_item, new int[]{78});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(SubscriptionDetailsChangedEvent event) {
        // A subscription change only redraws the person-detected item with property id 75 and
        // sends no request.
        refreshSettingItem(R.id.person_detected_item, new int[]{75});
    }

    protected NotificationSettingsPresenter getNotificationsPresenter() {
        return presenter;
    }

}
