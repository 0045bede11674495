/*
 * Hosts one camera's settings screen. The main list page is placed in the content container when
 * the screen is first created, and events posted on the shared bus either swap other pages in on
 * the back stack or start other screens. The device identifier from the launching intent is passed
 * to every page and used in every front-service call. Each update-failure event carries the
 * original arguments and callback, so the retry dialog sends exactly the same request again. Back
 * presses go first to registered ActivityAware objects through a dispatcher, and onDestroy undoes
 * the bus registration made at the end of onCreate.
 */
package com.amazon.comppai.ui.settings.views.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.databinding.CameraSettingsActivityBinding;
import com.amazon.comppai.events.DeviceHolder;
import com.amazon.comppai.events.LabeledFlag;
import com.amazon.comppai.events.ShowSubscriptionRequiredDialogEvent;
import com.amazon.comppai.events.UpdateCameraWifiEvent;
import com.amazon.comppai.events.settings.GoToAlexaNotificationsSettingsEvent;
import com.amazon.comppai.events.settings.GoToCameraScheduleSettingsEvent;
import com.amazon.comppai.events.settings.GoToCameraSensitivitySettingsEvent;
import com.amazon.comppai.events.settings.GoToGeofenceSettingsEvent;
import com.amazon.comppai.events.settings.GoToNightVisionLightsSettingsEvent;
import com.amazon.comppai.events.settings.GoToNotificationsSettingsEvent;
import com.amazon.comppai.events.settings.GoToTechnicalInfoSettingsEvent;
import com.amazon.comppai.events.settings.GoToZonesSettingsEvent;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.model.detection.DeviceUpdate;
import com.amazon.comppai.model.detection.SettingsChange;
import com.amazon.comppai.model.detection.SettingsRequest;
import com.amazon.comppai.model.detection.SettingsUpdate;
import com.amazon.comppai.model.device.FlagHolder;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsSchedulingActivity;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity;
import com.amazon.comppai.ui.oobe.views.fragments.NameCameraFragment;
import com.amazon.comppai.ui.settings.views.fragments.AbstractCameraSettingsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraAlexaNotificationsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraDetailsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraNotificationsSettingsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSensitivityFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsGeofenceFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsMainFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsNightVisionLightsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraZonesFragment;
import com.amazon.comppai.utils.BackPressDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the settings of one camera: the main list, and each page it opens on top of it. The pages
 * post a failed update with its callback; this screen offers to send it again.
 */
