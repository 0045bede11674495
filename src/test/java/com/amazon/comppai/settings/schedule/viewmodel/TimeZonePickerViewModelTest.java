/*
 * Checks TimeZonePickerViewModel against four zones offered as the service lists them. The device
 * zone is set through the JVM default TimeZone before each model is built and is restored after
 * each test. Without an initial choice, the model picks the phone's zone, or an offered zone with
 * the same rules. With no match it picks nothing and falls back to the America region. A change
 * means a zone other than the initial one. The listener records saves, changes and confirms as
 * strings, and an entry prints as its zone id.
 */
package com.amazon.comppai.settings.schedule.viewmodel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.comppai.networking.piefrontservice.scheduling.TimeZoneInfo;
import com.amazon.comppai.settings.schedule.listener.TimezoneListener;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** The time zone picker of the schedules: its first choice, its regions and what counts as a change. */
public class TimeZonePickerViewModelTest {
    /**
     * The JVM default zone before the test, put back in restoreZone so that later tests see the
     * usual zone.
     */
    private final TimeZone saved = TimeZone.getDefault();
    private final List<String> events = new ArrayList<>();
    private final TimezoneListener listener = new TimezoneListener() {
        @Override
        public void onTimezoneAdded(TimeZoneEntry timezone) {
            events.add("saved " + timezone);
        }

        @Override
        public void onTimezoneChanged(TimeZoneEntry timezone) {
            events.add("changed " + timezone);
        }

        @Override
        public void onConfirm() {
            events.add("confirmed");
        }
    };

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    /**
     * Builds an entry whose second TimeZoneInfo field is left empty.
     */
    private static TimeZoneEntry zone(String name, String region, String id) {
        return new TimeZoneEntry(new TimeZoneInfo(name, "", region, id));
    }

    /** The zones the service offers, as it lists them. */
    private static List<TimeZoneEntry> offered() {
        return asList(zone("London", "Europe", "Europe/London"), zone("New York", "America", "America/New_York"),
                zone("Denver", "America", "America/Denver"), zone("Chicago", "America", "America/Chicago"));
    }

    /**
     * The default zone must be set before construction, because the model reads the phone's zone
     * when it is built.
     */
    private TimeZonePickerViewModel pickerOn(String deviceZone, TimeZoneEntry initial) {
        TimeZone.setDefault(TimeZone.getTimeZone(deviceZone));
        return new TimeZonePickerViewModel(null, offered(), initial, listener);
    }

    @Test
    public void withoutAChoiceThePhonesZoneOrAUsZoneWithItsRulesIsPicked() {
        TimeZonePickerViewModel exact = pickerOn("America/New_York", null);
        assertEquals("America/New_York", exact.getSelectedTimeZone().getZoneId());
        assertEquals("America", exact.getRegion().getName());
        // The region's zones are listed as Denver, Chicago, New York, not in the order the service
        // gave them.
        assertEquals("[America/Denver, America/Chicago, America/New_York]", exact.getTimeZones().toString());
        // Five items: the two regions offered plus the three American zones.
        assertEquals(2 + 3, exact.getItems().size());
        // A zone picked with no initial choice already counts as a change.
        assertTrue(exact.isChanged());

        // US/Eastern is not offered, but it has New York's rules, so New York is picked.
        assertEquals("America/New_York", pickerOn("US/Eastern", null).getSelectedTimeZone().getZoneId());

        // Tokyo matches nothing offered: nothing is selected, the region falls back to America,
        // and nothing counts as changed.
        TimeZonePickerViewModel none = pickerOn("Asia/Tokyo", null);
        assertNull(none.getSelectedTimeZone());
        assertEquals("America", none.getRegion().getName());
        assertFalse(none.isChanged());

        // With nothing offered, building the model confirms at once. The events list shows that
        // the earlier constructions fired no events.
        new TimeZonePickerViewModel(null, Collections.emptyList(), null, listener);
        assertEquals(asList("confirmed"), events);
    }

    @Test
    public void anotherRegionClearsTheChoiceAndOnlyAnotherZoneIsAChange() {
        // The initial choice wins over the phone's zone and is not a change.
        TimeZonePickerViewModel picker = pickerOn("Asia/Tokyo", zone("New York", "America", "America/New_York"));
        assertEquals("America/New_York", picker.getSelectedTimeZone().getZoneId());
        assertFalse(picker.isChanged());

        // Regions are America then Europe; switching to Europe clears the selected zone, which is
        // still not a change.
        picker.setRegion(picker.getRegions().get(1));
        assertNull(picker.getSelectedTimeZone());
        assertFalse(picker.isChanged());
        assertEquals("[Europe/London]", picker.getTimeZones().toString());

        // Picking London differs from the initial New York, so it is a change. save then reports
        // it through onTimezoneAdded.
        picker.onTimezoneSelected(null, picker.getTimeZones().get(0));
        assertTrue(picker.isChanged());
        picker.save();
        assertEquals(asList("saved Europe/London"), events);
    }
}
