/*
 * Callback that reports which schedule was tapped, together with the view that received the tap.
 */
package com.amazon.comppai.settings.schedule.listener;

import android.view.View;

import com.amazon.comppai.settings.schedule.model.Schedule;

public interface ScheduleClickListener {
    void onScheduleClicked(View view, Schedule schedule);
}
