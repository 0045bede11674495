/*
 * Holds static no-op bodies, one per ScheduleEditView operation, each taking the view it was
 * called on. The interface's default methods delegate here, so a screen that does not override an
 * operation gets this empty behavior. The class is abstract, so it cannot be instantiated
 * directly.
 */
package com.amazon.comppai.settings.schedule.listener;

import com.amazon.comppai.settings.schedule.model.Schedule;

public abstract class ScheduleEditViewDefaults {

    /**
     * The view and message are ignored; an error is shown only if the implementing view overrides
     * showError.
     */
    public static void showError(ScheduleEditView scheduleEditView, String message) {
        // no-op
    }

    public static void addSchedule(ScheduleEditView scheduleEditView) {
        // no-op
    }

    public static void dismiss(ScheduleEditView scheduleEditView) {
        // no-op
    }

    public static void showProgress(ScheduleEditView scheduleEditView) {
        // no-op
    }

    public static void hideProgress(ScheduleEditView scheduleEditView) {
        // no-op
    }

    public static void showDays(ScheduleEditView scheduleEditView) {
        // no-op
    }

    public static void editSchedule(ScheduleEditView scheduleEditView, Schedule item) {
        // no-op
    }

    public static void deleteSchedule(ScheduleEditView scheduleEditView, Schedule item) {
        // no-op
    }

    public static void enableSchedule(ScheduleEditView scheduleEditView, Schedule item) {
        // no-op
    }

    public static void disableSchedule(ScheduleEditView scheduleEditView, Schedule item) {
        // no-op
    }

    public static void openSchedule(ScheduleEditView scheduleEditView, Schedule item) {
        // no-op
    }

    public static void removeSchedule(ScheduleEditView scheduleEditView, Schedule item) {
        // no-op
    }
}
