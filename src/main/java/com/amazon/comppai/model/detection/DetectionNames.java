/*
 * Maps detection type numbers 1 to 8 to fixed names and classifies types 4 to 8 as audio.
 */
package com.amazon.comppai.model.detection;

import java.util.HashMap;
import java.util.Map;

public class DetectionNames {

    private static final Map<Integer, String> NAMES = new HashMap<Integer, String>() {
        {
            put(1, "MotionDetection");
            put(2, "PersonDetection");
            put(3, "PetDetection");
            put(4, "AnomalousAudioDetection");
            put(5, "BabyCryingDetection");
            put(6, "DogBarkingDetection");
            put(7, "SmokeAlarmDetection");
            put(8, "GlassBreakingDetection");
        }
    };

    /**
     * Returns null for any type not in the map, for example 0 or 9.
     */
    public static String getName(int type) {
        return NAMES.get(type);
    }

    /**
     * Cases 4 to 8 fall through to a single true; every other value, including 1 to 3 and unknown
     * types, gives false.
     */
    public static boolean isAudioType(int type) {
        switch (type) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

}
