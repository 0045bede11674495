/*
 * Checks the Schedule model's conversion to and from the service DTO, including schedules that run
 * past midnight. It also checks the day-summary text, which names a group such as weekdays
 * whatever order the days were chosen in. Days are Calendar constants, where 1 is Sunday and 7 is
 * Saturday.
 */
package com.amazon.comppai.settings.schedule.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazon.comppai.R;
import com.amazon.comppai.networking.piefrontservice.scheduling.DaySpan;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Schedules: what is sent to the service for them, what comes back, and how their days read. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A daytime schedule, 8:00 to 17:00 and enabled, on the given Calendar days.
     */
    private static Schedule schedule(int... days) {
        return new Schedule("Home", new TimeOfDay(8, 0), new TimeOfDay(17, 0), days, true);
    }

    @Test
    public void overnightScheduleIsSentTurningOffTheNextDayAndReadsBackUnchanged() {
        // Runs from 22:00 to 6:30 on days 6 and 7, which are Friday and Saturday, so each night
        // ends on the following day.
        Schedule overnight = new Schedule("Night", new TimeOfDay(22, 0), new TimeOfDay(6, 30), new int[]{6, 7}, true);
        assertTrue(overnight.spansMidnight());
        assertFalse(schedule(2).spansMidnight());

        com.amazon.comppai.networking.piefrontservice.scheduling.Schedule dto = Schedule.toDto(overnight);
        // A schedule that has not been saved yet carries no id to the service.
        assertNull(dto.getScheduleId());
        // Each start day is paired with the next day because the end time comes after midnight: 6
        // becomes FRIDAY to SATURDAY, and 7 becomes SATURDAY to SUNDAY.
        assertEquals(Arrays.asList(new DaySpan("FRIDAY", "SATURDAY"), new DaySpan("SATURDAY", "SUNDAY")), dto.getDaySpans());

        Schedule back = Schedule.fromDto(dto);
        assertEquals("Night", back.getName());
        assertEquals(new TimeOfDay(22, 0), back.getStartTime());
        assertEquals(new TimeOfDay(6, 30), back.getEndTime());
        // The arrays are compared as strings, so order matters and the days come back as 6, 7.
        assertEquals(Arrays.toString(new int[]{6, 7}), Arrays.toString(back.getDays()));
        assertTrue(back.isEnabled());
    }

    @Test
    public void dayGroupsAreNamedWhateverOrderTheDaysWerePicked() {
        // Short day names depend on the default locale, so it is set to US here and restored in
        // finally for later tests.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            // Days 2 to 6 are Monday to Friday; given in any order they read as the weekdays
            // string.
            assertEquals(context.getString(R.string.weekdays), schedule(6, 2, 4, 3, 5).getDaysText(context));
            assertEquals(context.getString(R.string.weekends), schedule(7, 1).getDaysText(context));
            assertEquals(context.getString(R.string.everyday), schedule(3, 1, 7, 2, 6, 5, 4).getDaysText(context));
            // Days given as 4, 2 read as "Mon, Wed", in week order.
            assertEquals("Mon, Wed", schedule(4, 2).getDaysText(context));
            // Four days that form no named group read as the multiple-days string, not as a list
            // of names.
            assertEquals(context.getString(R.string.multiple_days), schedule(1, 2, 3, 4).getDaysText(context));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
