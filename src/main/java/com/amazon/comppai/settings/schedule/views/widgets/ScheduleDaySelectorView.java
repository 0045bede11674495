/*
 * Shows one toggle button per weekday and reports the checked days to a listener. setSelectedDays
 * labels every child toggle, tags it with its day number and checks it if that day is in the given
 * array. After that, each toggle change makes the shared checked-change listener collect the tags
 * of all checked toggles and pass the full list on. The listener reads those tags, so
 * setSelectedDays has to run before user changes can be reported.
 */
package com.amazon.comppai.settings.schedule.views.widgets;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDaySelectorView extends ConstraintLayout {
    public interface OnSelectedDaysUpdatedListener {
        void onDaysSelected(List<Integer> days);
    }

    private String[] weekdayLabels;
    private OnSelectedDaysUpdatedListener selectionListener;

    /**
     * Rebuilds the whole selection on each change instead of tracking single changes. Every child
     * is cast to ToggleButton and its tag to Integer, so the layout must hold only toggles and
     * setSelectedDays must already have tagged them.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (selectionListener != null) {
                List<Integer> selectedDays = new ArrayList<>();
                for (int i = 0; i < getChildCount(); i++) {
                    ToggleButton toggle = (ToggleButton) getChildAt(i);
                    if (toggle.isChecked()) {
                        selectedDays.add((Integer) toggle.getTag());
                    }
                }

                selectionListener.onDaysSelected(selectedDays);
            }
        }
    };

    public ScheduleDaySelectorView(Context context) {
        super(context);

        initViews();
    }

    public ScheduleDaySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }


    private void initViews() {
        weekdayLabels = getContext().getResources().getStringArray(R.array.schedule_graph_weekdays);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.schedule_day_selector,this, true);
    }

    public void setOnSelectedDaysUpdatedListener(OnSelectedDaysUpdatedListener listener) {
        selectionListener = listener;
    }

    public void setSelectedDays(int[] selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Child position i is mapped to day i + 1 through DateUtils, so children are read in
            // layout order.
            int day = DateUtils.getDayOfWeekAtPosition(i + 1);
            styleToggle(child, getDayLabel(day), org.spongycastle.util.Arrays.contains(selected, day));
            child.setTag(day);
        }

        invalidate();
    }

    private String getDayLabel(int day) {
        // Days are one-based indexes into the label array, so day 1 takes the first character of
        // weekdayLabels[0]; each label must be non-empty.
        return weekdayLabels[day - 1].substring(0,1);
    }

    private void styleToggle(View view, String label, boolean isOn) {
        ToggleButton toggle = (ToggleButton) view;

        // The toggle is checked before the listener is attached, so the first setSelectedDays call
        // reports nothing. On later calls the listener attached earlier runs for each toggle whose
        // state changes.
        toggle.setChecked(isOn);
        toggle.setText(label);
        // Clearing the on and off texts keeps the single-letter label set above from being
        // replaced when the toggle changes state.
        toggle.setTextOff(null);
        toggle.setTextOn(null);
        toggle.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Passes the enabled state to every toggle so they stop taking taps, since disabling the
        // parent alone leaves children enabled.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
