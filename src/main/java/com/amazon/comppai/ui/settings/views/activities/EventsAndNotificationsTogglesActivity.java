/*
 * Shows two switches for one detection type. They start from the values in the launch intent, or
 * from saved state after recreation, and their final states are returned in the result when back
 * is pressed. The notifications switch is enabled only while detection is on, and it is turned off
 * along with detection. Every toggle records a metric named by the NotificationSetting looked up
 * for the type at creation.
 */
package com.amazon.comppai.ui.settings.views.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.databinding.EventsAndNotificationsTogglesBinding;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.model.detection.NotificationSetting;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

/**
 * Lets the user turn event detection and notifications of one detection type on and off. Leaving
 * the screen hands both toggles back to the caller, which saves what changed.
 */
public class EventsAndNotificationsTogglesActivity extends BaseActivity {
    private static final String EXTRA_DETECTION_TYPE = "extra.detection_type";
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_MAIN_METRIC = "extra.main_metric";
    private static final String EXTRA_DEVICE_IDENTIFIER = "extra.device_identifier";
    /**
     * The same keys serve the launch intent, saved state and the result, which is why the static
     * getters can read the result.
     */
    private static final String EXTRA_EVENT_DETECTION = "extra.event_detection_enabled";
    private static final String EXTRA_NOTIFICATIONS = "extra.notifications_enabled";

    MetricsRecorder metrics;
    DetectionConfig deviceEvents;
    PieFsClient pieFrontService;
    PieDeviceStorage pieDeviceStorage;

    private EventsAndNotificationsTogglesBinding binding;
    private String mainMetric;
    /**
     * This is null when the type has no config, and then no metrics are recorded.
     */
    private NotificationSetting setting;

    public static Intent newIntent(Context context, int detectionType, String title,
            String mainMetric, DeviceIdentifier deviceIdentifier, boolean eventDetectionEnabled,
            boolean notificationsEnabled) {
        return new Intent(context, EventsAndNotificationsTogglesActivity.class)
                .putExtra(EXTRA_DETECTION_TYPE, detectionType)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MAIN_METRIC, mainMetric)
                .putExtra(EXTRA_DEVICE_IDENTIFIER, deviceIdentifier)
                .putExtra(EXTRA_EVENT_DETECTION, eventDetectionEnabled)
                .putExtra(EXTRA_NOTIFICATIONS, notificationsEnabled);
    }

    /**
     * Returns false when the extra is missing. The result intent must not be null.
     */
    public static boolean getEventDetectionToggle(Intent data) {
        return data.getBooleanExtra(EXTRA_EVENT_DETECTION, false);
    }

    public static boolean getNotificationToggle(Intent data) {
        return data.getBooleanExtra(EXTRA_NOTIFICATIONS, false);
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_events_and_notifications_toggles);
        setSupportActionBar(binding.toolbar);

        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        mainMetric = intent.getStringExtra(EXTRA_MAIN_METRIC);
        // A missing type reads as 0.
        setting = deviceEvents.getConfig(intent.getIntExtra(EXTRA_DETECTION_TYPE, 0));
        binding.toolbarTitle.setText(title);

        binding.eventDetectionToggle.setType(ClickableListItemView.ListItemType.SWITCH);
        binding.eventDetectionToggle.setTitle(title);
        binding.notificationsToggle.setType(ClickableListItemView.ListItemType.SWITCH);
        binding.notificationsToggle.setTitle(getString(R.string.events_and_notifications_notifications_toggle));

        // Saved state takes precedence, so the user's changes survive recreation.
        boolean eventDetectionEnabled = savedInstanceState != null
                ? savedInstanceState.getBoolean(EXTRA_EVENT_DETECTION)
                : intent.getBooleanExtra(EXTRA_EVENT_DETECTION, false);
        boolean notificationsEnabled = savedInstanceState != null
                ? savedInstanceState.getBoolean(EXTRA_NOTIFICATIONS)
                : intent.getBooleanExtra(EXTRA_NOTIFICATIONS, false);
        binding.eventDetectionToggle.setChecked(eventDetectionEnabled);
        binding.notificationsToggle.setChecked(notificationsEnabled);
        // The notifications switch starts disabled when detection is off, even if the
        // notifications value passed in was true.
        binding.notificationsToggle.setEnabled(eventDetectionEnabled);

        binding.eventDetectionToggle.setOnCheckedChangeListener((button, isChecked) -> {
            // Notifications need the events they are about.
            binding.notificationsToggle.setEnabled(isChecked);
            if (!isChecked) {
                binding.notificationsToggle.setChecked(false);
            }
            if (setting != null) {
                metrics.recordEvent(mainMetric, isChecked ? setting.detectionCheckedMetric
                        : setting.detectionUncheckedMetric);
            }
        });
        binding.notificationsToggle.setOnCheckedChangeListener((button, isChecked) -> {
            if (setting != null) {
                metrics.recordEvent(mainMetric, isChecked ? setting.notificationsCheckedMetric
                        : setting.notificationsUncheckedMetric);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The states are read from the views, because they are not kept in fields.
        outState.putBoolean(EXTRA_EVENT_DETECTION, binding.eventDetectionToggle.isChecked());
        outState.putBoolean(EXTRA_NOTIFICATIONS, binding.notificationsToggle.isChecked());
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed closes the screen. It is always RESULT_OK,
        // even when nothing changed.
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_EVENT_DETECTION, binding.eventDetectionToggle.isChecked())
                .putExtra(EXTRA_NOTIFICATIONS, binding.notificationsToggle.isChecked()));
        super.onBackPressed();
    }
}
