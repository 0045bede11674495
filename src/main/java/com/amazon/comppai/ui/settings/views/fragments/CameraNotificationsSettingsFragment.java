/*
 * Runs a camera's notification settings screen. It binds a view model and a tap listener to the
 * layout, handles taps on the frequency item and on detection types, and sends changes through
 * pieFrontService. A frequency change shows at once through a view-model override while the
 * request is pending; on the main thread it is then settled to the new value on success or the old
 * one on failure. A detection-type tap does one of three things: it asks to enable audio
 * recording, opens a toggle activity whose result becomes a detection-settings request, or posts a
 * subscription-required event. The device object from getPieDevice is shared state, read and
 * changed throughout, and each failed request posts an event carrying the attempted change and its
 * callback.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.NotificationFrequencyDialog;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.CameraSettingsNotificationsBinding;
import com.amazon.comppai.events.ShowSubscriptionRequiredDialogEvent;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.model.detection.DetectionNames;
import com.amazon.comppai.model.detection.NotificationSetting;
import com.amazon.comppai.model.detection.DeviceUpdate;
import com.amazon.comppai.model.detection.Listener;
import com.amazon.comppai.model.detection.SettingsChange;
import com.amazon.comppai.model.detection.SettingsUpdate;
import com.amazon.comppai.model.detection.ViewHolder;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.settings.PieDeviceSettings;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.NotificationsSettingsViewModel;
import com.amazon.comppai.ui.settings.prefs.NotificationFrequency;
import com.amazon.comppai.ui.settings.views.activities.EventsAndNotificationsTogglesActivity;
import com.amazon.comppai.ui.settings.views.activities.SettingsListenerRegistrar;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.ResourceUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs a host that implements SettingsListenerRegistrar, which onAttach checks. It also needs the
 * injection in onCreate to run before subscriptionManager or detectionTypeSettings are read.
 */
public class CameraNotificationsSettingsFragment extends AbstractCameraSettingsFragment {

    /**
     * onCreate rewrites this with the device identifier, so log lines written before that carry
     * only the base tag.
     */
    private String logTag = "CameraSettingsNotificationsFragment";

    /**
     * Stays null if loading the device fails in onCreate; createContentView binds it to the
     * layout.
     */
    private NotificationsSettingsViewModel settingsViewModel;
    /**
     * Taken from the context in onAttach and cleared in onDetach; onDetectionTypeClicked uses it
     * to hand over the toggle-page launch.
     */
    private SettingsListenerRegistrar settingsActivity;
    private CameraSettingsNotificationsBinding binding;

    /**
     * Filled by the injection in onCreate, so it is unset before that call.
     */
    @Inject
    SubscriptionManager subscriptionManager;
    /**
     * Looked up by detection type id, both for upsell metric names and for per-type update
     * metrics; onDetectionTypeClicked allows getConfig to return null.
     */
    @Inject
    DetectionConfig detectionTypeSettings;

    /**
     * Factory method for the fragment that displays this set of settings.
     *
     * @return the new CameraSettingsNotificationsFragment.
     */
    public static CameraNotificationsSettingsFragment newInstance(DeviceIdentifier deviceIdentifier) {
        // Stores the identifier through the base class before returning the fragment; nothing else
        // is set here.
        CameraNotificationsSettingsFragment fragment = new CameraNotificationsSettingsFragment();
        fragment.setDeviceIdentifier(deviceIdentifier);
        return fragment;
    }

    @Override
    protected DeviceSettingsViewModel getController() {
        // Hands base-class code the same view-model instance that createContentView binds to the
        // layout.
        return getSettingsViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads subscriptionManager or detectionTypeSettings.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // If the lookup throws, onDeviceLoadFailed receives the exception and settingsViewModel
        // stays null.
        try {
            settingsViewModel = new NotificationsSettingsViewModel(getPieDeviceFromArguments());
        } catch (PieDeviceStorage.PieDeviceNotFoundException e) {
            onDeviceLoadFailed(e);
        }
        // Adds the device identifier to the tag, so log lines from different cameras can be told
        // apart.
        logTag = LogUtils.tagWithDevice(logTag, getPieDevice().getIdentifier());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the context lacks the interface, the cast fails, the error is logged and then
            // rethrown, so attaching to such a host aborts.
            settingsActivity = (SettingsListenerRegistrar) context;
        } catch (ClassCastException e){
            LogUtils.logException(logTag, "Activity does not implement required interface", e);
            throw e;
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Cleared so that no reference to the detached activity is kept.
        settingsActivity = null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container. The view model and
        // eventDetectionTypeListener are set on the binding so layout actions can call onChanged
        // with a detection type id.
        binding = (CameraSettingsNotificationsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_camera_settings_notifications, container, false);
        binding.setViewModel(settingsViewModel);
        binding.setActions(eventDetectionTypeListener);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the row is redrawn and the warning rechecked after the user
        // comes back, for example from the system settings that the snackbar action opens.
        configureFrequencyItem();
        showBlockedNotificationsWarning();
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.settings_item_notifications);
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    private void configureFrequencyItem() {
        // Redraws the frequency row for property id 27, the same id that
        // updateNotificationFrequency notifies.
        refreshViewState(R.id.notification_frequency_item, new int[]{27});
    }

