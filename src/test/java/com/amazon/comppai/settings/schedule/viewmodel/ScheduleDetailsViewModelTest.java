/*
 * Checks ScheduleDetailsViewModel while it edits a saved schedule. Days toggled on a real
 * ScheduleDaySelectorView reach the model through its selected-days listener. A built schedule
 * keeps the original id and position. editing() loads a Monday and Tuesday schedule from 9:00 to
 * 17:30. Its listener records each refusal into refused, so the test can check which checks fired
 * and in what order. The model has no service, so a save that got past its checks would fail.
 */
package com.amazon.comppai.settings.schedule.viewmodel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.settings.schedule.listener.ScheduleEditView;
import com.amazon.comppai.settings.schedule.model.Schedule;
import com.amazon.comppai.settings.schedule.model.TimeOfDay;
import com.amazon.comppai.settings.schedule.views.widgets.ScheduleDaySelectorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Editing a schedule: the days picked on the selector, and what a save refuses before sending. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailsViewModelTest {
    /**
     * Labels of the refusals in the order they were reported; the listener adds to it.
     */
    private final List<String> refused = new ArrayList<>();

    /** A view model editing a weekday schedule, with no service: a save that got as far as sending would throw. */
    private ScheduleDetailsViewModel editing() {
        // Both dependencies are null; the loaded schedule carries id "schedule-1" and position 5.
        ScheduleDetailsViewModel viewModel = new ScheduleDetailsViewModel(null, null);
        viewModel.load(new DeviceIdentifier("DSNSCHED01", "A1CAM"), new Schedule("Work", new TimeOfDay(9, 0),
                new TimeOfDay(17, 30), new int[] {Calendar.MONDAY, Calendar.TUESDAY}, true, "schedule-1", 5L), 0);
        viewModel.setListener(new ScheduleEditView() {
            // The equal-times refusal arrives through showDays and is recorded under that label.
            @Override
            public void showDays() {
                refused.add("same start and end");
            }

            // The no-days refusal arrives through showProgress and is recorded under that label.
            @Override
            public void showProgress() {
                refused.add("no days");
            }
        });
        return viewModel;
    }

    /**
     * Clicks every selector child whose tag equals the Calendar day, boxed as an Integer.
     */
    private static void tap(ScheduleDaySelectorView selector, int day) {
        for (int i = 0; i < selector.getChildCount(); i++) {
            View toggle = selector.getChildAt(i);
            if (Integer.valueOf(day).equals(toggle.getTag())) {
                toggle.performClick();
            }
        }
    }

    @Test
    public void daysToggledOnTheSelectorEditTheScheduleKeepingItsIdAndPlace() {
        ScheduleDetailsViewModel viewModel = editing();
        ScheduleDaySelectorView selector = new ScheduleDaySelectorView(RuntimeEnvironment.getApplication());
        // The selector starts from the model's days before the listener is attached, and the model
        // reports no changes at this point.
        selector.setSelectedDays(viewModel.getDays());
        selector.setOnSelectedDaysUpdatedListener(viewModel);
        assertFalse(viewModel.hasChanges());

        tap(selector, Calendar.SATURDAY);
        tap(selector, Calendar.MONDAY);
        // Adding Saturday and removing Monday turns {MONDAY, TUESDAY} into {TUESDAY, SATURDAY},
        // which is 3 then 7 in ascending order.
        assertArrayEquals(new int[] {Calendar.TUESDAY, Calendar.SATURDAY}, viewModel.getDays());
        assertTrue(viewModel.hasChanges());
        Schedule edited = viewModel.buildSchedule();
        // The id, the position and the untouched end time carry over into the built schedule.
        assertEquals("schedule-1", edited.getId());
        assertEquals(5L, edited.getPosition());
        assertEquals(new TimeOfDay(17, 30), edited.getEndTime());
    }

    @Test
    public void saveRefusesAScheduleEndingWhenItStartsOrOnNoDay() {
        ScheduleDetailsViewModel viewModel = editing();
        // End now equals the 9:00 start and no day is selected, so this save fails on two counts.
        viewModel.setEndTime(new TimeOfDay(9, 0));
        viewModel.onDaysSelected(new ArrayList<>());
        viewModel.onSaveClicked();
        // The first save recorded only the equal-times refusal, so that check runs before the days
        // check. With end at 6:00 the times differ, and only the empty days are refused.
        viewModel.setEndTime(new TimeOfDay(6, 0));
        viewModel.onSaveClicked();
        assertEquals(asList("same start and end", "no days"), refused);
        // Neither refused save turned the saving state on.
        assertFalse(viewModel.savingState.get());
    }
}