public class CameraSettingsActivity extends BaseActivity
        implements ActivityAware.ActivityAwareCallback, SettingsListenerRegistrar,
        NameCameraFragment.OnNameSelectedListener {
    /**
     * createIntent writes the identifier under this key and onCreate reads it back. createIntent
     * never sets the geofence flag, so a launch through it opens the main page with false.
     */
    private static final String EXTRA_DEVICE_IDENTIFIER = "arg.device_identifier";
    private static final String EXTRA_GEOFENCE_PERMISSION_REQUEST = "arg.geofence_permission_request";
    /** The request code LocationUtils starts the location settings resolution with. */
    private static final int REQUEST_LOCATION_SETTINGS = 981;

    /**
     * These fields are filled by the inject call in onCreate and are null before it.
     */
    AuthManager authentication;
    PieDeviceStorage pieDeviceStorage;
    PieFsClient pieFrontService;
    MetricsRecorder metrics;
    CameraSettingsMetrics settingsEventLogger;
    SubscriptionManager subscriptionManager;
    GeofenceManager geofenceManager;

    private EventBus eventBus;
    private CameraSettingsActivityBinding binding;
    private DeviceIdentifier deviceIdentifier;
    /**
     * Holds the ActivityAware objects passed to register(). onDestroy clears it.
     */
    private final BackPressDispatcher backPressDispatcher = new BackPressDispatcher();
    /**
     * Only one dialog is on screen at a time. Each new dialog dismisses the previous one first,
     * and onDestroy dismisses whatever is left so its window doesn't outlive the activity.
     */
    private AlertDialog dialog;

    public static Intent createIntent(Context context, DeviceIdentifier deviceIdentifier) {
        return new Intent(context, CameraSettingsActivity.class)
                .putExtra(EXTRA_DEVICE_IDENTIFIER, deviceIdentifier);
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before anything reads the injected fields or the bus.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera_settings);
        setSupportActionBar(binding.toolbar);
        binding.toolbarTitle.setText(R.string.title_activity_camera_settings);
        // The toolbar names the page shown, as it opens and again on going back.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment page = getSupportFragmentManager().findFragmentById(R.id.camera_settings_content_fragment);
            // Pages of any other type leave the previous title in place.
            if (page instanceof AbstractCameraSettingsFragment) {
                binding.toolbarTitle.setText(((AbstractCameraSettingsFragment) page).getTitle());
            }
        });

        // The identifier is read again on every creation, recreation included, because it is never
        // put into saved state.
        deviceIdentifier = getIntent().getParcelableExtra(EXTRA_DEVICE_IDENTIFIER);
        // After recreation the fragment manager restores the shown page and its back stack by
        // itself. Adding the main page again would replace the restored page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_settings_content_fragment,
                            CameraSettingsMainFragment.newInstance(deviceIdentifier,
                                    getIntent().getBooleanExtra(EXTRA_GEOFENCE_PERMISSION_REQUEST,
                                            false)))
                    .commit();
        }
        // Registration comes last, once the binding and the identifier are set, because the
        // handlers use both.
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching a screen that is being torn down.
        eventBus.unregister(this);
        dismissDialog();
        backPressDispatcher.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The dispatcher returns true when a registered object consumed the press. Otherwise the
        // default behaviour pops a page or closes the screen.
        if (!backPressDispatcher.dispatchBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer to the location settings prompt is re-posted as a FlagHolder for the pages
        // that subscribe to it. Any result other than RESULT_OK, cancel included, posts false.
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            eventBus.post(new FlagHolder(resultCode == RESULT_OK));
        }
    }

    @Override
    public void register(ActivityAware activityAware) {
        backPressDispatcher.register(activityAware);
    }

    @Override
    public void unregister(ActivityAware activityAware) {
        backPressDispatcher.unregister(activityAware);
    }

    /**
     * Runs the listener once no update of this camera is pending any more.
     */
    @Override
    public void registerListener(final SettingsCompletionListener listener) {
        // When nothing is pending the listener runs at once, on the caller's thread.
        if (!pieFrontService.isBusy(deviceIdentifier)) {
            listener.onComplete();
            return;
        }
        // The callback is registered per identifier on the client and is kept there until finish
        // removes it.
        pieFrontService.registerCallback(deviceIdentifier, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                finish(this);
            }

            @Override
            public void onFailure(Exception exception) {
                finish(this);
            }

            // Both outcomes unregister the callback, so it fires once. The listener then runs
            // whether the pending update succeeded or failed, and runOnUiThread puts it on the
            // main thread whatever thread the client answers on.
            private void finish(ResponseCallback<Void> callback) {
                pieFrontService.unregisterCallback(deviceIdentifier, callback);
                runOnUiThread(() -> {
                    // The listener is skipped when the screen is finishing or destroyed, because
                    // the pages it would act on are gone.
                    if (!isFinishing() && !isDestroyed()) {
                        listener.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Because of addToBackStack, back returns to the page underneath, and the back-stack listener
     * in onCreate retitles the toolbar.
     */
    private void showPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.camera_settings_content_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToUpdateCameraName(DeviceHolder event) {
        // The rename page gets the device carried by the event; it is not looked up by identifier.
        showPage(NameCameraFragment.newInstance(event.getDevice()));
    }

    /**
     * Sends the name chosen on the rename page with the camera's settings, and goes back to the
     * list. A failed update offers to send it again.
     */
    @Override
    public void onNameSelected(String name) {
        // The device is null when the camera isn't in storage. In that case nothing is sent, but
        // the page still closes.
        PieDevice device = pieDeviceStorage.getDeviceById(deviceIdentifier);
        if (device != null) {
            // The config wraps a new PieDevice built from the stored one. Only its display name is
            // changed before sending.
            PieDeviceConfig config = new PieDeviceConfig(new PieDevice(device));
            config.setDisplayName(name);
            // The client saves the camera the service answers, which refreshes the list, and
            // posts a failed update, which offers a retry.
            pieFrontService.updateDeviceSettings(config, null);
        }
        // The page is popped without waiting for the update, and whether or not anything was sent.
        getSupportFragmentManager().popBackStack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToNotificationsSettings(GoToNotificationsSettingsEvent event) {
        showPage(CameraNotificationsSettingsFragment.newInstance(deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToGeofenceSettings(GoToGeofenceSettingsEvent event) {
        showPage(CameraSettingsGeofenceFragment.newInstance(deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToCameraScheduleSettings(GoToCameraScheduleSettingsEvent event) {
        // The schedule opens as a separate activity, not as a page, so returning from it leaves
        // the current page unchanged.
        startActivity(CameraSettingsSchedulingActivity.createIntent(this, deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToCameraSensitivitySettings(GoToCameraSensitivitySettingsEvent event) {
        showPage(CameraSensitivityFragment.newInstance(deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToNightVisionLightsSettings(GoToNightVisionLightsSettingsEvent event) {
        showPage(CameraSettingsNightVisionLightsFragment.newInstance(deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToAlexaNotificationsSettings(GoToAlexaNotificationsSettingsEvent event) {
        showPage(CameraAlexaNotificationsFragment.newInstance(deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToZonesSettings(GoToZonesSettingsEvent event) {
        showPage(CameraZonesFragment.newInstance(deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToTechnicalInfoSettings(GoToTechnicalInfoSettingsEvent event) {
        showPage(CameraDetailsFragment.newInstance(deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCameraWifi(UpdateCameraWifiEvent event) {
        // No identifier is passed to the setup flow.
        startActivity(new Intent(this, CameraOOBEActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAppSettingsFailedEvent(SettingsUpdate event) {
        // Each failure handler captures its event. Retry therefore resends the same settings with
        // the same callback, and a second failure posts a new event whose dialog replaces this
        // one.
        showRetryDialog(() -> pieFrontService.updateAppSettings(event.settings, event.response));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDeviceSettingsFailedEvent(SettingsChange event) {
        showRetryDialog(() -> pieFrontService.updateDeviceSettings(event.settings, event.response));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAlexaSettingsFailedEvent(SettingsRequest event) {
        showRetryDialog(() -> pieFrontService.updateAlexaSettings(event.settings, event.response));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEventsAndNotificationsFailedEvent(DeviceUpdate event) {
        // Detection failures carry the device, the type, both toggles and the callback, so the
        // retry repeats the full call.
        showRetryDialog(() -> pieFrontService.updateDetectionSettings(event.device, event.type,
                event.enabled, event.notifications, event.response));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSubscriptionRequiredDialogEvent(ShowSubscriptionRequiredDialogEvent event) {
        // Any open retry dialog is replaced by this one.
        dismissDialog();
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.notification_settings_subscription_required)
                .setMessage(event.message)
                .setPositiveButton(R.string.subscription_required_dialog_positive, (d, which) -> {
                    // Both buttons record a metric under the event's screen name. Only the
                    // positive button also opens the subscription screen for the event's feature.
                    metrics.recordEvent(event.screenName, event.learnMoreMetric);
                    startActivity(SubscriptionActivity.createIntent(this, event.featureName));
                })
                .setNegativeButton(R.string.subscription_required_dialog_negative,
                        (d, which) -> metrics.recordEvent(event.screenName, event.notNowMetric))
                .create();
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLoadingEvent(LabeledFlag event) {
        // GONE, unlike INVISIBLE, takes the overlay out of the layout while it is hidden.
        binding.loadingView.setVisibility(event.enabled ? View.VISIBLE : View.GONE);
    }

    private void showRetryDialog(Runnable retry) {
        // A failure can arrive while the screen is closing, and a dialog can't be shown on an
        // activity that is going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissDialog();
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.save_settings_failed_dialog_title)
                .setMessage(R.string.save_settings_failed_dialog_message)
                .setPositiveButton(R.string.retry, (d, which) -> retry.run())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /**
     * Clearing the reference means a later call won't dismiss an already closed dialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
