/*
 * Keeps the enabled flag of each clip type in a map keyed by integer type code, seeded with codes
 * 1 to 8 all false. Named accessors read and write fixed codes, and fromResponse and toResponse
 * copy the eight flags to and from the network ClipSettings. The Parcel methods write the map size
 * followed by key and byte pairs. equals and hashCode compare the whole map, so an extra code
 * added through setClipEnabled makes two otherwise equal settings differ.
 */
package com.amazon.comppai.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Model for all available clip types and their enabled status
 */
public class ClipSettings implements Parcelable {

    /**
     * Codes used by the named accessors: 1 motion, 2 human, 3 pet, 4 audio anomaly, 5 baby cry, 6
     * dog bark, 7 smoke alarm, 8 glass break.
     */
    private Map<Integer, Boolean> clipEnabledByType = new HashMap<>();

    public ClipSettings(){
        // Clip types 1 to 8, all disabled by default
        clipEnabledByType.put(1, false);
        clipEnabledByType.put(2, false);
        clipEnabledByType.put(3, false);
        clipEnabledByType.put(4, false);
        clipEnabledByType.put(5, false);
        clipEnabledByType.put(6, false);
        clipEnabledByType.put(7, false);
        clipEnabledByType.put(8, false);
    }


    /**
     * Starts from the empty field map, not the seeded one, so afterwards only the keys present in
     * the parcel exist.
     */
    protected ClipSettings(final Parcel in) {
        final int mapSize = in.readInt();
        for (int i = 0; i < mapSize; i++) {
            // Reads the key and then the flag byte, matching writeToParcel; only 0x01 reads as
            // true, and any other byte reads as false.
            clipEnabledByType.put(in.readInt(), in.readByte() == 0x01);
        }
    }

    public static final Creator<ClipSettings> CREATOR = new Creator<ClipSettings>() {
        @Override
        public ClipSettings createFromParcel(final Parcel in) {
            return new ClipSettings(in);
        }

        @Override
        public ClipSettings[] newArray(final int size) {
            return new ClipSettings[size];
        }
    };

    /**
     * Builds on the default instance so all eight codes exist, then overwrites each one from the
     * response.
     */
    public static ClipSettings fromResponse(final com.amazon.comppai.networking.piefrontservice.model2.ClipSettings clipSettings) {
        final ClipSettings clipSettingsResponse = new ClipSettings();
        clipSettingsResponse.setMotionDetectionClipEnabled(clipSettings.getMotionDetectionClipEnabled());
        clipSettingsResponse.setHumanDetectionClipEnabled(clipSettings.getHumanDetectionClipEnabled());
        clipSettingsResponse.setPetDetectionClipEnabled(clipSettings.getPetDetectionClipEnabled());
        clipSettingsResponse.setAudioAnomalyClipEnabled(clipSettings.getAudioAnomalyClipEnabled());
        clipSettingsResponse.setBabyCryClipEnabled(clipSettings.getBabyCryClipEnabled());
        clipSettingsResponse.setDogBarkClipEnabled(clipSettings.getDogBarkClipEnabled());
        clipSettingsResponse.setSmokeAlarmClipEnabled(clipSettings.getSmokeAlarmClipEnabled());
        clipSettingsResponse.setGlassBreakClipEnabled(clipSettings.getGlassBreakClipEnabled());
        return clipSettingsResponse;
    }

    /**
     * The named getters unbox map.get directly, so they throw NullPointerException if their code
     * is missing. That can happen only for an instance read from a parcel that lacked the code.
     */
    public boolean isAudioAnomalyClipEnabled() {
        return clipEnabledByType.get(4);
    }

    public void setAudioAnomalyClipEnabled(final boolean enabled) {
        this.clipEnabledByType.put(4, enabled);
    }

    public boolean isBabyCryClipEnabled() {
        return clipEnabledByType.get(5);
    }

    public void setBabyCryClipEnabled(final boolean enabled) {
        this.clipEnabledByType.put(5, enabled);
    }

    public boolean isDogBarkClipEnabled() {
        return clipEnabledByType.get(6);
    }

