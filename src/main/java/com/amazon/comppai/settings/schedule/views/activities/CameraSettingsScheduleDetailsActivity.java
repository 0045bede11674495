/*
 * Edits one schedule of a camera. onCreate reads the device, schedule and index from the intent,
 * loads them into the injected ScheduleDetailsViewModel and makes this activity the model's
 * ScheduleEditView, through which the model asks for dialogs, time pickers and the finish. A
 * finish returns RESULT_OK with an operation code and the old and new schedules. At most one
 * message dialog is kept in the dialog field; each new message dismisses the previous one, and
 * onDestroy dismisses it and detaches from the model.
 */
package com.amazon.comppai.settings.schedule.views.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.CameraSettingsScheduleDetailsBinding;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.listener.ScheduleEditView;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.TimeOfDay;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleDetailsViewModel;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.dialogs.TextInputDialogBuilder;

/**
 * Creates, edits or deletes one schedule of a camera. The outcome goes back to the scheduling
 * screen as the operation (0 created, 1 updated, 2 deleted) with the original and the new
 * schedule.
 */
public class CameraSettingsScheduleDetailsActivity extends BaseActivity implements ScheduleEditView {
    /**
     * createIntent and onCreate share the three extra keys; the three result keys are how the
     * calling screen reads the outcome.
     */
    private static final String EXTRA_DEVICE_IDENTIFIER = "arg.device_identifier";
    private static final String EXTRA_SCHEDULE = "arg.schedule";
    private static final String EXTRA_INDEX = "arg.schedule_index";
    private static final String RESULT_OPERATION = "key.schedule_operation";
    private static final String RESULT_ORIGINAL = "key.original_schedule";
    private static final String RESULT_UPDATED = "key.updated_schedule";

    /**
     * Filled by the inject call in onCreate, and null until then.
     */
    ScheduleDetailsViewModel viewModel;

    /**
     * The message dialog on screen, or null; showMessage and dismissDialog keep it to at most one.
     */
    private AlertDialog dialog;

    public static Intent createIntent(Context context, DeviceIdentifier deviceIdentifier,
            Schedule schedule, int index) {
        return new Intent(context, CameraSettingsScheduleDetailsActivity.class)
                .putExtra(EXTRA_DEVICE_IDENTIFIER, deviceIdentifier)
                .putExtra(EXTRA_SCHEDULE, schedule)
                .putExtra(EXTRA_INDEX, index);
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the next lines, which use viewModel.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        CameraSettingsScheduleDetailsBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_camera_settings_schedule_details);
        setSupportActionBar(binding.toolbar);

        Intent intent = getIntent();
        viewModel.load(intent.getParcelableExtra(EXTRA_DEVICE_IDENTIFIER),
                intent.getParcelableExtra(EXTRA_SCHEDULE), intent.getIntExtra(EXTRA_INDEX, 0));
        viewModel.setListener(this);
        binding.setViewModel(viewModel);
        // The day selector first shows the model's days; later taps on it go back to the model
        // through the listener set on the next line.
        binding.daySelector.setSelectedDays(viewModel.getDays());
        binding.daySelector.setOnSelectedDaysUpdatedListener(viewModel);
    }

    @Override
    protected void onDestroy() {
        // Detaching first means no model callback reaches this activity after it is destroyed, and
        // dismissing the dialog keeps its window from outliving the activity.
        viewModel.setListener(null);
        dismissDialog();
        super.onDestroy();
    }

    /** Asks for a new name for the schedule. */
    @Override
    public void showError(String name) {
        // Opens a text input prefilled with name and passes the entered text to viewModel.setName;
        // this dialog is not stored in dialog, so showMessage and onDestroy do not dismiss it.
        new TextInputDialogBuilder()
                .setTitle(getString(R.string.schedule_details_edit_name_title))
                .setText(name)
                .setOnTextEnteredListener(viewModel::setName)
                .build(this)
                .show();
    }

    /** The start and the end time are the same. */
    @Override
    public void showDays() {
        showMessage(R.string.schedule_details_same_time_error);
    }

    /** No day is selected. */
    @Override
    public void showProgress() {
        showMessage(R.string.schedule_details_no_days_error);
    }

    /** The new schedule was created. */
    @Override
    public void editSchedule(Schedule created) {
        // Operation 0: there is no original schedule, so only the created one is returned.
        finishWithResult(0, null, created);
    }

    /** The schedule was updated. */
    @Override
    public void deleteSchedule(Schedule updated) {
        // Operation 1: the model supplies the schedule as it was before editing, and the edited
        // one is returned beside it.
        finishWithResult(1, viewModel.getOriginalSchedule(), updated);
    }

    /** The schedule was deleted. */
    @Override
    public void enableSchedule(Schedule deleted) {
        // Operation 2: only the removed schedule is returned, and the updated extra is null.
        finishWithResult(2, deleted, null);
    }

    /** Creating the schedule failed. */
    @Override
    public void disableSchedule(Schedule schedule) {
        showMessage(R.string.save_settings_failed_dialog_message);
    }

    /** Updating the schedule failed. */
    @Override
    public void openSchedule(Schedule schedule) {
        showMessage(R.string.save_settings_failed_dialog_message);
    }

    /** Deleting the schedule failed. */
    @Override
    public void removeSchedule(Schedule schedule) {
        showMessage(R.string.save_settings_failed_dialog_message);
    }

    @Override
    public void onStartTimeClicked() {
        pickTime(viewModel.getStartTime(), true);
    }

    @Override
    public void onEndTimeClicked() {
        pickTime(viewModel.getEndTime(), false);
    }

    @Override
    public void onDeleteClicked() {
        viewModel.onDeleteClicked();
    }

    private void pickTime(TimeOfDay time, boolean start) {
        // The callback turns the picked hour and minute into a TimeOfDay and gives it to the start
        // or the end setter, depending on the flag captured when the picker was opened.
        new TimePickerDialog(this, (picker, hour, minute) -> {
            TimeOfDay picked = new TimeOfDay(hour, minute);
            if (start) {
                viewModel.setStartTime(picked);
            } else {
                viewModel.setEndTime(picked);
            }
        }, time.getHour() % 24, time.getMinute(), DateFormat.is24HourFormat(this)).show();
    }

    private void finishWithResult(int operation, Schedule original, Schedule updated) {
        // One of the two schedules may be null; the extra is still written, so the reader gets
        // null for it.
        setResult(RESULT_OK, new Intent()
                .putExtra(RESULT_OPERATION, operation)
                .putExtra(RESULT_ORIGINAL, original)
                .putExtra(RESULT_UPDATED, updated));
        finish();
    }

    private void showMessage(int message) {
        // The previous message is closed first, so messages replace each other instead of
        // stacking.
        dismissDialog();
        dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
