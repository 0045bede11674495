/*
 * Converts between Calendar day numbers and the service's day names, orders the week by the
 * locale's first day, and formats times, dates and durations for display. The day-name array is
 * the mapping in both directions: its index plus one is the day number, which toDayArray and
 * toDaySpans rely on.
 */
package com.amazon.comppai.utils;

import android.content.Context;

import com.amazon.comppai.networking.piefrontservice.scheduling.DaySpan;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and time helpers for the clip list and the camera schedules. Days of the week are
 * numbered as Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday); the service names them in
 * English capitals ("SUNDAY" ... "SATURDAY").
 */
public final class DateUtils {

    /**
     * The order must match Calendar.DAY_OF_WEEK, since index i is read as day i + 1.
     */
    private static final String[] DAY_NAMES =
            {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

    private DateUtils() {
    }

    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @return the day after the given one, Saturday (7) being followed by Sunday (1).
     */
    public static int getNextDayOfWeek(int day) {
        // Example: 7 % 7 + 1 = 1 (Saturday to Sunday), and 3 % 7 + 1 = 4.
        return day % 7 + 1;
    }

    /**
     * @param position 1 for the first day of the week in the default locale, up to 7.
     * @return the day of the week shown at that position.
     */
    public static int getDayOfWeekAtPosition(int position) {
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        // Example: a week starting on Monday (2) at position 7 gives (2 - 1 + 7 - 1) % 7 + 1 = 1,
        // Sunday; a week starting on Sunday maps positions straight to days.
        return (firstDay - 1 + position - 1) % 7 + 1;
    }

    /**
     * @return the days on which the spans start; a span's day name that is not known is skipped.
     */
    public static int[] toDayArray(List<DaySpan> daySpans) {
        List<Integer> days = new ArrayList<>();
        for (DaySpan span : daySpans) {
            int day = dayOf(span.getOnDay());
            // Days come out in the order they are first seen and each only once; the day a span
            // turns off is ignored.
            if (day > 0 && !days.contains(day)) {
                days.add(day);
            }
        }
        int[] result = new int[days.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = days.get(i);
        }
        return result;
    }

    /**
     * One span a day: it turns on that day and off the same day, or the next day when the schedule
     * spans midnight.
     */
    public static List<DaySpan> toDaySpans(int[] days, boolean spansMidnight) {
        List<DaySpan> spans = new ArrayList<>(days.length);
        for (int day : days) {
            // Example: day 7 with spansMidnight gives SATURDAY to SUNDAY; a day outside 1..7
            // throws ArrayIndexOutOfBoundsException.
            spans.add(new DaySpan(DAY_NAMES[day - 1], DAY_NAMES[(spansMidnight ? getNextDayOfWeek(day) : day) - 1]));
        }
        return spans;
    }

    private static int dayOf(String name) {
        for (int i = 0; i < DAY_NAMES.length; i++) {
            if (DAY_NAMES[i].equalsIgnoreCase(name)) {
                return i + 1;
            }
        }
        // -1 marks an unknown name; equalsIgnoreCase returns false for null, so a null name also
        // ends here.
        return -1;
    }

    /**
     * @return the time of day in the default locale's short form, e.g. "10:30 PM".
     */
    public static String formatTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Only the hour and minute are set; the date and the seconds stay those of now, which the
        // short format does not show.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return formatTimeOfDay(calendar.getTime());
    }

    public static String formatTimeOfDay(Date date) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
    }

    /**
     * @return the date with its weekday, e.g. "Tuesday, March 5".
     */
    public static String formatDate(Context context, Date date) {
        return android.text.format.DateUtils.formatDateTime(context, date.getTime(),
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /**
     * @return "Today" or "Yesterday" for those days, else the date.
     */
    public static CharSequence formatRelativeDate(Context context, Date date) {
        long now = System.currentTimeMillis();
        // Only dates within two days either way get relative wording, with days as the smallest
        // unit; anything further off gets the full date.
        if (Math.abs(now - date.getTime()) < 2 * android.text.format.DateUtils.DAY_IN_MILLIS) {
            return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), now, android.text.format.DateUtils.DAY_IN_MILLIS);
        }
        return formatDate(context, date);
    }

    /**
     * @return minutes and seconds, e.g. "1:05" for 65 seconds; hours are added when needed.
     */
    public static String formatDuration(long millis) {
        // The sub-second remainder is dropped: 65999 ms gives 65 s, shown as 1:05, and 3725 s
        // gives 1:02:05; Locale.US keeps the digits ASCII.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
