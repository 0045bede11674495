/*
 * UI-facing wrapper around one VideoClip. It forwards most getters to the clip and turns
 * detection-type codes into localized text from string resources. describeDetectionTypes joins the
 * names of all types with resource delimiters, putting a separate final delimiter before the last
 * name, and wraps the result in a format string. The item parcels by nesting the clip and passes
 * equality and hashing to it, so two items are equal when their clips share a remoteId.
 */
package com.amazon.comppai.videoclips.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.utils.ResourceUtils;

import java.util.Date;
import java.util.Objects;

/**
 * The view-able object (e.g. exposed to UI) of VideoClip, responsible for consolidating domain object into view presentation value
 */
public class VideoClipItem implements Parcelable {

    /**
     * Public and mutable; every getter dereferences it, so a null clip throws
     * NullPointerException.
     */
    public VideoClip videoClip;


    public VideoClipItem(VideoClip videoClip) {
        this.videoClip = videoClip;
    }

    /**
     * Passes VideoClip's class loader so the nested parcelable can be resolved.
     */
    public VideoClipItem(Parcel in) {
        videoClip = in.readParcelable(VideoClip.class.getClassLoader());
    }

    public static final Creator<VideoClipItem> CREATOR = new Creator<VideoClipItem>() {
        @Override
        public VideoClipItem createFromParcel(Parcel in) {
            return new VideoClipItem(in);
        }

        @Override
        public VideoClipItem[] newArray(int size) {
            return new VideoClipItem[size];
        }
    };

    /**
     * The item's id is the clip's remoteId, not its event id.
     */
    public String getId() {
        return videoClip.getRemoteId();
    }

    public Date getCreatedDate() {
        return videoClip.getCreatedDate();
    }

    public VideoClipIdentifier getIdentifier() {
        return videoClip.getIdentifier();
    }

    public int getLengthInMs() {
        return videoClip.getLengthInMs();
    }

    public int[] getDetectionTypes() {
        // The inner call never returns null or empty, because DetectionTypes substitutes the
        // default when its stored array is missing or empty.
        return videoClip.getDetectionTypes().getDetectionTypes();
    }

    public DeviceIdentifier getDeviceIdentifier() {
        return videoClip.getDeviceIdentifier();
    }

    public boolean isWatched() {
        return videoClip.isWatched();
    }

    public String getCameraDsn() { return videoClip.getCameraDsn(); }

    public boolean isVideoUrlExpired() { return videoClip.isVideoUrlExpired(); }

    public String getVideoUrl() { return videoClip.getVideoUrl(); }

    public String getFileName() { return videoClip.getFileName(); }

    public String describeDetectionTypes() {
        final int[] detectionTypes = getDetectionTypes();
        StringBuilder sb = new StringBuilder();
        int faceCounter = 0;
        for (int i=0; i<detectionTypes.length; i++) {
            if (i != 0) {
                // For {1, 2, 3}: no delimiter before the first name, the ordinary delimiter before
                // the second and the final delimiter before the third. A single type gets no
                // delimiter at all.
                if (i == detectionTypes.length - 1) {
                    sb.append(ResourceUtils.getString(R.string.video_clip_detection_type_full_final_delimiter));
                } else {
                    sb.append(ResourceUtils.getString(R.string.video_clip_detection_type_full_delimiter));
                }
            }
            sb.append(getDetectionTypeName(detectionTypes[i], faceCounter));
            if (detectionTypes[i] == DetectionTypes.DETECTION_TYPE_FACE) {
                faceCounter++;
            }
        }
        // The joined names fill the placeholder of the full-description format resource.
        return ResourceUtils.getFormattedString(R.string.video_clip_detection_type_full, sb.toString());
    }

    /**
     * Out-of-range codes, negatives included, use the first array entry. The chosen name fills the
     * title format resource.
     */
    public String getDetectionTypeTitle(int type) {
        String[] typeNames =
                ResourceUtils.getStringArray(R.array.video_clip_detection_type);
        return ResourceUtils.getFormattedString(R.string.video_clip_detection_type_full_title,
                typeNames[(type >= typeNames.length || type < 0 ? 0 : type)]);
    }

    /**
     * Reloads the resource array on each call. For example, type 10 with a five-entry array gives
     * entry 0.
     */
    public String getDetectionTypeName(int type, int personNumber) {
        String[] typeNames =
                ResourceUtils.getStringArray(R.array.video_clip_detection_type);
        // Out-of-range types fall back to the first entry
        return typeNames[(type >= typeNames.length || type < 0 ? 0 : type)];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(videoClip, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoClipItem that = (VideoClipItem) o;

        // Delegates to VideoClip.equals, which compares only remoteId.
        return Objects.equals(videoClip, that.videoClip);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(videoClip);
    }
}
