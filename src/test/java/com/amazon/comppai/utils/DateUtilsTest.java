/*
 * Tests how DateUtils maps Calendar day numbers (1 for Sunday through 7 for Saturday) to DaySpan
 * start and end pairs and back. It also tests which Calendar day each position of a week row shows
 * under a given default locale.
 */
package com.amazon.comppai.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.amazon.comppai.networking.piefrontservice.scheduling.DaySpan;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** Schedule days: Calendar day numbers to the service's day spans and back, and week layout. */
public class DateUtilsTest {

    @Test
    public void scheduleOverMidnightTurnsOffTheNextDayAndSaturdayWrapsToSunday() {
        // With the flag true, each span ends on the following day. Day 2 gives MONDAY to TUESDAY,
        // and day 7 gives SATURDAY to SUNDAY, wrapping past the end of the week.
        List<DaySpan> spans = DateUtils.toDaySpans(new int[]{2, 7}, true);

        assertEquals(Arrays.asList(new DaySpan("MONDAY", "TUESDAY"), new DaySpan("SATURDAY", "SUNDAY")), spans);
        // Reading the spans back yields only their start days, so the round trip returns {2, 7}.
        assertArrayEquals(new int[]{2, 7}, DateUtils.toDayArray(spans));
        // With the flag false, a day spans only itself: 6 gives FRIDAY to FRIDAY.
        assertEquals(new DaySpan("FRIDAY", "FRIDAY"), DateUtils.toDaySpans(new int[]{6}, false).get(0));
    }

    @Test
    public void weekRowStartsOnTheLocalesFirstDay() {
        // The default locale is process-wide, so it is saved here and restored in finally to keep
        // FRANCE or US from leaking into other tests.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            // A French week starts on Monday, so position 1 is Calendar 2 and position 7 wraps to
            // Sunday, 1. Under US the week starts on Sunday, so position 1 is 1.
            assertEquals(2, DateUtils.getDayOfWeekAtPosition(1));
            assertEquals(1, DateUtils.getDayOfWeekAtPosition(7));
            Locale.setDefault(Locale.US);
            assertEquals(1, DateUtils.getDayOfWeekAtPosition(1));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