    public void setDogBarkClipEnabled(final boolean enabled) {
        this.clipEnabledByType.put(6, enabled);
    }

    public boolean isGlassBreakClipEnabled() {
        return clipEnabledByType.get(8);
    }

    public void setGlassBreakClipEnabled(final boolean enabled) {
        this.clipEnabledByType.put(8, enabled);
    }

    public boolean isHumanDetectionClipEnabled() {
        return clipEnabledByType.get(2);
    }

    public void setHumanDetectionClipEnabled(final boolean enabled) {
        this.clipEnabledByType.put(2, enabled);
    }

    public boolean isMotionDetectionClipEnabled() {
        return clipEnabledByType.get(1);
    }

    public void setMotionDetectionClipEnabled(final boolean enabled) {
        this.clipEnabledByType.put(1, enabled);
    }

    public boolean isPetDetectionClipEnabled() {
        return clipEnabledByType.get(3);
    }

    public void setPetDetectionClipEnabled(final boolean enabled) {
        this.clipEnabledByType.put(3, enabled);
    }

    public boolean isSmokeAlarmClipEnabled() {
        return clipEnabledByType.get(7);
    }

    public void setSmokeAlarmClipEnabled(final boolean enabled) {
        this.clipEnabledByType.put(7, enabled);
    }

    /**
     * Unlike the named getters, treats a missing code as disabled; for example, isClipEnabled(9)
     * is false on a default instance.
     */
    public boolean isClipEnabled(final int clipType) {
        final Boolean clipByType = this.clipEnabledByType.get(clipType);
        return clipByType != null && clipByType;
    }

    /**
     * Accepts any int. A code outside 1 to 8 adds a map entry that is parcelled and compared but
     * not sent by toResponse.
     */
    public void setClipEnabled(final int clipType, final boolean enabled) {
        this.clipEnabledByType.put(clipType, enabled);
    }

    /**
     * Passes the eight flags positionally, in alphabetical order of their names, so reordering
     * these arguments changes which value lands in which response field.
     */
    public com.amazon.comppai.networking.piefrontservice.model2.ClipSettings toResponse() {
        final com.amazon.comppai.networking.piefrontservice.model2.ClipSettings clipSettings = new com.amazon.comppai.networking.piefrontservice.model2.ClipSettings(
                this.isAudioAnomalyClipEnabled(),
                this.isBabyCryClipEnabled(),
                this.isDogBarkClipEnabled(),
                this.isGlassBreakClipEnabled(),
                this.isHumanDetectionClipEnabled(),
                this.isMotionDetectionClipEnabled(),
                this.isPetDetectionClipEnabled(),
                this.isSmokeAlarmClipEnabled()
        );
        return clipSettings;
    }

    @Override
    public String toString() {
        return "audioAnomalyClipEnabled: " + isAudioAnomalyClipEnabled() +
                ", babyCryClipEnabled: " + isBabyCryClipEnabled() +
                ", dogBarkClipEnabled: " + isDogBarkClipEnabled() +
                ", glassBreakClipEnabled: " + isGlassBreakClipEnabled() +
                ", humanDetectionClipEnabled: " + isHumanDetectionClipEnabled() +
                ", motionDetectionClipEnabled: " + isMotionDetectionClipEnabled() +
                ", petDetectionClipEnabled: " + isPetDetectionClipEnabled() +
                ", smokeAlarmClipEnabled: " + isSmokeAlarmClipEnabled();
    }

    /**
     * Objects.hash wraps the map in a one-element array, so the result still depends only on the
     * map's contents and agrees with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(clipEnabledByType);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ClipSettings that = (ClipSettings) o;
        return Objects.equals(clipEnabledByType, that.clipEnabledByType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the size first so the Parcel constructor knows how many key and byte pairs
        // follow. HashMap iteration order does not matter, because each pair carries its own key.
        dest.writeInt(clipEnabledByType.size());
        for (final Map.Entry<Integer, Boolean> e : clipEnabledByType.entrySet()) {
            dest.writeInt(e.getKey());
            dest.writeByte((byte) (e.getValue() ? 0x01 : 0x00));
        }
    }
}
