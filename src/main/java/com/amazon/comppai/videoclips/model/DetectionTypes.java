package com.amazon.comppai.videoclips.model;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.Arrays;

public class DetectionTypes {
    public static final int DETECTION_TYPE_UNSPECIFIED = 0;
    public static final int DETECTION_TYPE_MOTION = 1;
    public static final int DETECTION_TYPE_HUMAN = 2;
    public static final int DETECTION_TYPE_PET = 3;
    public static final int DETECTION_TYPE_MAYBE_PET = 4;
    public static final int DETECTION_TYPE_FACE = 5;
    public static final int DETECTION_TYPE_ANOMALOUS_AUDIO = 6;
    public static final int DETECTION_TYPE_BABY_CRYING = 7;
    public static final int DETECTION_TYPE_DOG_BARKING = 8;
    public static final int DETECTION_TYPE_SMOKE_ALARM = 9;
    public static final int DETECTION_TYPE_GLASS_BREAKING = 10;
    /**
     * Used whenever the stored array is null or empty.
     */
    public static final int[] DETECTION_TYPES_DEFAULT = {DETECTION_TYPE_UNSPECIFIED};

    private int[] detectionTypes;

    public DetectionTypes(int[] detectionTypes) {
        this.detectionTypes = detectionTypes;
    }

    /**
     * Never returns null or an empty array: both cases give the one-element default.
     */
    public int[] getDetectionTypes() {
        return detectionTypes == null || detectionTypes.length == 0
                ? DETECTION_TYPES_DEFAULT
                : detectionTypes;
    }

    @Override
    public String toString() {
        // Shows the stored array, not the defaulted one, so an empty array prints as [].
        return Arrays.toString(detectionTypes);
    }

    /**
     * Formats {@link #detectionTypes} as a string.
     *
     * @return List of detection types, as a human-readable string.
     */
    public String describe() {
        // Works on the stored array, or the default when it is null. Empty gives an empty
        // string; {1, 2} gives the two names joined by a comma and a space.
        if (detectionTypes == null) {
            return getDetectionTypeName(DETECTION_TYPES_DEFAULT[0]);
        }
        String result;

        // Special case if single detection type
        if (detectionTypes.length == 1) {
            result = getDetectionTypeName(detectionTypes[0]);
        }
        // Otherwise join all names with commas
        else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < detectionTypes.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(getDetectionTypeName(detectionTypes[i]));
            }
            result = sb.toString();
        }

        return result;
    }

    private static String getDetectionTypeName(int type) {
        String[] typeNames =
                ResourceUtils.getStringArray(R.array.video_clip_detection_type);
        // Out-of-range types fall back to the first entry
        return typeNames[(type >= typeNames.length || type < 0 ? 0 : type)];
    }
}
