/*
 * Presenter contract for a schedule details screen: show a given schedule, set its enabled flag,
 * save, or cancel.
 */
package com.amazon.comppai.settings.schedule.listener;

import com.amazon.comppai.settings.schedule.model.Schedule;

public interface ScheduleDetailPresenter {

    void showScheduleDetails(Schedule schedule);

    void setEnabled(boolean enabled);

    void save();

    void cancel();
}
