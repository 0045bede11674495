/*
 * Draws a week of schedule bars, one row per weekday, starting from the first day of the week for
 * the default locale. setSchedules turns the enabled schedules into per-day lists of time spans,
 * splitting any that cross midnight across two days. It then gives each row's ScheduleLineView the
 * list for that row's day. Days are Calendar-style numbers starting at 1, and row i shows day
 * firstDayOfWeek + i wrapped back into the range of the weekday name array.
 */
package com.amazon.comppai.settings.schedule.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.TimeOfDay;
import com.amazon.comppai.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ScheduleGraphView extends LinearLayout {
    private LinearLayout dayList;

    private String[] weekdayNames;
    private int firstDayOfWeek;

    public ScheduleGraphView(Context context) {
        super(context);

        initView();
    }

    public ScheduleGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        weekdayNames = getContext().getResources().getStringArray(R.array.schedule_graph_weekdays);
        // Calendar day number from the default locale, for example 1 for Sunday or 2 for Monday;
        // it offsets the day shown on every row.
        firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.schedule_graph,this, true);

        dayList = (LinearLayout) findViewById(R.id.schedule_day_list);
        // One row is inflated per entry in the weekday name array, so the row count follows that
        // resource.
        for (int i = 0; i < weekdayNames.length; i++) {
            inflater.inflate(R.layout.schedule_graph_day_item, dayList, true);
        }

        for (int i = 0; i < dayList.getChildCount(); i++) {
            TextView dayLabel = (TextView) dayList.getChildAt(i).findViewById(R.id.day);
            dayLabel.setText(getWeekdayName(firstDayOfWeek + i));
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);

        for (int i = 0; i < dayList.getChildCount(); i++) {
            // Each row holds a ScheduleLineView with id line, and the enabled state is passed to
            // each of them.
            ScheduleLineView line = (ScheduleLineView) dayList.getChildAt(i).findViewById(R.id.line);
            line.setEnabled(enable);
        }
    }

    public void setSchedules(List<Schedule> schedules) {
        // A null list clears every row, because each day then gets no spans.
        if (schedules == null) {
            schedules = Collections.emptyList();
        }

        SparseArray<List<ScheduleLineView.TimeSpan>> spans = buildTimeSpanMap(schedules);

        for (int i = 0; i < dayList.getChildCount(); i++) {
            ScheduleLineView line = (ScheduleLineView) dayList.getChildAt(i).findViewById(R.id.line);
            line.setTimeSpans(getTimeSpansForDay(spans, firstDayOfWeek + i));
        }

        invalidate();
    }

    private String getWeekdayName(int day) {
        // Wraps days past the end of the array: with seven names and firstDayOfWeek 2, the last
        // row asks for day 8, and (8 - 1) % 7 gives index 0.
        return weekdayNames[(day - 1) % weekdayNames.length];
    }

    private List<ScheduleLineView.TimeSpan> getTimeSpansForDay(SparseArray<List<ScheduleLineView.TimeSpan>> timeSpans, int day) {
        // Uses the same wrap but returns a one-based key, so day 8 looks up key 1. A day with no
        // spans gets null, which ScheduleLineView turns into an empty list.
        return timeSpans.get((day - 1) % weekdayNames.length + 1);
    }

    private SparseArray<List<ScheduleLineView.TimeSpan>> buildTimeSpanMap(List<Schedule> schedules) {
        SparseArray<List<ScheduleLineView.TimeSpan>> timeSpans = new SparseArray<>(weekdayNames.length);

        for (Schedule item : schedules) {
            // Disabled schedules are left off the graph entirely.
            if (!item.isEnabled()) {
                continue;
            }

            for (int day : item.getDays()) {
                if (item.spansMidnight()) {
                    // Split into the part before midnight and the part on the following day
                    int nextDay = DateUtils.getNextDayOfWeek(day);

                    // For example, 22:00 to 06:00 on day 6 becomes 22:00 to END_OF_DAY on day 6,
                    // plus START_OF_DAY to 06:00 on the day DateUtils reports as the next one.
                    addTimeSpan(timeSpans, day, new ScheduleLineView.TimeSpan(item.getStartTime(), TimeOfDay.END_OF_DAY));
                    addTimeSpan(timeSpans, nextDay, new ScheduleLineView.TimeSpan(TimeOfDay.START_OF_DAY, item.getEndTime()));
                } else {
                    addTimeSpan(timeSpans, day, new ScheduleLineView.TimeSpan(item.getStartTime(), item.getEndTime()));
                }
            }
        }

        return timeSpans;
    }

    private void addTimeSpan(SparseArray<List<ScheduleLineView.TimeSpan>> timeSpans, int day, ScheduleLineView.TimeSpan timeSpan) {
        // Creates each day's list on first use, so several schedules on the same day add to one
        // list.
        if (timeSpans.get(day) == null) {
            timeSpans.put(day, new ArrayList<>());
        }
        timeSpans.get(day).add(timeSpan);
    }

}
