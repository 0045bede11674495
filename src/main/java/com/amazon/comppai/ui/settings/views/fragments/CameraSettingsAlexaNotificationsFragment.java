/*
 * Shows a device's Alexa notification settings: each B call loads them through
 * alexaSettingsService, and each k_ call sends back any changes. Setup in a builds the
 * AlexaNotificationsPresenter for the device id, and the layout inflated in c, the loaded settings
 * and the frequency picker all work through that presenter. If the device is missing from storage,
 * the presenter stays null; the fetch callback and saveSettings check for that. While loading,
 * rootLayout is hidden, and a failed load offers a retry or leaving the screen.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.FrequencyPickerDialog;
import com.amazon.comppai.R;
import com.amazon.comppai.events.settings.ShowFrequencySubMenuEvent;
import com.amazon.comppai.events.settings.SettingsUpdateFailedEvent;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.events.SubscriptionDetailsChangedEvent;
import com.amazon.comppai.ui.settings.model.AlexaSettings;
import com.amazon.comppai.ui.settings.model.NotificationFrequencies;
import com.amazon.comppai.ui.settings.presenters.AlexaNotificationsPresenter;
import com.amazon.comppai.ui.settings.presenters.SettingsPresenter;
import com.amazon.comppai.utils.Logger;
import com.amazon.comppai.utils.ResourceStrings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CameraSettingsAlexaNotificationsFragment display Alexa Notifications Settings
 */
public class CameraSettingsAlexaNotificationsFragment extends BaseSettingsFragment {

    /**
     * Filled by ButterKnife.bind in c; showLoading and hideLoading change its visibility, so they
     * need that binding to have run first.
     */
    @Bind(R.id.settings_layout_root)
    ViewGroup rootLayout;

    /**
     * Stays null when the device lookup in a throws PieDeviceNotFoundException.
     */
    private AlexaNotificationsPresenter presenter;
    /**
     * Starts as a fixed tag; a appends the device name so log lines identify the device.
     */
    private String logTag = "CameraSettingAlexaNotificationsFragment";

    /**
     * Only sets the device; the presenter is not built until a runs.
     */
    public static CameraSettingsAlexaNotificationsFragment newInstance(PieDevice pieDevice) {
        CameraSettingsAlexaNotificationsFragment fragment = new CameraSettingsAlexaNotificationsFragment();
        fragment.setPieDevice(pieDevice);
        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        try {
            // Both getDeviceId and the presenter constructor run inside the try, so a missing
            // device from either leaves presenter null and goes to onPieDeviceNotFound.
            presenter = new AlexaNotificationsPresenter(getDeviceId());
        } catch (PieDeviceStorage.PieDeviceNotFoundException e) {
            onPieDeviceNotFound(e);
        }
        // Runs whether or not the lookup above succeeded.
        logTag = Logger.appendTag(logTag, getPieDevice().getName());
    }

    @Override
    public View c(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The presenter handed to the layout may be null if the device was not found.
        final View view = inflateSettingsLayout(inflater, container, R.layout.fragment_camera_settings_notifications, presenter);
        // Until this binding runs, rootLayout is null and showLoading or hideLoading would fail.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void B() {
        super.B();
        // The settings are fetched again on every B call, not only the first.
        fetchAlexaSettings();
    }

    /**
     * Load Alexa Settings
     */
    private void fetchAlexaSettings() {
        // Hides rootLayout until one of the callbacks below calls hideLoading.
        showLoading();
        // Make service call
        alexaSettingsService.getAlexaSettings(getPieDevice(), new ResponseCallback<AlexaSettings>() {
            @Override
            public void onSuccess(AlexaSettings alexaSettings) {
                Logger.debug(logTag, "Successfully fetched Alexa Settings from PieFS: " + alexaSettings);
                hideLoading();
                // Null here means the device lookup failed in a, so the fetched settings are
                // dropped.
                if (presenter != null) {
                    presenter.setAlexaSettings(alexaSettings);
                }
            }

            @Override
            public void onFailure(Exception error) {
                Logger.error(logTag, "Failed to fetch Alexa Settings", error);
                metrics.recordFailure("AlexaNotificationsSettingsScreen", "GetAlexaSettingsFailed");
                hideLoading();
                // When canShowDialog is false, the failure is only logged and recorded in metrics.
                if (canShowDialog()) {
                    showFetchErrorDialog();
                }
            }
        });
    }

    @Override
    protected void showLoading() {
        // The content stays hidden for as long as the base class shows its loading state;
        // hideLoading undoes both steps in reverse order.
        rootLayout.setVisibility(View.GONE);
        super.showLoading();
    }

