package com.amazon.comppai.settings.schedule.listener;

import com.amazon.comppai.settings.schedule.model.Schedule;

/**
 * Operations the schedule screens offer to their presenters, each a no-op unless overridden.
 * hideProgress has a default but no method here.
 */
public interface ScheduleEditView {

    default void showError(String message) {
        ScheduleEditViewDefaults.showError(this, message);
    }

    default void addSchedule() {
        ScheduleEditViewDefaults.addSchedule(this);
    }

    default void dismiss() {
        ScheduleEditViewDefaults.dismiss(this);
    }

    default void showProgress() {
        ScheduleEditViewDefaults.showProgress(this);
    }

    default void removeSchedule(Schedule schedule) {
        ScheduleEditViewDefaults.removeSchedule(this, schedule);
    }

    default void showDays() {
        ScheduleEditViewDefaults.showDays(this);
    }

    default void openSchedule(Schedule schedule) {
        ScheduleEditViewDefaults.openSchedule(this, schedule);
    }

    default void navigateBack() {
    }

    default void editSchedule(Schedule item) {
        ScheduleEditViewDefaults.editSchedule(this, item);
    }

    default void deleteSchedule(Schedule item) {
        ScheduleEditViewDefaults.deleteSchedule(this, item);
    }

    default void enableSchedule(Schedule item) {
        ScheduleEditViewDefaults.enableSchedule(this, item);
    }

    default void disableSchedule(Schedule item) {
        ScheduleEditViewDefaults.disableSchedule(this, item);
    }

    /** The start time was tapped on the details screen. */
    default void onStartTimeClicked() {
    }

    /** The end time was tapped on the details screen. */
    default void onEndTimeClicked() {
    }

    /** Delete was tapped on the details screen. */
    default void onDeleteClicked() {
    }
}
