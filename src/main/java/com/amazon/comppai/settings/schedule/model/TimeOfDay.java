/*
 * A clock time as hour and minute, with value equality and chronological ordering. Hours are not
 * range-checked, and END_OF_DAY uses hour 24, so it sorts after every time within the day.
 */
package com.amazon.comppai.settings.schedule.model;

public class TimeOfDay implements Comparable<Object> {

    public static final TimeOfDay START_OF_DAY = new TimeOfDay(0, 0);
    public static final TimeOfDay END_OF_DAY = new TimeOfDay(24, 0);

    private int hour, minute;

    @Override
    public int compareTo(Object o) {
        TimeOfDay other = (TimeOfDay) o;
        return compareToTime(other);
    }

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof TimeOfDay)) {
            return false;
        }

        TimeOfDay timeObject = (TimeOfDay) object;
        if (this.hour != timeObject.hour) {
            return false;
        }

        if (this.minute != timeObject.minute) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hour;
        // The hash is hour * 31 + minute, so 10:30 gives 340.
        result = (result * 31) + this.minute;
        return result;
    }

    public int compareToTime(TimeOfDay time) {
        // Only the sign is meaningful: 10:30 against 10:45 gives -15 from the minutes, while 9:59
        // against 10:00 gives -1 from the hours.
        if (getHour() == time.getHour()) {
            return getMinute() - time.getMinute();
        }

        return getHour() - time.getHour();
    }
}