    @Override
    protected void hideLoading() {
        rootLayout.setVisibility(View.VISIBLE);
        super.hideLoading();
    }

    /**
     * Show error dialog after load error
     */
    private void showFetchErrorDialog() {
        // The positive button starts fetchAlexaSettings again, which shows the loading state once
        // more. Cancel leaves the screen.
        new AlertDialog.Builder(n())
                .a(false)
                .a(R.string.error_service_error_title)
                .b(a(R.string.error_service_error_message, a(R.string.pie_product_name_full)))
                .a(R.string.error_service_error_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Try to reload the data
                        fetchAlexaSettings();
                    }
                })
                .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Leave the screen when the user cancels
                        o().onBackPressed();
                    }
                })
                .b()
                .show();
    }

    @Override
    public void k_() {
        super.k_();
        // Changes are saved here rather than through a save button, since showsSaveButton returns
        // false.
        saveSettings();
    }

    /**
     * Save Alexa Settings
     */
    private void saveSettings() {
        // Without a presenter there are no settings to send.
        if (presenter == null) {
            return;
        }

        // The service is called only when the presenter reports changes, so a k_ call with no
        // edits sends nothing.
        if (presenter.hasChanges()) {
            // Make service call
            final AlexaSettings currentSettings = presenter.getAlexaSettings();
            alexaSettingsService.updateAlexaSettings(currentSettings, new ResponseCallback<AlexaSettings>() {
                @Override
                public void onSuccess(AlexaSettings alexaSettings) {
                    Logger.debug(logTag, "Successfully updated Alexa Settings: " + alexaSettings.toString());
                    // Persist the settings the service accepted
                    alexaSettingsStore.save(alexaSettings);
                }

                @Override
                public void onFailure(Exception error) {
                    Logger.error(logTag, "Failed to update Alexa Settings", error);
                    metrics.recordFailure("AlexaNotificationsSettingsScreen", "UpdateAlexaSettingsFailed");
                    // Post the failed settings together with this callback
                    eventBus.post(new SettingsUpdateFailedEvent(currentSettings, this));
                }
            });
        }
    }

    @Override
    protected SettingsPresenter getPresenter() {
        // May return null when the device lookup failed.
        return presenter;
    }

    @Override
    public String getTitle() {
        return ResourceStrings.get(R.string.settings_item_alexa_notifications);
    }

    @Override
    public boolean showsSaveButton() {
        return false;
    }

    /**
     * Shows person detected frequency notification sub menu
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNotificationFrequencySubMenu(ShowFrequencySubMenuEvent event) {
        // The picker works with indexes, so the stored frequency value is turned into an index to
        // preselect the current choice.
        int currentFrequency = NotificationFrequencies.toIndex(presenter.getNotificationFrequency());
        FrequencyPickerDialog frequencyPicker = new FrequencyPickerDialog();
        FrequencyPickerDialog.FrequencySelectedListener listener = new FrequencyPickerDialog.FrequencySelectedListener() {
            @Override
            public void onFrequencySelected(int whichButton) {
                applyNotificationFrequency(whichButton);
            }
        };
        // Each choice in the picker goes to applyNotificationFrequency as an index.
        frequencyPicker.buildDialog(n(), currentFrequency, listener).c();
    }

    private void applyNotificationFrequency(int freq) {
        // Turns the picker index back into a stored frequency value.
        long newValue = NotificationFrequencies.fromIndex(freq);
        long oldValue = presenter.getAlexaSettings().getNotificationFrequency();
        // Picking the value already set records nothing and leaves the presenter unchanged.
        if (oldValue != newValue) {
            // -1 means notifications are off
            if (oldValue == -1L) {
                metrics.recordAction("AlexaNotificationsSettingsScreen", "AlexaNotificationsToggledOn");
            } else if (newValue == -1L) {
                metrics.recordAction("AlexaNotificationsSettingsScreen", "AlexaNotificationsToggledOff");
            }
            metrics.recordAction("AlexaNotificationsSettingsScreen", "AlexaNotificationFrequencyOptionButton");
            // The new value goes into the presenter, and saveSettings sends it on a later k_ call
            // if the presenter reports changes.
            presenter.setNotificationFrequency(newValue);
        }
    }

    /**
     * Refreshes the person detected item when subscription details change
     *
     * @param event - SubscriptionDetailsChangedEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(SubscriptionDetailsChangedEvent event) {
        // Updates the subscription lock state of the person detected item each time subscription
        // details change.
        updateSubscriptionLockedItem(R.id.person_detected_item, new int[]{75});
    }

}
