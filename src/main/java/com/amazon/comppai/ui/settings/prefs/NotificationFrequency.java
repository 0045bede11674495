/*
 * Keeps an ordered table of notification frequencies in seconds, each paired with a localized
 * label, and maps between frequency, table position and label. The array order is the order of
 * getFrequencyDescriptions, so a picker built from those labels can turn a chosen position back
 * into a frequency with getFrequencyForIndex, and getIndexForFrequency restores the position from
 * a stored value.
 */
package com.amazon.comppai.ui.settings.prefs;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * Class for mapping notification frequency levels (in seconds, -1 for never) to human-readable names
 */
public class NotificationFrequency {

        /**
         * Labels are resolved once at class initialization; values are 0, 600, 1800, 3600, 14400,
         * 86400 and -1, where -1 is the off value AlexaSettings checks for.
         */
        public static final FrequencyOption[] FREQUENCY_OPTIONS = {
            new FrequencyOption(
                    ResourceUtils.getString(R.string.notification_frequency_every_time),
                    0),
            new FrequencyOption(
                    ResourceUtils.getString(R.string.notification_frequency_every_ten_minutes),
                    60 * 10),
            new FrequencyOption(
                    ResourceUtils.getString(R.string.notification_frequency_every_thirty_minutes),
                    60 * 30),
            new FrequencyOption(ResourceUtils.getString(R.string.notification_frequency_every_hour),
                                60 * 60),
            new FrequencyOption(ResourceUtils.getString(R.string.notification_frequency_every_four),
                                60 * 60 * 4),
            new FrequencyOption(
                    ResourceUtils.getString(R.string.notification_frequency_every_twenty_four),
                    60 * 60 * 24),
            new FrequencyOption(
                    ResourceUtils.getString(R.string.notification_frequency_never),
                    -1)
    };

    public static String getFrequencyDescription(long frequency) {

        // Unknown values, such as 300, log an error and return the literal "Description missing".
        for (FrequencyOption frequencyOption : FREQUENCY_OPTIONS) {
            if (frequencyOption.frequency == frequency) {
                return frequencyOption.description;
            }
        }

        LogUtils.logError("NotificationFrequency","Could not find notification frequency description for frequency " + frequency);
        return "Description missing";
    }

    public static long getFrequencyForIndex(int index) {

        // Indexes at or past the end give 0, the every-time frequency.
        if (index >= FREQUENCY_OPTIONS.length) {
            LogUtils.logError("NotificationFrequency","Could not find Notification frequency for index: " + index);
            return 0;
        }
        return FREQUENCY_OPTIONS[index].frequency;
    }

    public static int getIndexForFrequency(long frequency) {

        // Example: 3600 returns 3.
        for (int i = 0; i < FREQUENCY_OPTIONS.length; i++) {
            if (FREQUENCY_OPTIONS[i].frequency == frequency) {
                return i;
            }
        }

        LogUtils.logError("NotificationFrequency","Could not find index fpr Notification frequency : " + frequency);
        // Unknown values fall back to the position of 0, which is index 0.
        return getIndexForFrequency(0);
    }

    public static String[] getFrequencyDescriptions() {

        String[] descriptions = new String[FREQUENCY_OPTIONS.length];
        // Builds a new array on each call, in table order.
        for (int i = 0; i < FREQUENCY_OPTIONS.length; i++) {
            descriptions[i] = FREQUENCY_OPTIONS[i].description;
        }
        return descriptions;
    }

    private static class FrequencyOption {
        public final String description;
        public final long frequency;

        public FrequencyOption(final String description, final long frequency) {
            super();
            this.description = description;
            this.frequency = frequency;
        }
    }

}
