/*
 * Shows one camera's Alexa notification settings. Each time the screen resumes, the settings are
 * fetched from the front service and handed to the view model that the layout binds to. When the
 * fragment is destroyed, they are pushed back only if the view model reports a change. While a
 * fetch runs, the scroll container is hidden behind the progress indicator, and a failed fetch
 * opens a dialog offering a retry or leaving the screen. Event-bus subscribers open the
 * notification frequency picker and refresh the person-detected item, and all of these paths share
 * the single view model created in onCreate.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.NotificationFrequencyDialog;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.FragmentCameraSettingsAlexaNotificationsBinding;
import com.amazon.comppai.model.detection.SettingsRequest;
import com.amazon.comppai.model.detection.ViewHolder;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.ui.settings.camera.AlexaNotificationsViewModel;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.ui.settings.prefs.AlexaSettings;
import com.amazon.comppai.ui.settings.prefs.NotificationFrequency;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the Alexa Notifications settings page
 */

public class CameraAlexaNotificationsFragment extends AbstractCameraSettingsFragment {
    /**
     * Starts as a plain tag and is replaced in onCreate with a device-specific tag, so log lines
     * written after that identify the camera.
     */
    private String logTag = "CameraSettingAlexaNotificationsFragment";
    /**
     * Created once in onCreate from the device in the arguments; it stays null if the device
     * lookup fails, which pushAlexaSettings checks for.
     */
    private AlexaNotificationsViewModel presenter;
    /**
     * The scroll view taken from the binding; hidden while a fetch is in progress and shown again
     * when either fetch callback runs.
     */
    private ViewGroup alexaContainer;

    /**
     * Stores the device identifier on the new fragment so onCreate can look the device up later.
     */
    public static CameraAlexaNotificationsFragment newInstance(DeviceIdentifier deviceIdentifier) {
        final CameraAlexaNotificationsFragment instance = new CameraAlexaNotificationsFragment();
        instance.setDeviceIdentifier(deviceIdentifier);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate, so the front service, metrics, settings
        // logger and event bus used by later methods are set before any of them run.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        try {
            presenter = new AlexaNotificationsViewModel(getPieDeviceFromArguments());
        } catch (PieDeviceStorage.PieDeviceNotFoundException e) {
            // On a failed lookup the base class handles the error and presenter is left null.
            onDeviceLoadFailed(e);
        }