    private void showBlockedNotificationsWarning() {
        // The snackbar appears only when system notifications are blocked and the device's
        // notifications are enabled; otherwise nothing is shown.
        if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled() && getPieDevice().isNotificationsEnabled()) {
            LogUtils.logWarn(logTag, "Notifications are blocked by the system");
            Snackbar snackbar = Snackbar.make(getView(), R.string.notifications_blocked_message, Snackbar.LENGTH_LONG);
            // The action opens the system notification settings for this app, using the current
            // context.
            snackbar.setAction(R.string.notifications_blocked_action, v -> OSUtils.openAppNotificationSettings(getContext()));
            snackbar.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread when a ViewHolder event is posted. The dialog opens
     * with the option that matches the device's stored interval already selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNotificationFrequencySubMenu(ViewHolder event) {
        final int currentSelection = NotificationFrequency.getIndexForFrequency(getPieDevice().getNotificationInterval());
        NotificationFrequencyDialog frequencyDialog = new NotificationFrequencyDialog();
        NotificationFrequencyDialog.FrequencySelectionListener listener = new NotificationFrequencyDialog.FrequencySelectionListener() {
            @Override
            public void onFrequencySelected(int selectedFrequencyIndex) {
                onFrequencyOptionSelected(selectedFrequencyIndex);
            }
        };
        // showFrequencySubMenu returns a dialog that is shown here; the user's pick comes back
        // through the listener as an option index.
        frequencyDialog.showFrequencySubMenu(getContext(), currentSelection, listener).show();
    }

    /**
     * Turns the option index back into an interval. Picking the current interval again does
     * nothing, so no request is sent.
     */
    private void onFrequencyOptionSelected(int selectedFrequencyIndex) {
        long newFrequency = NotificationFrequency.getFrequencyForIndex(selectedFrequencyIndex);
        long currentFrequency = getPieDevice().getNotificationInterval();
        if (currentFrequency != newFrequency) {
            // -1 on either side counts as an on or off switch and is logged on top of the general
            // option metric. For example, going from -1 to any other value logs
            // NotificationsToggledOn, then NotificationFrequencyOptionButton.
            if (currentFrequency == -1) {
                metrics.recordAndLogInfo("NotificationsSettingsScreen", "NotificationsToggledOn");
            } else if (newFrequency == -1) {
                metrics.recordAndLogInfo("NotificationsSettingsScreen", "NotificationsToggledOff");
            }

            metrics.recordAndLogInfo("NotificationsSettingsScreen", "NotificationFrequencyOptionButton");
            updateNotificationFrequency(newFrequency);
        }
    }

