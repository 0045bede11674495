/*
 * A named group of timezone entries, and groups order by name. getEntries sorts the stored list in
 * place by the entries' own ordering before returning it, so entries appended with addEntry appear
 * sorted at the next read.
 */
package com.amazon.comppai.settings.schedule.model;

import java.util.Collections;
import java.util.List;

public class Timezone implements Comparable<Object> {

    private final String name;
    private final List<TimeZoneEntry> entries;

    @Override
    public int compareTo(Object o) {
        Timezone other = (Timezone) o;
        return compareToTimezone(other);
    }

    public Timezone(String name, List<TimeZoneEntry> entries) {
        this.name = name;
        this.entries = entries;
    }

    public String getName() {
        return name;
    }

    public List<TimeZoneEntry> getEntries() {
        Collections.sort(entries);
        return entries;
    }

    public void addEntry(TimeZoneEntry entry) {
        entries.add(entry);
    }

    public int compareToTimezone(Timezone timezone) {
        // A null name in either group throws NullPointerException.
        return this.name.compareTo(timezone.getName());
    }
}
