/*
 * Lets the user choose a schedule time zone from entries grouped by region. The constructor groups
 * the entries into a map keyed by region name, then picks a starting selection. That is the given
 * entry, or else one matched to the device's default zone, with the first sorted region as the
 * fallback region. getItems turns the current region into bound list rows, the region dialog and
 * radio callbacks change region and selection, and save hands the selection to the
 * TimezoneListener. An empty entry list confirms through the listener straight away.
 */
package com.amazon.comppai.settings.schedule.viewmodel;

import android.app.AlertDialog;
import android.content.Context;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.adapter.HeaderItem;
import com.amazon.comppai.settings.schedule.adapter.ListItem;
import com.amazon.comppai.settings.schedule.adapter.RadioItem;
import com.amazon.comppai.settings.schedule.adapter.SelectionItem;
import com.amazon.comppai.settings.schedule.listener.ScheduleSelectionListener;
import com.amazon.comppai.settings.schedule.listener.TimezoneListener;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;
import com.amazon.comppai.settings.schedule.model.Timezone;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public class TimeZonePickerViewModel extends DeviceSettingsViewModel
        implements ScheduleSelectionListener {

    /**
     * Empty listener used whenever none is given, so listener calls need no null checks.
     */
    private static TimezoneListener NO_OP_LISTENER = new TimezoneListener() {
        @Override
        public void onTimezoneAdded(TimeZoneEntry timeZone) {
        }

        @Override
        public void onTimezoneChanged(TimeZoneEntry timeZone) {
        }

        @Override
        public void onConfirm() {
        }
    };

    private Context context;

    private final Set<String> US_ZONE_IDS = new HashSet<>(
            Arrays.asList(new String[]{
                    "America/Adak",
                    "America/Anchorage",
                    "America/Chicago",
                    "America/Denver",
                    "America/Los_Angeles",
                    "America/New_York",
                    "America/Phoenix",
                    "Pacific/Honolulu",
                    "America/Puerto_Rico"})
    );

    // Fields
    private Timezone region;
    /**
     * Sorted by region name, with one Timezone per distinct name holding every entry of that
     * region.
     */
    private Map<String, Timezone> regionMap;
    private final TimeZoneEntry initialTimeZone;
    private TimeZoneEntry selectedTimeZone;
    private boolean showRegions;
    private boolean showTimeZones;
    private boolean changed;
    private TimezoneListener listener;

    public TimeZonePickerViewModel(final Context context,
                                   final List<TimeZoneEntry> schedules,
                                   final TimeZoneEntry initialTimeZone,
                                   TimezoneListener listener) {
        super();
        this.regionMap = new TreeMap<>();
        this.showRegions = false;
        this.showTimeZones = false;
        this.changed = false;
        this.listener = NO_OP_LISTENER;
        this.context = context;
        this.initialTimeZone = initialTimeZone;
        // The caller's listener must be in place before initSchedules runs, so that an empty list
        // reaches it through onConfirm rather than the no-op listener.
        setListener(listener);
        this.initSchedules(schedules);
    }

    private void initSchedules(List<TimeZoneEntry> schedules) {
        if (schedules == null || schedules.isEmpty()) {
            // Nothing to pick from, bail out immediately.
            listener.onConfirm();
            return;
        }

        // Generate the regions for this list of time zones
        for (TimeZoneEntry schedule : schedules) {
            Timezone tz = regionMap.get(schedule.getRegionName());
            if (tz == null) {
                tz = new Timezone(schedule.getRegionName(), new ArrayList<>());
                regionMap.put(tz.getName(), tz);
            }
            tz.addEntry(schedule);
        }

        // With no initial zone, the derived default is selected and changed is set, which also
        // shows the region and time zone sections; a given zone is selected as is.
        if (initialTimeZone == null) {
            setSelectedTimeZone(findDefaultTimeZone(schedules));
            setChanged(true);
        } else {
            // Set the user-specified value
            setSelectedTimeZone(initialTimeZone);
        }

        // region stays null when the selection is null or its region name has no map entry.
        // setRegion with the first region then also clears the selection. The list is non-empty
        // here, so get(0) exists.
        if (this.region == null) {
            // Fall back to the first region
            setRegion(getRegions().get(0));
        }
    }

    private TimeZoneEntry findDefaultTimeZone(final List<TimeZoneEntry> schedules) {
        // If the device zone is "America/New_York", an entry with exactly that id is returned as
        // soon as it is reached. Failing that, the first entry whose id is in US_ZONE_IDS and
        // whose rules equal the device zone's is kept. With neither, null is returned.
        TimeZone systemDefaultTz = TimeZone.getDefault();

        TimeZoneEntry defaultTimeZone = null;
        for (TimeZoneEntry timeZone : schedules) {
            final String id = timeZone.getZoneId();
            if (id.equals(systemDefaultTz.getID())) {
                // If the default timezone is an exact match, then
                // it is definitely the most accurate.
                return timeZone;
            } else if ((defaultTimeZone == null)
                    && US_ZONE_IDS.contains(id)
                    && TimeZone.getTimeZone(id).hasSameRules(systemDefaultTz)) {
                // If it is not an exact match, look for the first
                // US timezone with the same rules and use that
                // as the default selection.
                defaultTimeZone = timeZone;
            }
        }
        return defaultTimeZone;
    }

    public boolean isChanged() {
        // Unlike isChangedFlag, this compares the current selection with the initial one. It is
        // true when a null initial zone was replaced by a default, and false whenever nothing is
        // selected.
        return selectedTimeZone != null && !selectedTimeZone.equals(initialTimeZone);
    }

    @Override
    public TimeZoneEntry getSelectedTimeZone() {
        return selectedTimeZone;
    }

    public void setSelectedTimeZone(TimeZoneEntry timeZone) {
        // Region comes first and selection second, because setRegion clears the selection when the
        // region changes; assigning afterwards keeps the new entry. A null entry leaves the region
        // as it is.
        if (timeZone != null) {
            Timezone region = this.regionMap.get(timeZone.getRegionName());
            setRegion(region);
        }
        this.selectedTimeZone = timeZone;

        notifyPropertyChanged(79);
    }

    public void setListener(TimezoneListener listener) {
        this.listener = listener != null ? listener : NO_OP_LISTENER;
    }

    public List<Timezone> getRegions() {
        // Work with an intermediate list so the underlying map isn't altered.
        List<Timezone> regions = new ArrayList<>(regionMap.values());
        // Sorted by Timezone's natural ordering, which the first-region fallback in initSchedules
        // relies on.
        Collections.sort(regions);
        return regions;
    }

    public Timezone getRegion() {
        return region;
    }

    public void setRegion(Timezone region) {
        // Only a different region, or a first one while none is set, resets the selection and
        // raises change ids; setting the current region again does nothing.
        if (this.region == null || !this.region.equals(region)) {
            setSelectedTimeZone((TimeZoneEntry) null);
            this.region = region;

            notifyPropertyChanged(97);
            notifyPropertyChanged(98);
            notifyPropertyChanged(37);
        }
    }

    public List<TimeZoneEntry> getTimeZones() {
        // With no region chosen an empty list is returned, so getItems still yields its selector
        // and header rows.
        return getRegion() == null ? Collections.emptyList() : getRegion().getEntries();
    }

    public List<ListItem> getItems() {
        final List<ListItem> list = new ArrayList<>();

        // Rows are always a region selector, then a header, then one radio row per entry of the
        // current region.
        list.add(new SelectionItem(getRegion()));
        list.add(new HeaderItem());

        for (TimeZoneEntry entry : getTimeZones()) {
            list.add(new RadioItem(entry));
        }
        return list;
    }

    @Override
    public void onTimezoneSelected(RadioItem.RadioViewHolder holder, TimeZoneEntry entry) {
        setSelectedTimeZone(entry);
    }

    @Override
    public void onSelectionClicked(SelectionItem.SelectionViewHolder holder) {
        final List<Timezone> regions = getRegions();
        // Names fill the array in the same order as regions, so the dialog's clicked index maps
        // straight back through regions.get(which).
        final String[] items = new String[regions.size()];
        for (int i = 0; i < regions.size(); ++i) {
            items[i] = regions.get(i).getName();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select_region)
                .setItems(items, (dialog, which) -> {
                    setRegion(regions.get(which));
                });
        builder.create().show();
    }

    public boolean isShowingRegions() {
        return showRegions;
    }

    public void setShowRegions(boolean showRegions) {
        this.showRegions = showRegions;

        notifyPropertyChanged(17);
        notifyPropertyChanged(37);
    }

    public boolean isShowingTimeZones() {
        return showTimeZones;
    }

    public void setShowTimeZones(boolean showTimeZones) {
        this.showTimeZones = showTimeZones;

        notifyPropertyChanged(13);
    }

    public boolean isChangedFlag() {
        return changed;
    }

    /**
     * The changed flag also drives whether the time zone and region sections are shown.
     */
    public void setChanged(boolean changed) {
        this.changed = changed;

        setShowTimeZones(changed);
        setShowRegions(changed);
    }

    public void save() {
        // Passes the current selection, which may be null if a region change cleared it.
        listener.onTimezoneAdded(selectedTimeZone);
    }
}
