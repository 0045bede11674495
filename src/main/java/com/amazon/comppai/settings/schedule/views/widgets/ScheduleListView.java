/*
 * Lists schedules as one inflated row each, showing the name, a disabled marker, and the days with
 * start and end times in the device's short time format. Each call to setSchedules throws away all
 * rows and builds them again. Each row passes taps to whatever click listener is held at tap time.
 * Clickability set on the list is copied to existing rows and to rows built later.
 */
package com.amazon.comppai.settings.schedule.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.listener.ScheduleClickListener;
import com.amazon.comppai.settings.schedule.model.Schedule;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheduleListView extends LinearLayout {

    private List<Schedule> schedules;
    private DateFormat timeFormat;

    private ScheduleClickListener clickListener;

    public ScheduleListView(Context context) {
        super(context);
        init();
    }

    public ScheduleListView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);

        // Short time style for the default locale, so the same time may read 5:00 PM or 17:00
        // depending on locale.
        timeFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault());
        // schedules is still null at this point, so this call only clears the layout.
        populateSchedules();
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;

        populateSchedules();
    }

    private void populateSchedules() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are rebuilt from scratch; a null list leaves the view empty.
        removeAllViews();

        if (schedules != null) {
            for (final Schedule schedule : schedules) {
                // Inflated with attachToRoot false so the row keeps its own layout params when
                // addView adds it below.
                View view = inflater.inflate(R.layout.schedule_item, this, false);

                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(schedule.getName());

                View disabledLabel = view.findViewById(R.id.disabled_label);
                disabledLabel.setVisibility(schedule.isEnabled() ? GONE : VISIBLE);

                // Only hour and minute are replaced on today's date; the formatter prints just the
                // time, so the date part has no effect.
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, schedule.getStartTime().getHour());
                time.set(Calendar.MINUTE, schedule.getStartTime().getMinute());
                String startTime = timeFormat.format(time.getTime());

                time.set(Calendar.HOUR_OF_DAY, schedule.getEndTime().getHour());
                time.set(Calendar.MINUTE, schedule.getEndTime().getMinute());
                String endTime = timeFormat.format(time.getTime());

                TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
                // Locale.US fixes only this outer pattern, because both times are already
                // formatted for the default locale, giving text like days text, 9:00 AM - 5:00 PM.
                subtitle.setText(String.format(Locale.US, "%s, %s - %s", schedule.getDaysText(getContext()),  startTime, endTime));

                view.setOnClickListener((v) -> {
                    // The listener field is read when the row is tapped, so a listener set after
                    // the rows are built still receives clicks.
                    if (clickListener != null) {
                        clickListener.onScheduleClicked(v, schedule);
                    }
                });

                // New rows copy the list's current clickable state.
                view.setClickable(isClickable());
                addView(view);
            }
        }
    }

    public void setOnScheduleClickListener(ScheduleClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setClickable(boolean enabled) {
        super.setClickable(enabled);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(enabled);
        }
    }


}
