package com.amazon.comppai.settings.schedule.listener;

import com.amazon.comppai.settings.schedule.model.Schedule;

/**
 * Operations the schedule screens offer to their presenters. hideProgress has a default but no
 * method here.
 */
public interface ScheduleEditView {

    void showError(String message);

    void addSchedule();

    void dismiss();

    void showProgress();

    void removeSchedule(Schedule schedule);

    void showDays();

    void openSchedule(Schedule schedule);

    void navigateBack();

    void editSchedule(Schedule item);

    void deleteSchedule(Schedule item);

    void enableSchedule(Schedule item);

    void disableSchedule(Schedule item);
}
