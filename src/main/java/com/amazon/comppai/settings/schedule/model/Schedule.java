/*
 * Holds one recurring schedule: a name, start and end times of day, a set of days numbered as
 * Calendar day-of-week values (1 Sunday to 7 Saturday), an enabled flag, a server id and a sort
 * position. fromDto and toDto convert to and from the networking Schedule type, turning day spans
 * into a day array and back. The class can also travel through a Parcel. Equality covers every
 * field except position, while ordering uses only position, so two schedules can compare as 0
 * without being equal.
 */
package com.amazon.comppai.settings.schedule.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class Schedule implements Parcelable, Comparable<Object> {

    /**
     * Holds the placeholder "schedule.NO_ID" until setId is called; hasId treats that value, or an
     * empty or null id, as no id.
     */
    private String id;
    private final String name;
    private final TimeOfDay startTime;
    private final TimeOfDay endTime;
    private final int[] days;
    private final boolean enabled;
    /**
     * Sort key for compareTo; fromDto fills it from the DTO creation date, and the short
     * constructor uses 0.
     */
    private long position;
    /**
     * The pattern "E" gives the abbreviated day name in the device's default locale; formatDays
     * uses it.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("E", Locale.getDefault());

    /**
     * These are the day groups getDaysText matches: every day, Monday to Friday, and Sunday plus
     * Saturday. Each is stored in ascending order so it compares equal to a sorted days array.
     */
    private final int[] ALL_DAYS = {1, 2, 3, 4, 5, 6, 7};
    private final int[] WEEKDAYS = {2, 3, 4, 5, 6};
    private final int[] WEEKENDS = {1, 7};

    public static Schedule fromDto(com.amazon.comppai.networking.piefrontservice.scheduling.Schedule dto) {
        String id = dto.getScheduleId();
        String name = dto.getName();
        TimeOfDay start = new TimeOfDay(dto.getOnTime().getHour(), dto.getOnTime().getMinute());
        TimeOfDay end = new TimeOfDay(dto.getOffTime().getHour(), dto.getOffTime().getMinute());
        int[] days = DateUtils.toDayArray(dto.getDaySpans());
        boolean enabled = dto.getEnabled();
        // The creation date is passed as the position, so schedules built here sort by creation
        // date.
        long date = dto.getCreationDate();

        return new Schedule(name, start, end, days, enabled, id, date);
    }

    public static com.amazon.comppai.networking.piefrontservice.scheduling.Schedule toDto(Schedule schedule) {
        com.amazon.comppai.networking.piefrontservice.scheduling.TimeOfDay onTime =
                new com.amazon.comppai.networking.piefrontservice.scheduling.TimeOfDay(schedule.getStartTime().getHour(), schedule.getStartTime().getMinute());
        com.amazon.comppai.networking.piefrontservice.scheduling.TimeOfDay offTime =
                new com.amazon.comppai.networking.piefrontservice.scheduling.TimeOfDay(schedule.getEndTime().getHour(), schedule.getEndTime().getMinute());
        long position = schedule.getPosition();
        String name = schedule.getName();
        boolean enabled = schedule.enabled;
        // A schedule still holding the placeholder, or an empty id, is sent with a null id.
        String scheduleId = schedule.hasId() ? schedule.getId() : null;
        return new com.amazon.comppai.networking.piefrontservice.scheduling.Schedule(position,
                DateUtils.toDaySpans(schedule.getDays(), schedule.spansMidnight()), enabled, name, offTime, onTime, scheduleId);
    }

    public Schedule(String name, TimeOfDay startTime, TimeOfDay endTime, int[] days, boolean enabled) {
        // New schedules get the placeholder id and position 0 until setId and setPosition are
        // called.
        this(name, startTime, endTime, days, enabled, "schedule.NO_ID", 0L);
    }

    public Schedule(String name, TimeOfDay startTime, TimeOfDay endTime, int[] days, boolean enabled, String id, long position) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.days = days;
        this.enabled = enabled;
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasId() {
        return (!TextUtils.isEmpty(id)) && (!id.equals("schedule.NO_ID"));
    }

    public String getName() {
        return name;
    }

    public TimeOfDay getStartTime() {
        return startTime;
    }

    public TimeOfDay getEndTime() {
        return endTime;
    }

    public int[] getDays() {
        return days;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }


    public String getDaysText(Context context) {
        // Sort the days so if someone selects day groups in different orders we will still match up as the same group of days.
        Arrays.sort(days);
        // The sort works in place on the stored array, so getDays returns ascending days
        // afterwards. Days {6, 2} become {2, 6}, which match no group and have length 2, so they
        // are shown as two short names such as "Mon, Fri". Four to six unmatched days, or no days
        // at all, fall through to multiple_days.
        if (Arrays.equals(days, ALL_DAYS)) {
            return context.getString(R.string.everyday);
        } else if (Arrays.equals(days, WEEKDAYS)) {
            return context.getString(R.string.weekdays);
        } else if (Arrays.equals(days, WEEKENDS)) {
            return context.getString(R.string.weekends);
        } else if (days.length > 0 && days.length < 4) {
            return formatDays(days);
        } else {
            return context.getString(R.string.multiple_days);
        }
    }

    public boolean spansMidnight() {
        // Compares end with start: 22:00 to 06:00 gives 6 - 22 = -16, so the schedule crosses
        // midnight; equal start and end times give 0 and count as not crossing.
        return getEndTime().compareToTime(getStartTime()) < 0;
    }

    private String formatDays(int[] days) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            int day = days[i];
            // A Calendar set to the given day of week yields a date on that day, which dayFormat
            // turns into its short name.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_WEEK, day);
            builder.append(dayFormat.format(cal.getTime()));

            if (i < days.length - 1) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }

        if (that == null || getClass() != that.getClass()) {
            return false;
        }

        Schedule thatStruct = (Schedule) that;
        // Position is left out of equality and the hash, so reordering a schedule does not change
        // whether it equals another.
        return Objects.equals(thatStruct.getId(), this.getId()) &&
                Objects.equals(thatStruct.getName(), this.getName()) &&
                Objects.equals(thatStruct.getStartTime(), this.getStartTime()) &&
                Objects.equals(thatStruct.getEndTime(), this.getEndTime()) &&
                Arrays.equals(thatStruct.getDays(), this.getDays()) &&
                thatStruct.isEnabled() == this.isEnabled();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getId(), this.getName(), this.getStartTime(),
                this.getEndTime(), Arrays.hashCode(this.getDays()), this.isEnabled());
    }

    // Methods for Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; changing one side requires changing the other.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeLong(position);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(startTime.getHour());
        dest.writeInt(startTime.getMinute());
        dest.writeInt(endTime.getHour());
        dest.writeInt(endTime.getMinute());
        dest.writeIntArray(days);
    }

    protected Schedule(Parcel source) {
        enabled = source.readByte() != 0;
        position = source.readLong();
        id = source.readString();
        name = source.readString();
        // Java evaluates arguments left to right, so the first int read is the hour and the second
        // is the minute, matching writeToParcel.
        startTime = new TimeOfDay(source.readInt(), source.readInt());
        endTime = new TimeOfDay(source.readInt(), source.readInt());
        days = source.createIntArray();
    }

    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {

        @Override
        public Schedule createFromParcel(Parcel parcel) {
            return new Schedule(parcel);
        }

        @Override
        public Schedule[] newArray(int i) {
            return new Schedule[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when given anything other than a Schedule.
        Schedule other = (Schedule) o;
        return compareToSchedule(other);
    }

    public int compareToSchedule(Schedule schedule) {
        // Compares explicitly rather than subtracting, since the difference of two longs could
        // overflow or not fit an int.
        if (position == schedule.position) {
            return 0;
        } else {
            return position > schedule.position ? 1 : -1;
        }
    }
}
