/*
 * Wraps a service TimeZoneInfo so that it can be sorted, compared, hashed and passed through
 * Android Parcels. Sorting asks the Java TimeZone database for each zone id's raw offset. Equality
 * and hashing look at the zone id alone. writeToParcel and the Parcel constructor must keep the
 * same four-string order for a round trip to rebuild the same entry.
 */
package com.amazon.comppai.settings.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.comppai.networking.piefrontservice.scheduling.TimeZoneInfo;

import java.util.Objects;
import java.util.TimeZone;

/**
 * One time zone the service offers for schedules: its id, its region and the names shown in the
 * picker. Entries are equal when their zone ids are, and sort by UTC offset, then by name.
 */
public class TimeZoneEntry implements Comparable<TimeZoneEntry>, Parcelable {

    private final TimeZoneInfo info;

    public TimeZoneEntry(TimeZoneInfo info) {
        this.info = info;
    }

    protected TimeZoneEntry(Parcel in) {
        // Reads four strings in the order writeToParcel writes them (display name, display
        // subtext, region name, zone id) and passes them to TimeZoneInfo in that order; a change
        // to either method must be made in both.
        this(new TimeZoneInfo(in.readString(), in.readString(), in.readString(), in.readString()));
    }

    /** @return the service's value, as sent back when a zone is saved */
    public TimeZoneInfo getId() {
        // Returns the whole wrapped TimeZoneInfo, not a zone id string.
        return info;
    }

    public String getZoneId() {
        return info.getZoneId();
    }

    public String getRegionName() {
        return info.getRegionName();
    }

    public String getDisplayName() {
        return info.getDisplayName();
    }

    /**
     * Gives the same value as getDisplayName.
     */
    public String getTitle() {
        return info.getDisplayName();
    }

    public String getSubtitle() {
        return info.getDisplaySubtext();
    }

    @Override
    public int compareTo(TimeZoneEntry other) {
        // TimeZone.getTimeZone falls back to GMT for an id it does not know, so such entries sort
        // as offset 0. getRawOffset ignores daylight saving: "America/New_York" gives -18000000 ms
        // and sorts before "Europe/London" at 0, in any season.
        final int byOffset = Integer.compare(TimeZone.getTimeZone(getZoneId()).getRawOffset(),
                TimeZone.getTimeZone(other.getZoneId()).getRawOffset());
        // Zones with the same raw offset are then ordered by display name.
        return byOffset != 0 ? byOffset : getDisplayName().compareTo(other.getDisplayName());
    }

    @Override
    public boolean equals(Object o) {
        // Only the zone id is compared, so two entries with different display names but the same
        // id are equal; Objects.equals also makes two null ids equal.
        return o instanceof TimeZoneEntry && Objects.equals(getZoneId(), ((TimeZoneEntry) o).getZoneId());
    }

    @Override
    public int hashCode() {
        // Built from the zone id alone, which matches equals.
        return Objects.hashCode(getZoneId());
    }

    @Override
    public String toString() {
        // The zone id, for example "Europe/London", not the display name.
        return getZoneId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info.getDisplayName());
        dest.writeString(info.getDisplaySubtext());
        dest.writeString(info.getRegionName());
        dest.writeString(info.getZoneId());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public static final Creator<TimeZoneEntry> CREATOR = new Creator<TimeZoneEntry>() {
        @Override
        public TimeZoneEntry createFromParcel(Parcel in) {
            return new TimeZoneEntry(in);
        }

        @Override
        public TimeZoneEntry[] newArray(int size) {
            return new TimeZoneEntry[size];
        }
    };
}