        logTag = LogUtils.tagWithDevice(logTag, getPieDevice().getIdentifier());
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container,
                                  Bundle savedInstanceState) {
        // Inflates through data binding so the layout's view model variable can be set; the root
        // is not attached here because the fragment machinery adds it to the container itself.
        FragmentCameraSettingsAlexaNotificationsBinding binding =
                (FragmentCameraSettingsAlexaNotificationsBinding) DataBindingUtil.inflate(inflater,
                        R.layout.fragment_camera_settings_alexa_notifications, container, false);

        binding.setViewModel(presenter);
        alexaContainer = binding.scrollView;

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the settings every time the screen returns to the foreground, not only on
        // first display.
        fetchAlexaSettings();
    }

    private void fetchAlexaSettings() {
        // Progress is shown before the request so the container stays hidden until a callback
        // runs; both the success and the failure path call hideProgress.
        showProgress();
        pieFrontService.fetchAlexaSettings(getPieDevice(), new ResponseCallback<AlexaSettings>() {
            @Override
            public void onSuccess(AlexaSettings alexaSettings) {
                LogUtils.logInfo(logTag, "Successfully fetched Alexa Settings from PieFS: " + alexaSettings);
                hideProgress();
                presenter.setAlexaSettings(alexaSettings);
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.logException(logTag, "Failed to fetch Alexa Settings", exception);
                metrics.recordCounter("AlexaNotificationsSettingsScreen", "GetAlexaSettingsFailed");
                hideProgress();
                // The dialog is built only when the base class reports the fragment ready to show,
                // so a late failure does not try to show a dialog on a fragment that cannot
                // display one.
                if (isReadyToShow()) {
                    showFetchErrorDialog();
                }
            }
        });
    }

    @Override
    protected void showProgress() {
        // Requires createContentView to have run, since alexaContainer is set there.
        alexaContainer.setVisibility(View.GONE);
        super.showProgress();
    }

    @Override
    protected void hideProgress() {
        alexaContainer.setVisibility(View.VISIBLE);
        super.hideProgress();
    }

    private void showFetchErrorDialog() {
        // The dialog cannot be dismissed by tapping outside it, so the user must choose: the
        // positive button runs fetchAlexaSettings again, and the negative button leaves the screen
        // through the activity's back handling.
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle(R.string.error_service_error_title)
                .setMessage(getString(R.string.error_service_error_message,
                        new Object[]{getString(R.string.pie_product_name_full)}))
                .setPositiveButton(R.string.error_service_error_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        fetchAlexaSettings();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().onBackPressed();
                    }
                })
                .create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pushAlexaSettings returns early when nothing changed, so this only sends a request after
        // an edit.
        pushAlexaSettings();
    }

    private void pushAlexaSettings() {
        // Skips the request when the view model was never created or reports no change, so just
        // opening and closing the screen sends nothing to the service.
        if (presenter == null || !presenter.hasChangedFlag()) {
            return;
        }

        final AlexaSettings alexaSettings = presenter.getAlexaSettings();
        pieFrontService.updateAlexaSettings(alexaSettings,
                new ResponseCallback<AlexaSettings>() {
                    @Override
                    public void onSuccess(AlexaSettings alexaSettings) {
                        LogUtils.logInfo(logTag, "Successfully updated Alexa Settings: " + alexaSettings.toString());
                        // A settings snapshot is recorded only after the service has accepted the
                        // update.
                        settingsEventLogger.recordSettingsSnapshot(alexaSettings);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        LogUtils.logException(logTag, "Failed to update Alexa Settings", exception);
                        metrics.recordCounter("AlexaNotificationsSettingsScreen", "UpdateAlexaSettingsFailed");
                        // On failure, the unsent settings and this same callback are posted on the
                        // event bus as a SettingsRequest, so a subscriber elsewhere can pick them
                        // up even though this fragment is being destroyed.
                        eventBus.post(new SettingsRequest(alexaSettings, this));
                    }
                });
    }

    @Override
    protected DeviceSettingsViewModel getController() {
        return presenter;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.settings_item_alexa_notifications);
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    /**
     * Runs on the main thread whenever a ViewHolder event is posted. It opens the frequency dialog
     * with the index of the current frequency preselected and sends the user's choice to
     * onFrequencySelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNotificationFrequencySubMenu(ViewHolder viewHolder) {
        int selectedItem = NotificationFrequency.getIndexForFrequency(
                presenter.getAlexaSettings().getNotificationFrequency());
        final NotificationFrequencyDialog notificationFrequencyDialog = new NotificationFrequencyDialog();
        NotificationFrequencyDialog.FrequencySelectionListener frequencySelectionListener =
                new NotificationFrequencyDialog.FrequencySelectionListener() {
                    @Override
                    public void onFrequencySelected(int item) {
                        CameraAlexaNotificationsFragment.this.onFrequencySelected(item);
                    }
                };
        notificationFrequencyDialog
                .showFrequencySubMenu(getContext(), selectedItem,
                        frequencySelectionListener)
                .show();
    }

    /**
     * Maps the chosen index back to a frequency and does nothing if it equals the current one. For
     * a real change, it records a toggle event only when one side is -1, then always records the
     * option-button event before updating the view model. For example, old -1 and new 10 records
     * toggled-on and then the option event; old 10 and new 30 records only the option event.
     */
    private void onFrequencySelected(int frequencySelectionIndex) {
        long newFrequency = NotificationFrequency.getFrequencyForIndex(frequencySelectionIndex);
        long oldFrequency = presenter.getAlexaSettings().getNotificationFrequency();

        if (oldFrequency != newFrequency) {
            // A frequency of -1 means the notifications are turned off
            if (oldFrequency == -1L) {
                metrics.recordAndLogInfo("AlexaNotificationsSettingsScreen",
                        "AlexaNotificationsToggledOn");
            } else if (newFrequency == -1L) {
                metrics.recordAndLogInfo("AlexaNotificationsSettingsScreen",
                        "AlexaNotificationsToggledOff");
            }
            metrics.recordAndLogInfo("AlexaNotificationsSettingsScreen",
                    "AlexaNotificationFrequencyOptionButton");
            presenter.setNotificationFrequency(newFrequency);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(SubscriptionTier response) {
        // Runs on the main thread for each SubscriptionTier event and refreshes only the
        // person-detected item, passing the one-element array the base class's refreshViewState
        // takes.
        refreshViewState(R.id.alexa_person_detected_item, new int[]{61});
    }

}