    /**
     * Updates the screen first, then sends the new interval to the service; the callbacks settle
     * the device value on the main thread.
     */
    private void updateNotificationFrequency(final long newFrequency) {
        // Set before the request; revertNotificationFrequency clears it again on both success and
        // failure.
        settingsViewModel.isPendingRequest.set(true);
        final PieDevice pieDevice = getPieDevice();
        // Captured before anything changes, so the failure path can restore it and the success
        // path can tell whether the change crossed -1.
        final long previousFrequency = pieDevice.getNotificationInterval();
        // The override lets the view model show the new value while the device still holds the old
        // interval.
        settingsViewModel.setNotificationFrequencyOverride(newFrequency);
        settingsViewModel.notifyPropertyChanged(27);
        // Checked again right away, because the device's enabled state is what decides whether the
        // warning appears.
        showBlockedNotificationsWarning();

        // The request holds only the device identifier and the new frequency.
        PieDeviceSettings settings = new PieDeviceSettings(pieDevice.getIdentifier());
        settings.setNotificationFrequency(newFrequency);

        pieFrontService.updateAppSettings(settings, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The answer comes on a background thread; the item is redrawn on the main one.
                mainThread.post(() -> {
                    // Called with newFrequency here, so the new interval is stored on the device
                    // and the override and pending flag are cleared.
                    revertNotificationFrequency(newFrequency);
                    // The enabled metric is recorded only when the change crosses -1. It reads the
                    // device after the line above has stored the new interval.
                    if (previousFrequency == -1 || newFrequency == -1) {
                        settingsEventLogger.recordNotificationsEnabled(pieDevice.isNotificationsEnabled());
                    }

                    // The frequency metric is skipped when the new value is -1.
                    if (newFrequency != -1) {
                        settingsEventLogger.recordNotificationFrequency(newFrequency);
                    }
                });
            }

            @Override
            public void onFailure(Exception exception) {
                mainThread.post(() -> {
                    // Built with the application instance rather than the fragment's context.
                    Toast.makeText(ComppaiApplication.getInstance(),
                            R.string.settings_failed_update_notification_frequency, Toast.LENGTH_SHORT).show();
                    // Puts the interval captured before the request back on the device and clears
                    // the override and pending flag.
                    revertNotificationFrequency(previousFrequency);
                });
                // Posts the attempted settings and this callback on the event bus. Unlike the
                // toast and the restore, this runs on the callback's own thread.
                eventBus.post(new SettingsUpdate(settings, this));
            }
        });
        // Logged as soon as the request is issued, whichever way it later ends.
        LogUtils.logInfo(logTag, "UpdateNotificationsIntervalEvent: " + NotificationFrequency.getFrequencyDescription(newFrequency));
    }

    /**
     * Final step for both outcomes: clears the override and pending flag, stores the given
     * interval on the device, then redraws the frequency row.
     */
    private void revertNotificationFrequency(long frequency) {
        settingsViewModel.setNotificationFrequencyOverride(null);
        settingsViewModel.isPendingRequest.set(false);
        getPieDevice().setNotificationInterval(frequency);
        refreshViewState(R.id.notification_frequency_item, new int[]{27});
    }

    /*
     *  Returns the text of the prompt that tells the user why notifications for the given
     *  feature can't be edited with the current subscription
     */
    private String getSubscriptionMessage(int featureDescriptionRes){
        String subscriptionMessage;

        // Picks one of three texts, each formatted with the feature description. With no
        // subscription, the upgrade text is used. With a subscription and free-trial eligibility,
        // the free-trial text is used. Otherwise the plain subscription-required text is used.
        if (!subscriptionManager.hasSubscription()) {
            // Show subscription upgrade prompt based on if user has subscription or not
            subscriptionMessage = ResourceUtils.getFormattedString(R.string.subscription_upgrade_required_dialog_audio_alerts_formattable, ResourceUtils.getString(featureDescriptionRes));
        } else {
            // User has subscription, but needs to upgrade. Show the proper message
            int message = R.string.subscription_required_dialog_formattable;
            if (subscriptionManager.isEligibleForFreeTrial()) {
                // User currently is in free trial. So use free trial strings
                message = R.string.subscription_required_dialog_formattable_free_trial;
            }
            subscriptionMessage = ResourceUtils.getFormattedString(message, ResourceUtils.getString(featureDescriptionRes));
        }
        return subscriptionMessage;
    }

    /**
     * If record audio is not enabled, this function is called to enable it.
     */
    public void enableRecordAudio() {
        // Copies the current device into a new config with audio turned on; the device object
        // itself is not changed here.
        PieDeviceConfig newConfig = new PieDeviceConfig(getPieDevice());
        newConfig.setAudioEnabled(true);
        pieFrontService.updateDeviceSettings(newConfig,new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.logDebug(logTag, "Record audio successfully enabled.");
                // On success the bound properties are refreshed only while the fragment is ready
                // to show.
                if (isReadyToShow()) {
                    getSettingsViewModel().notifyChange();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.logError(logTag, "There was a problem when trying to enable record audio.");
                // Posts the attempted config and this callback on the event bus.
                eventBus.post(new SettingsChange(newConfig,this));
            }
        });
    }

    /**
     * Chooses among three outcomes: a prompt to enable audio, the toggle page, or a
     * subscription-required event. For example, an audio type on a device with recording off gets
     * the prompt even though the subscription supports it.
     */
    private void onDetectionTypeClicked(boolean isSubscriptionActive, int detectionTypeId, String title, String mainMetric, String subscriptionMsg) {

        if (isSubscriptionActive) {
            // If audio detection type and record audio setting is not enabled, show dialog to enable it.
            if (DetectionNames.isAudioType(detectionTypeId) && !getPieDevice().isRecordAudioEnabled()) {
                LogUtils.logDebug(logTag, "An audio event type was clicked, but record audio is disabled. Showing dialog.");
                // The positive button calls enableRecordAudio and the negative button only closes
                // the dialog. The toggle page is not opened from this branch.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.enable_record_audio_needed_title)
                        .setMessage(R.string.enable_record_audio_needed_message)
                        .setPositiveButton(R.string.enable_record_audio_enable_button_title, (dialog, which) -> enableRecordAudio())
                        .setNegativeButton(R.string.enable_record_audio_cancel_button_title, null)
                        .create()
                        .show();
            } else {
                LogUtils.logDebug(logTag, "Subscription supports " + DetectionNames.getName(detectionTypeId) + ", going to toggle page.");
                final PieDevice pieDevice = getPieDevice();
                // The intent carries the device's current clip and notification flags for this
                // type. onActivityResult later compares the returned toggles against those same
                // device values.
                final Intent activityIntent = EventsAndNotificationsTogglesActivity.newIntent(getContext(),
                        detectionTypeId,
                        title,
                        mainMetric,
                        getPieDevice().getIdentifier(),
                        pieDevice.isClipSettingEnabled(detectionTypeId),
                        pieDevice.isDetectionTypeNotificationsEnabled(detectionTypeId));
                // The host activity receives the launch as a listener and does not run it here.
                // detectionTypeId serves as the request code, which comes back to onActivityResult
                // as detectionType.
                settingsActivity.registerListener(() -> startActivityForResult(activityIntent, detectionTypeId));
            }
        } else {
            LogUtils.logDebug(logTag, "Subscription doesn't support " + DetectionNames.getName(detectionTypeId) + ", showing subscription required dialog.");
            // The per-type config supplies the upsell metric names and the feature name for the
            // event.
            NotificationSetting customDetectionType = detectionTypeSettings.getConfig(detectionTypeId);
            if (customDetectionType == null || customDetectionType.isSupported()) {
                // This case shouldn't happen since this function is called if the event type is not supported by the current subscription.
                // If the event is actually supported or customDetectionType is null, dump error to the log
                LogUtils.logError(logTag, "Either the given detection type data is missing or the detection type should be supported.");
                Toast.makeText(getContext(), "Failed to open menu", Toast.LENGTH_LONG).show();
            } else {
                // Carries the prepared message, the screen name and the type's upsell metric and
                // feature names.
                eventBus.post(new ShowSubscriptionRequiredDialogEvent(subscriptionMsg,"NotificationsSettingsScreen", customDetectionType.upsellLearnMoreMetric, customDetectionType.upsellNotNowMetric, customDetectionType.upsellTimeOnScreenMetric, customDetectionType.upsellFeatureName));
            }
        }
    }

    /**
     * Bound to the layout as its actions. It maps type ids 1 to 8 to a title, a description and a
     * subscription message, then passes them on to onDetectionTypeClicked.
     */
    public final Listener eventDetectionTypeListener = new Listener() {
            @Override
            public void onChanged(int detectionTypeId) {
                String title;
                String desc;
                String subscriptionMsg;

                // Types 1 and 4 get a null message. Types 5 to 8 use getSubscriptionMessage. Types
                // 2 and 3 build their own message, shown below.
                switch (detectionTypeId) {
                    case 1:
                        title = ResourceUtils.getString(R.string.settings_notifications_motion_title);
                        desc = ResourceUtils.getString(R.string.settings_notifications_motion_description);
                        subscriptionMsg = null;
                        break;
                    case 2:
                        title = ResourceUtils.getString(R.string.settings_notifications_person_title);
                        desc = ResourceUtils.getString(R.string.settings_notifications_person_description);
                        // Type 2 never uses the upgrade text; it picks the free-trial or plain
                        // required text by eligibility alone.
                        subscriptionMsg = ResourceUtils.getFormattedString(subscriptionManager.isEligibleForFreeTrial()
                                ? R.string.subscription_required_dialog_formattable_free_trial
                                : R.string.subscription_required_dialog_formattable, ResourceUtils.getString(R.string.events_and_notifications_format_person));
                        break;
                    case 3:
                        title = ResourceUtils.getString(R.string.settings_notifications_pet_title);
                        desc = ResourceUtils.getString(R.string.settings_notifications_pet_description);
                        // Type 3 checks eligibility only for subscribers; without a subscription
                        // it always uses the plain required text.
                        if (subscriptionManager.hasSubscription()) {
                            subscriptionMsg = ResourceUtils.getFormattedString(subscriptionManager.isEligibleForFreeTrial() ?
                                            R.string.subscription_required_dialog_formattable_free_trial :
                                            R.string.subscription_required_dialog_formattable, ResourceUtils.getString(R.string.events_and_notifications_format_pet));
                        } else {
                            subscriptionMsg = ResourceUtils.getFormattedString(R.string.subscription_required_dialog_formattable, ResourceUtils.getString(R.string.events_and_notifications_format_pet));
                        }
                        break;
                    case 4:
                        title = ResourceUtils.getString(R.string.settings_notifications_anomalous_audio_title);
                        desc = ResourceUtils.getString(R.string.settings_notifications_anomalous_audio_description);
                        subscriptionMsg = null;
                        break;
                    case 5:
                        title = ResourceUtils.getString(R.string.settings_notifications_baby_crying_title);
                        desc = ResourceUtils.getString(R.string.settings_notifications_baby_crying_description);
                        subscriptionMsg = getSubscriptionMessage(R.string.events_and_notifications_format_baby_crying);
                        break;
                    case 6:
                        title = ResourceUtils.getString(R.string.settings_notifications_dog_barking_title);
                        desc = ResourceUtils.getString(R.string.settings_notifications_dog_barking_description);
                        subscriptionMsg = getSubscriptionMessage(R.string.events_and_notifications_format_dog_barking);
                        break;
                    case 7:
                        title = ResourceUtils.getString(R.string.settings_notifications_smoke_alarm_title);
                        desc = ResourceUtils.getString(R.string.settings_notifications_smoke_alarm_description);
                        subscriptionMsg = getSubscriptionMessage(R.string.events_and_notifications_format_smoke_alarm);
                        break;
                    case 8:
                        title = ResourceUtils.getString(R.string.settings_notifications_glass_breaking_title);
                        desc = ResourceUtils.getString(R.string.settings_notifications_glass_breaking_description);
                        subscriptionMsg = getSubscriptionMessage(R.string.events_and_notifications_format_glass_breaking);
                        break;
                    default:
                        LogUtils.logError(logTag, "EventDetectionTypeClicked, but detection type was not recognized: " + detectionTypeId);
                        // Unknown ids are logged and dropped, so nothing opens and no dialog
                        // appears.
                        return;
                }

                // If the type is not supported by the subscription, a subscription required dialog is shown
                boolean subscriptionSupportsEventType = settingsViewModel.isOptionChecked(detectionTypeId);
                // The view model's checked state is passed in as the subscription flag. For
                // example, id 5 unchecked takes the subscription-required path with the text from
                // getSubscriptionMessage.
                onDetectionTypeClicked(subscriptionSupportsEventType, detectionTypeId, title, desc, subscriptionMsg);
            }
        };

    @Override
    public void onActivityResult(int detectionType, int resultCode, Intent data) {
        // Any result other than OK saves nothing and leaves the rest to the base class.
        if(resultCode != Activity.RESULT_OK){
            LogUtils.logDebug(logTag, "Toggle event did not return as RESULT_OK. Toggle results were not saved. DetectionType: " + detectionType + "ResultCode: " + resultCode);
            super.onActivityResult(detectionType, resultCode, data);
            return;
        }
        LogUtils.logDebug(logTag, "Toggle event returned with RESULT_OK");
        final String name = DetectionNames.getName(detectionType);
        // The returned intent supplies both toggle values for this detection type.
        final boolean eventDetectionEnabled = EventsAndNotificationsTogglesActivity.getEventDetectionToggle(data);
        final boolean notificationsEnabled = EventsAndNotificationsTogglesActivity.getNotificationToggle(data);

        LogUtils.logDebug(logTag, "Event Type: " + name + ", Events Enabled: " + eventDetectionEnabled + ", Notifications Enabled: "+ notificationsEnabled);

        final PieDevice pieDevice = getPieDevice();
        // Null means unchanged. For example, a stored clip setting of true and a returned true
        // give null and no update. A returned false gives FALSE, and the device is updated locally
        // before the request.
        Boolean initEventToggle = eventDetectionEnabled == pieDevice.isClipSettingEnabled(detectionType)?null:eventDetectionEnabled;
        if (initEventToggle == null) {
            LogUtils.logDebug(logTag, "eventDetectionEnabled unchanged, will not update.");
        } else {
            // The device changes before the request, so the screen can show the value at once;
            // onFailure undoes it.
            pieDevice.setClipSettingEnabled(detectionType, eventDetectionEnabled);
        }

        // Same null-means-unchanged rule as the event toggle, compared against the stored
        // detection-type setting.
        Boolean initNotificationsToggle = notificationsEnabled == pieDevice.isDetectionTypeNotificationsEnabled(detectionType)?null:notificationsEnabled;
        if (initNotificationsToggle == null) {
            LogUtils.logDebug(logTag, "notificationsEnabled unchanged, will not update");
        } else {
            pieDevice.setDetectionTypeNotificationsEnabled(detectionType, notificationsEnabled);
        }

        // A request goes out only if at least one toggle changed; if both are null, no call is
        // made.
        if (initEventToggle != null || initNotificationsToggle != null) {
            // Final copies so the anonymous callback can read the toggles.
            final Boolean eventToggle = initEventToggle;
            final Boolean notificationsToggle = initNotificationsToggle;

            // Null is passed for each toggle that did not change.
            pieFrontService.updateDetectionSettings(pieDevice, detectionType, initEventToggle, initNotificationsToggle, new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Success metrics are recorded only for toggles that were actually sent.
                    if (eventToggle != null) {
                        onEventDetectionSaved(detectionType, eventDetectionEnabled);
                    }
                    if (notificationsToggle != null) {
                        onNotificationsToggleSaved(detectionType, notificationsEnabled);
                    }
                    if (isReadyToShow()) {
                        getSettingsViewModel().notifyChange();
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    if (eventToggle != null) {
                        // Negating the requested value restores the old one. A toggle is non-null
                        // only when it differed from the stored boolean.
                        pieDevice.setClipSettingEnabled(detectionType, !eventDetectionEnabled);
                    }
                    if (notificationsToggle != null) {
                        pieDevice.setDetectionTypeNotificationsEnabled(detectionType, !notificationsEnabled);
                    }
                    if (isReadyToShow()) {
                        getSettingsViewModel().notifyChange();
                    }
                    // Posts the device, the type, both toggles and this callback on the event bus.
                    eventBus.post(new DeviceUpdate(pieDevice, detectionType, eventToggle, notificationsToggle, this ));
                }
            });
        }

        // Runs on both the OK path and the non-OK path.
        super.onActivityResult(detectionType, resultCode, data);
    }

    private void onNotificationsToggleSaved(int detectionType, boolean enabled) {
        LogUtils.logDebug(logTag, DetectionNames.getName(detectionType) + " notifications updated to " + enabled + " successfully.");

        // The metric name comes from this type's config; recordFlag logs it along with the new
        // state.
        NotificationSetting detectionTypeSettings = this.detectionTypeSettings.getConfig(detectionType);
        metrics.recordFlag("NotificationsSettingsScreen",detectionTypeSettings.notificationsUpdatedMetric, enabled);
    }

    /**
     * Same as onNotificationsToggleSaved, but it uses the config's detection metric.
     */
    private void onEventDetectionSaved(int detectionType, boolean enabled) {
        LogUtils.logDebug(logTag, DetectionNames.getName(detectionType) + " event detection updated to " + enabled + " successfully.");

        NotificationSetting detectionTypeSettings = this.detectionTypeSettings.getConfig(detectionType);
        metrics.recordFlag("NotificationsSettingsScreen",detectionTypeSettings.detectionUpdatedMetric, enabled);
    }

    protected NotificationsSettingsViewModel getSettingsViewModel() {
        return settingsViewModel;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(SubscriptionTier subscriptionUpdate) {
        // When a SubscriptionTier event arrives, every bound property is refreshed, but only while
        // the fragment is ready to show.
        if (isReadyToShow()) {
            getSettingsViewModel().notifyChange();
        }
    }
}
