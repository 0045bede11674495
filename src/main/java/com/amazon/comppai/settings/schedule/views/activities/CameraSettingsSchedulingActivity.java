/*
 * Runs the camera scheduling screen. It loads the device's geofence flag, then the schedule
 * overview, from the front service and shows either an empty-state fragment or the schedule list
 * fragment as the single main back stack entry. Calls through the implemented listener interfaces
 * lead to server updates, a time zone picker fragment or the schedule details activity, whose
 * result is merged into the local schedules list. schedules, schedulingEnabled, timeZone and
 * mobileAppsUsingGeofence hold the state every flow reads, and they survive recreation through the
 * saved instance state. Enabling scheduling, or opening a new schedule from onClose, while
 * geofencing is on first asks to turn geofencing off.
 */
package com.amazon.comppai.settings.schedule.views.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.model.detection.DeviceEnabled;
import com.amazon.comppai.model.detection.DeviceSchedules;
import com.amazon.comppai.model.detection.DeviceSetting;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.networking.piefrontservice.model2.Device;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceResponse;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.settings.schedule.listener.CloseListener;
import com.amazon.comppai.settings.schedule.listener.ScheduleDetailPresenter;
import com.amazon.comppai.settings.schedule.listener.TimezoneListener;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.ScheduleList;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;
import com.amazon.comppai.settings.schedule.views.fragments.EmptyScheduleFragment;
import com.amazon.comppai.settings.schedule.views.fragments.ScheduleListFragment;
import com.amazon.comppai.settings.schedule.views.fragments.TimeZoneFragment;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;
import com.amazon.comppai.ui.common.views.lifecycle.ProgressCallback;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;
import com.amazon.comppai.utils.BackPressDispatcher;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingsSchedulingActivity extends BaseActivity
                                              implements CloseListener, ScheduleDetailPresenter, TimezoneListener,
                                                         ActivityAware.ActivityAwareCallback, ProgressCallback {
    private static final String TAG = "CameraSettingsSchedulingActivity";
    /**
     * Keys shared by the launch intent (the device identifier) and the saved instance state (the
     * other four).
     */
    private static final String EXTRA_DEVICE_IDENTIFIER = "arg.device_identifier";
    private static final String EXTRA_SCHEDULE_LIST = "arg.schedule_list";
    private static final String EXTRA_ENABLED = "arg.enabled";
    private static final String EXTRA_TIME_ZONE = "arg.time_zone";
    private static final String EXTRA_MOBILE_APPS_USING_GEOFENCE = "arg.mobile_apps_using_geofence";

    /**
     * Back stack name of the main fragment entry: popping it inclusively removes the current main
     * screen and everything above it, and popping it with flag 0 returns to it.
     */
    private static final String MAIN_FRAGMENT = "main_fragment";
    /**
     * Request code that marks results from the schedule details activity.
     */
    private static final int REQUEST_CODE_EDIT = 1;
    /**
     * Cap checked in onClose: with 20 schedules the maximum dialog shows instead of the editor,
     * and with 19 the editor still opens.
     */
    private static final int MAX_SCHEDULES = 20;

    /**
     * Set by the members injector, so it is not private.
     */
    PieFsClient pieFrontService;
    PieDeviceStorage pieDeviceStorage;
    private EventBus eventBus;

    /**
     * Lets registered ActivityAware components consume back presses before the default handling;
     * it is cleared in onDestroy.
     */
    private BackPressDispatcher listenerRegistry = new BackPressDispatcher();

    private TextView toolbarTitle;
    private LoadingView loadingView;

    /**
     * Read from the launch intent on every create and passed to every request and to every
     * launched activity.
     */
    private DeviceIdentifier deviceIdentifier;

    /**
     * Local copy of the device's schedules. loadSchedules refills it in place, and the details
     * result handlers add, replace or remove entries.
     */
    private List<Schedule> schedules = new ArrayList<>();
    private boolean schedulingEnabled;
    /**
     * Null when the overview reports no zone; a null value sends new-schedule flows through the
     * time zone picker first.
     */
    private TimeZoneEntry timeZone;
    private boolean mobileAppsUsingGeofence;

    /**
     * The single generic dialog built by showDialog; each new one replaces it.
     */
    private AlertDialog dialog;
    /**
     * Kept apart from dialog so that error dialogs never replace the geofence prompt and at most
     * one prompt is visible.
     */
    private AlertDialog geofenceDialog;

    /**
     * True between onStart and onStop; fragment swaps outside that window are deferred through
     * fragmentUpdatePending.
     */
    private boolean resumed = false;
    private boolean fragmentUpdatePending = false;

    /**
     * Only the device identifier is passed; the settings are fetched after launch.
     */
    public static Intent createIntent(Context context, DeviceIdentifier deviceIdentifier) {
        Intent intent = new Intent(context, CameraSettingsSchedulingActivity.class);
        intent.putExtra(EXTRA_DEVICE_IDENTIFIER, deviceIdentifier);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_camera_settings_scheduling);
        // Injection must come before loadDeviceSettings below, which uses pieFrontService.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        Bundle extras = getIntent().getExtras();
        deviceIdentifier = extras.getParcelable(EXTRA_DEVICE_IDENTIFIER);

        // A fresh start fetches from the server. After recreation the fields come from the bundle
        // and the fragment manager restores the fragments itself, so no fetch is made.
        if (savedInstanceState == null) {
            loadDeviceSettings();
        } else {
            schedules = savedInstanceState.getParcelableArrayList(EXTRA_SCHEDULE_LIST);
            schedulingEnabled = savedInstanceState.getBoolean(EXTRA_ENABLED);
            timeZone = savedInstanceState.getParcelable(EXTRA_TIME_ZONE);
            mobileAppsUsingGeofence = savedInstanceState.getBoolean(EXTRA_MOBILE_APPS_USING_GEOFENCE);
        }

        findViewById(R.id.toolbar_help_icon).setOnClickListener(view -> {
            openHelp();
            });
    }

    private void openHelp() {
        startActivity(HelpActivity.newIntent(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set at start, not at resume, so fragment commits are allowed while the activity is
        // visible.
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Replays a deferred swap, choosing empty or list from the schedules at replay time rather
        // than at the time of deferral.
        if (fragmentUpdatePending) {
            fragmentUpdatePending = false;
            if (schedules.isEmpty()) {
                showEmptyScheduleFragment();
            } else {
                showScheduleListFragment();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because the bundle method takes that type and schedules is
        // declared as a List.
        outState.putParcelableArrayList(EXTRA_SCHEDULE_LIST, new ArrayList<>(schedules));
        outState.putBoolean(EXTRA_ENABLED, schedulingEnabled);
        outState.putParcelable(EXTRA_TIME_ZONE, timeZone);
        outState.putBoolean(EXTRA_MOBILE_APPS_USING_GEOFENCE, mobileAppsUsingGeofence);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismiss, unlike cancel, runs no cancel listeners, so closing the screen starts no
        // refresh and no finish.
        dismissDialog();
        dismissGeofenceDialog();
        listenerRegistry.clear();
    }

    private void showEmptyScheduleFragment() {
        if (!resumed) {
            // Fragment transactions are deferred until the activity is visible again
            fragmentUpdatePending = true;
        } else {
            // Popping the old main entry inclusively first keeps a single main entry at the bottom
            // of the stack, so a back press from the main screen empties it and onBackPressed
            // finishes.
            getSupportFragmentManager()
                .popBackStack(MAIN_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            Fragment mainFragment = new EmptyScheduleFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_settings_content_fragment, mainFragment)
                    .addToBackStack(MAIN_FRAGMENT)
                    .commit();
        }
    }

    private void showScheduleListFragment() {
        if (!resumed) {
            fragmentUpdatePending = true;
        } else {
            getSupportFragmentManager()
                    .popBackStack(MAIN_FRAGMENT, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // Built from the current fields, so it must run after they are set, as loadSchedules
            // does.
            Fragment mainFragment = ScheduleListFragment
                                    .newInstance(deviceIdentifier, schedulingEnabled, timeZone, schedules);
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.camera_settings_content_fragment, mainFragment)
                .addToBackStack(MAIN_FRAGMENT)
                .commit();
        }
    }

    private void popToMainFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the state is saved a back stack pop throws, so the pop is skipped then and the
        // current fragment stays.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack(MAIN_FRAGMENT, 0);
        }
    }

    private void refreshScheduleView() {
        // Callbacks can arrive after the screen is closing; the refresh is dropped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Reloads only the schedule overview, not the device settings, so mobileAppsUsingGeofence
        // keeps its value.
        popToMainFragment();
        loadSchedules();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // A true result means a registered component consumed the press. Otherwise the default pop
        // runs, and an empty stack afterwards means the main entry itself was popped, so the
        // activity finishes instead of showing an empty container.
        if (!listenerRegistry.dispatchBackPressed(this)) {
            super.onBackPressed();
            if (getBackStackEntryCount() == 0) {
                finish();
            }
        }
    }

    @Override
    public void launchActivity(final Intent intent) {
        // Every activity started through this path receives the device identifier under the same
        // key.
        intent.putExtra(EXTRA_DEVICE_IDENTIFIER, deviceIdentifier);
        super.launchActivity(intent);
    }

    private int getBackStackEntryCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    private void loadDeviceSettings() {

        showLoading();
        // The answers come on a background thread; the screen is updated on the main one.
        pieFrontService.fetchDeviceSettings(deviceIdentifier, new ResponseCallback<DeviceResponse>() {
            @Override
            public void onSuccess(final DeviceResponse response) {
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    Device device = response.getDevice();
                    // A missing flag counts as off.
                    mobileAppsUsingGeofence = device.getMobileAppsUsingGeofence() != null
                                                  ? device.getMobileAppsUsingGeofence()
                                                  : false;

                    // The loading view stays visible here; loadSchedules hides it when its own
                    // request ends.
                    loadSchedules();
                });
            }

            @Override
            public void onFailure(final Exception e) {
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    hideLoading();
                    showLoadScheduleError();
                });
            }
        });
    }

    private void loadSchedules() {

        showLoading();
        pieFrontService.fetchSchedulingOverview(deviceIdentifier, new ResponseCallback<ScheduleList>() {
            @Override
            public void onSuccess(final ScheduleList scheduleList) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                hideLoading();
                // A null overview shows the empty state without changing the enabled flag or the
                // time zone.
                if (scheduleList == null) {
                    handleEmptyScheduleResponse();
                } else {
                    schedulingEnabled = scheduleList.isEnabled();
                    timeZone = scheduleList.getTimezone();
                    // Cleared and refilled in place rather than reassigned, so the list object is
                    // kept.
                    schedules.clear();
                    schedules.addAll(scheduleList.getSchedules());

                    if (schedules.isEmpty()) {
                        showEmptyScheduleFragment();
                    } else {
                        showScheduleListFragment();
                        // Enabled scheduling with geofencing on brings up the geofence prompt;
                        // cancelling the prompt reloads the overview.
                        if (schedulingEnabled
                                && mobileAppsUsingGeofence) {
                            showDisableGeofenceDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Exception e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                hideLoading();
                showLoadScheduleError();
            }
        });
    }

    private void showLoadScheduleError() {
        // Retry reruns the whole chain from loadDeviceSettings; cancelling or the negative button
        // finishes the screen.
        showDialog(R.string.error_loading_schedule_dialog_title, R.string.error_loading_schedule_dialog_message, R.string.error_loading_schedule_dialog_positive, (dialogInterface, i) -> loadDeviceSettings(),
                   dialogInterface -> finish());
    }

    private void handleEmptyScheduleResponse() {
        // No schedule overview returned, show the empty state
        showEmptyScheduleFragment();
    }

    private void showTimeZoneFragment(ArrayList<TimeZoneEntry> timeZones, TimeZoneEntry currentZone) {
        Fragment timeZoneFragment = TimeZoneFragment.newInstance(timeZones, currentZone);
        // Replaces the main fragment in the same container, and popToMainFragment later returns to
        // it. commitAllowingStateLoss lets the swap happen after the state is saved, at the cost
        // of losing it if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.camera_settings_content_fragment, timeZoneFragment)
            .addToBackStack(timeZoneFragment.getTag())
            .commitAllowingStateLoss();
    }

    @Override
    public void register(ActivityAware activityAware) {
        listenerRegistry.register(activityAware);
    }

    @Override
    public void unregister(ActivityAware activityAware) {
        listenerRegistry.unregister(activityAware);
    }

    @Override
    public void setEnabled(final boolean schedulingEnabled) {
        // Turning on with geofencing on asks to disable geofencing first, and
        // disableGeofenceAndSave then sends the enable only when a time zone and schedules exist.
        // Turning off is always sent.
        if (schedulingEnabled && mobileAppsUsingGeofence) {
            showDisableGeofenceDialog();
        } else {
            setSchedulingEnabled(schedulingEnabled);
        }
    }

    private void setSchedulingEnabled(final boolean schedulingEnabled) {
        showLoading();

        // Only the enabled flag is set on this update.
        PieFsClient.SchedulingUpdate update = new PieFsClient.SchedulingUpdate(deviceIdentifier);
        update.setSchedulingEnabled(schedulingEnabled);

        // The success path has no finishing or destroyed check, unlike the others.
        pieFrontService.updateSchedulingPreferences(update, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(final Void response) {
                hideLoading();

                // The local flag changes only after the server accepts the change; postSticky
                // keeps the last DeviceEnabled for subscribers that register later.
                CameraSettingsSchedulingActivity.this.schedulingEnabled = schedulingEnabled;
                eventBus.postSticky(new DeviceEnabled(deviceIdentifier, CameraSettingsSchedulingActivity.this.schedulingEnabled));
            }

            @Override
            public void onFailure(final Exception e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                hideLoading();

                LogUtils.logError(TAG, "Failed to toggle SchedulingEnabled");
                // Retry sends the same value again; cancelling reloads the overview so the shown
                // state matches the server.
                showToggleErrorDialog(schedulingEnabled);
            }
        });
    }

    private void showToggleErrorDialog(final boolean schedulingEnabled) {
        // The message names the direction that failed: enable for true, disable for false.
        showDialog(R.string.error_enable_disable_schedule_dialog_title, schedulingEnabled
                                                                         ? R.string.error_enable_schedule_dialog_message
                                                                         : R.string.error_disable_schedule_dialog_message,
                   R.string.error_enable_disable_schedule_dialog_positive,
                   (dialog, which) -> setSchedulingEnabled(schedulingEnabled), (dialog) -> refreshScheduleView());
    }

    private void showDisableGeofenceDialog() {
        // Skips building a second prompt while one is visible.
        if (geofenceDialog == null || !geofenceDialog.isShowing()) {
            // The negative button cancels rather than dismisses, so it and the back key both reach
            // the cancel listener, which reloads the overview and sends no enable.
            geofenceDialog =
                new AlertDialog.Builder(this).setTitle(R.string.disable_geofence_dialog_title)
                                             .setMessage(R.string.disable_geofence_dialog_message)
                                             .setCancelable(true)
                                             .setPositiveButton(R.string.disable_geofence_dialog_positive,
                                                (dialog, which) -> disableGeofenceAndSave())
                                             .setNegativeButton(android.R.string.cancel,
                                                (dialog, which) -> dialog.cancel())
                                             .setOnCancelListener((DialogInterface.OnCancelListener) dialog -> refreshScheduleView())
                                             .create();

            geofenceDialog.show();
        }
    }

    private void dismissGeofenceDialog() {
        if (geofenceDialog != null) {
            geofenceDialog.dismiss();
            geofenceDialog = null;
        }
    }

    private void disableGeofenceAndSave() {
        showLoading();

        // The stored device supplies the full configuration to send; only the geofence flag is
        // changed on it.
        PieDevice pieDevice = pieDeviceStorage.getDeviceById(deviceIdentifier);
        // With no stored device the save-failed dialog appears, and its retry repeats this lookup.
        if (pieDevice == null) {
            LogUtils.logError(TAG, "Failed to load pie device, device missing");
            showSaveFailedDialog();
            return;
        }

        final PieDeviceConfig deviceConfig = new PieDeviceConfig(pieDevice);
        deviceConfig.setMobileAppsUsingGeofence(false);
        // The answers come on a background thread; the screen is updated on the main one.
        pieFrontService.updateDeviceSettings(deviceConfig, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(final Void response) {
                // These setters run on the callback's thread, before the switch to the main
                // thread.
                pieDevice.setPrivacyModeInGeofenceEnabled(false);
                pieDevice.setInsideGeofenceZone(false);

                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    mobileAppsUsingGeofence = false;
                    hideLoading();

                    // Continues the action the prompt interrupted: no time zone opens the picker,
                    // no schedules opens the editor for a new one, and otherwise scheduling is
                    // turned on.
                    if (timeZone == null) {
                        loadTimeZones();
                    } else {
                        if (schedules.isEmpty()) {
                            openNewScheduleDetails();
                        } else {
                            setSchedulingEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final Exception e) {
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    hideLoading();
                    showSaveFailedDialog();
                });
            }
        });
    }

    private void showSaveFailedDialog() {
        // Retry repeats the whole geofence save, storage lookup included; cancelling finishes the
        // screen.
        showDialog(R.string.save_settings_failed_dialog_title, R.string.save_settings_failed_dialog_message,
                   R.string.save_settings_failed_dialog_positive, (dialogInterface, whichButton) -> disableGeofenceAndSave(),
                   dialogInterface -> finish());
    }

    @Override
    public void save() {
        // Fetches the zone list and then shows the picker.
        loadTimeZones();
    }

    private void loadTimeZones() {
        showLoading();
        pieFrontService.fetchTimeZones(new ResponseCallback<ArrayList<TimeZoneEntry>>() {
            @Override
            public void onSuccess(final ArrayList<TimeZoneEntry> timeZones) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // The current timeZone, which may be null, goes to the picker along with the list.
                showTimeZoneFragment(timeZones, timeZone);
            }

            @Override
            public void onFailure(final Exception e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                showTimeZoneLoadError();
            }
        });
    }

    private void showTimeZoneLoadError() {
        // Without a cancel handler the dialog has no negative button and cancelling only closes
        // it; the positive button returns to the main fragment.
        showDialog(R.string.error_load_time_zone_dialog_title, R.string.error_load_time_zone_dialog_message,
                   R.string.error_load_time_zone_dialog_positive, (dialog, which) -> popToMainFragment(), null);
    }

    @Override
    public void cancel() {
        showEmptyScheduleFragment();
    }

    @Override
    public void onClose() {
        // Order matters: the geofence prompt comes before the cap and the cap before the time zone
        // check, so a device with 20 schedules and geofencing on sees the geofence prompt.
        if (mobileAppsUsingGeofence) {
            showDisableGeofenceDialog();
        } else if (schedules.size() >= MAX_SCHEDULES) {
            showMaxSchedulesDialog();
        } else if (timeZone == null) {
            loadTimeZones();
        } else {
            openNewScheduleDetails();
        }
    }

    private void showMaxSchedulesDialog() {
        showDialog(R.string.schedule_maximum_dialog_title, R.string.schedule_maximum_dialog_message, android.R.string.ok, null, null);
    }

    private void openNewScheduleDetails() {
        // The cast selects the Schedule overload for the null argument.
        openScheduleDetails((Schedule) null);
    }

    @Override
    public void showScheduleDetails(Schedule schedule) {
        openScheduleDetails(schedule);
    }

    private void openScheduleDetails(Schedule schedule) {
        // Passes the current count with the schedule; the result returns in onActivityResult under
        // REQUEST_CODE_EDIT.
        Intent launchIntent = CameraSettingsScheduleDetailsActivity.createIntent(this, deviceIdentifier, schedule, schedules.size());
        startActivityForResult(launchIntent, REQUEST_CODE_EDIT);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            // Operation codes: 0 created, 1 updated, 2 removed. Missing data or a missing code
            // gives -1, which, like any other value, leads to a full refresh.
            switch (data != null
                    ? data.getIntExtra("key.schedule_operation", -1)
                    : -1) {

                case 0:
                    handleCreatedSchedule(data.getParcelableExtra("key.updated_schedule"));
                    break;

                case 1:
                    handleUpdatedSchedule(data.getParcelableExtra("key.original_schedule"),
                                          data.getParcelableExtra("key.updated_schedule"));
                    break;

                case 2:
                    handleRemovedSchedule(data.getParcelableExtra("key.original_schedule"));
                    break;

                default:
                    LogUtils.logWarn(TAG, "Schedule details activity result ok without operation, refreshing view to catch any changes");
                    refreshScheduleView();
            }
        }
    }

    /**
     * A new schedule is appended at the end of the local list.
     */
    private void handleCreatedSchedule(Schedule createdSchedule) {
        if (createdSchedule == null) {
            LogUtils.logError(TAG, "Can't handle created schedule, schedule missing, refreshing.");
            refreshScheduleView();
            return;
        }

        // Add schedule to list
        schedules.add(createdSchedule);
        if (schedules.size() == 1) {
            // First one created:
            // * update view
            // * toggle scheduling to turn on now that the first one was created
            showScheduleListFragment();
            if (!schedulingEnabled) {
                setSchedulingEnabled(true);
            }
        } else {
            // Post the updated schedule list
            eventBus.post(new DeviceSchedules(deviceIdentifier, schedules));
        }
    }

    /**
     * originalSchedule must equal an entry of schedules, since the indexOf result is used directly
     * as the index.
     */
    private void handleUpdatedSchedule(Schedule originalSchedule, Schedule updatedSchedule) {
        if (originalSchedule == null || updatedSchedule == null) {
            LogUtils.logError(TAG, "Can't handle updated schedule, schedule missing, refreshing.");
            refreshScheduleView();
        } else {
            // Replace existing schedule in list
            schedules.set(schedules.indexOf(originalSchedule), updatedSchedule);

            // Post the updated schedule list
            eventBus.post(new DeviceSchedules(deviceIdentifier, schedules));
        }
    }

    /**
     * Removal matches by equals; if nothing matches, the list is unchanged and the event is still
     * posted when entries remain.
     */
    private void handleRemovedSchedule(Schedule removedSchedule) {
        if (removedSchedule == null) {
            LogUtils.logError(TAG, "Can't handle removed schedule, schedule missing, refreshing.");
            refreshScheduleView();
        } else {
            // Remove schedule from list
            schedules.remove(removedSchedule);
            if (schedules.isEmpty()) {
                // Last one removed:
                // * update view
                // * toggle scheduling to turn off now that the last one was removed
                showEmptyScheduleFragment();
                if (schedulingEnabled) {
                    setSchedulingEnabled(false);
                }
            } else {
                // Post the updated schedule list
                eventBus.post(new DeviceSchedules(deviceIdentifier, schedules));
            }
        }
    }

    /**
     * Title, message and button text are string resource ids; a null positive listener only closes
     * the dialog.
     */
    private void showDialog(int title, int message, int positiveButtonText, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnCancelListener cancelHandler) {
        // Cancelling the old dialog runs its cancel handler, such as finish or a refresh, before
        // the new one appears.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
                                                                   .setMessage(message)
                                                                   .setCancelable(true)
                                                                   .setPositiveButton(positiveButtonText,
                                                                      positiveButtonListener);
        if (cancelHandler != null) {
            // The negative button cancels rather than dismisses, so it and the back key lead to
            // the same cancelHandler.
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel()).setOnCancelListener(cancelHandler);
        }

        dialog = builder.create();

        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onTimezoneAdded(final TimeZoneEntry timezone) {
        // Creates the scheduling preferences with this zone, whereas onTimezoneChanged updates
        // existing ones.
        saveTimeZone(timezone);
    }

    @Override
    public void onTimezoneChanged(final TimeZoneEntry timezone) {
        // A changed zone is saved as the device time zone through the scheduling preferences
        // update.
        saveTimeZoneToDevice(timezone);
    }

    @Override
    public void onConfirm() {
        // Show the error matching the flow the user was in
        if (timeZone == null) {
            showLoadScheduleError();
        } else {
            showTimeZoneLoadError();
        }
    }

    private void saveTimeZone(final TimeZoneEntry timezone) {
        showLoading();
        // Only the zone id is sent.
        pieFrontService.createSchedulingPreferences(deviceIdentifier, timezone.getId(), new ResponseCallback<Void>() {
            @Override
            public void onSuccess(final Void response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Success stores the zone, returns to the main fragment and opens the editor for a
                // new schedule, continuing the add flow.
                timeZone = timezone;
                hideLoading();
                popToMainFragment();
                openNewScheduleDetails();
            }

            @Override
            public void onFailure(final Exception e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                hideLoading();
                // The retry dialog sends the same zone again; cancelling reloads the overview.
                retrySaveTimeZone(timezone);
            }
        });
    }

    private void retrySaveTimeZone(final TimeZoneEntry timezone) {
        showSaveTimeZoneErrorDialog((dialog, which) -> saveTimeZone(timezone));
    }

    private void saveTimeZoneToDevice(final TimeZoneEntry timezone) {
        showLoading();
        PieFsClient.SchedulingUpdate update = new PieFsClient.SchedulingUpdate(deviceIdentifier);
        update.setTimeZone(timezone.getId());

        pieFrontService.updateSchedulingPreferences(update, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(final Void v) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // The event is posted without sticky, so only current subscribers receive the new
                // zone.
                timeZone = timezone;
                eventBus.post(new DeviceSetting(deviceIdentifier, timezone));
                popToMainFragment();
                hideLoading();
            }

            @Override
            public void onFailure(final Exception e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                retrySaveTimeZoneToDevice(timezone);
            }
        });
    }

    private void retrySaveTimeZoneToDevice(final TimeZoneEntry timezone) {
        // Same dialog as the create path, but its retry repeats the update request.
        showSaveTimeZoneErrorDialog((dialog, which) -> saveTimeZoneToDevice(timezone));
    }

    private void showSaveTimeZoneErrorDialog(DialogInterface.OnClickListener retryListener) {
        showDialog(R.string.error_save_time_zone_dialog_title, R.string.error_save_time_zone_dialog_message, R.string.error_save_time_zone_dialog_positive, retryListener,
                   (dialog) -> refreshScheduleView());
    }

    @Override
    public void onProgress(final int progress) {
        // setText with an int reads it as a string resource id, so progress must name a string,
        // not a percentage.
        toolbarTitle.setText(progress);
    }
}
