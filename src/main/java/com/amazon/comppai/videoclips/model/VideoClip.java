/*
 * Parcelable domain record for one camera video clip: its identity, timing, detection types and
 * camera details, plus mutable watch, prefetch and playback URL state. The public constructor sets
 * what is known at creation; the watched flag, URL, URL timestamp and prefetch flag change later
 * through setters. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. Equality and hashing use only remoteId. The static comparator orders clips newest first.
 */
package com.amazon.comppai.videoclips.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

public class VideoClip implements Parcelable {

    /**
     *  Largest to smallest
     */
    public static final Comparator<VideoClip> VIDEO_CLIP_COMPARATOR = (lhs, rhs) -> {
        // Subtracting epoch millis as longs avoids int overflow, and the sign is collapsed to -1,
        // 0 or 1 instead of cast. Example: lhs at 1000 and rhs at 5000 give diff 4000, so the
        // result is 1 and lhs sorts after the newer rhs.
        long diff = rhs.getCreatedDate().getTime() - lhs.getCreatedDate().getTime();
        return diff < 0 ? -1 : diff == 0 ? 0 : 1;
    };

    // Remote unique identifier.
    private String remoteId;

    //Camera local video identifier.
    private String eventId;

    //Created date of the video clip.
    private Date createdDate;

    //Duration of the video clip in MS
    private int lengthInMs;

    //One or many types of detection types
    private DetectionTypes detectionTypes;

    // Device Name from which this video clip was created
    private String cameraName;

    // Device serial number from which this video clip was created
    private String cameraDsn;

    // Camera Device Type
    private String cameraDeviceType;

    // If the video clip has been watched or not
    private boolean isWatched;

    /**
     * Not set by the public constructor; null or empty counts as expired in isUrlStale.
     */
    private String videoUrl;
    // filename
    private String fileName;

    /**
     * Not written to the parcel; it is built on first use by getDeviceIdentifier, including after
     * unparcelling.
     */
    private transient DeviceIdentifier deviceIdentifier;

    //Time stamp (in epoch) video URL was last updated
    private long lastUpdatedVideoUrlTimestamp;

    //If the clip has been pre-fetched
    private boolean isPreFetched;

    // Session token of the video clip
    private String sessionToken;
    // Familiar faces in the clip
    private String familiarFaces;

    /**
     * isWatched, videoUrl, lastUpdatedVideoUrlTimestamp and isPreFetched keep their defaults
     * (false, null, 0, false). A new clip therefore reports its URL as expired until both the URL
     * and its timestamp are set.
     */
    public VideoClip(String remoteId, String eventId, Date createdDate, int lengthInMs,
                     DetectionTypes detectionTypes, String cameraName, String cameraDsn, String cameraDeviceType, String fileName, String sessionToken, String familiarFaces) {
        this.remoteId = remoteId;
        this.eventId = eventId;
        this.createdDate = createdDate;
        this.lengthInMs = lengthInMs;
        this.detectionTypes = detectionTypes;
        this.cameraName = cameraName;
        this.cameraDsn = cameraDsn;
        this.cameraDeviceType = cameraDeviceType;
        this.fileName = fileName;
        this.sessionToken = sessionToken;
        this.familiarFaces = familiarFaces;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any new field must go at the
     * same position in both.
     */
    protected VideoClip(Parcel in) {
        remoteId = in.readString();
        eventId = in.readString();
        // The date travels as epoch millis.
        createdDate = new Date(in.readLong());
        lengthInMs = in.readInt();
        // The array read back is never empty, because writeToParcel writes through
        // getDetectionTypes, which substitutes the default. A clip whose stored types were null or
        // empty therefore returns with the one-element default.
        detectionTypes = new DetectionTypes(in.createIntArray());
        cameraName = in.readString();
        cameraDsn = in.readString();
        cameraDeviceType = in.readString();
        // Booleans travel as one byte: 1 for true, 0 for false.
        isWatched = in.readByte() != 0;
        videoUrl = in.readString();
        fileName = in.readString();
        lastUpdatedVideoUrlTimestamp = in.readLong();
        isPreFetched = in.readByte() != 0;
        sessionToken = in.readString();
        familiarFaces = in.readString();
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getEventId() {
        return eventId;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public int getLengthInMs() {
        return lengthInMs;
    }

    public DetectionTypes getDetectionTypes() {
        return detectionTypes;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getCameraDsn() {
        return cameraDsn;
    }

    public String getCameraDeviceType() {
        return cameraDeviceType;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public void setWatched(boolean watched) {
        isWatched = watched;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(final String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastUpdatedVideoUrlTimestamp() {
        return lastUpdatedVideoUrlTimestamp;
    }

    public void setLastUpdatedVideoUrlTimestamp(long updatedVideoUrlTimestamp) {
        lastUpdatedVideoUrlTimestamp = updatedVideoUrlTimestamp;
    }

    public DeviceIdentifier getDeviceIdentifier() {
        if (deviceIdentifier == null) {
            // Built once from cameraDsn and the device type, then reused on later calls.
            deviceIdentifier = new DeviceIdentifier(cameraDsn, getCameraDeviceType());
        }
        return deviceIdentifier;
    }

    public boolean isPreFetched() {
        return isPreFetched;
    }

    public void setPreFetched(boolean preFetched) {
        isPreFetched = preFetched;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getFamiliarFaces() {
        return familiarFaces;
    }

    /**
     * Delegates to isUrlStale with the current URL and the time it was last refreshed.
     */
    public boolean isVideoUrlExpired() {
        return isUrlStale(videoUrl, lastUpdatedVideoUrlTimestamp);
    }

    // Stale when missing or last updated an hour or more ago
    private boolean isUrlStale(String imageUrl, long lastUpdatedImageUrlTimestamp) {
        // Math.abs makes a timestamp in the future count like one in the past, so a value two
        // hours ahead is also stale. The default timestamp of 0 makes a URL stale at once.
        return TextUtils.isEmpty(imageUrl) ||
                Math.abs(System.currentTimeMillis() - lastUpdatedImageUrlTimestamp) >= 3600000L;
    }

    public VideoClipIdentifier getIdentifier() {
        // Always flags the id as remote, so the identifier matches clips by remoteId and carries
        // cameraDsn as its device id.
        return new VideoClipIdentifier(remoteId, true, cameraDsn);
    }

    @Override
    public String toString() {
        // The session token is printed as *** when present and as null otherwise. The created date
        // is formatted with milliseconds, the URL timestamp without them.
        return "VideoClip{" +
                "remoteId='" + remoteId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", createdDate='" + ISO8601Utils.format(createdDate, true) + '\'' +
                ", lengthInMs=" + lengthInMs +
                ", detectionTypes=" + detectionTypes +
                ", cameraName='" + cameraName + '\'' +
                ", cameraDsn='" + cameraDsn + '\'' +
                ", cameraDeviceType='" + getCameraDeviceType() + '\'' +
                ", isWatched=" + isWatched +
                ", videoUrl='" + videoUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", lastUpdatedVideoUrlTimestamp='" + ISO8601Utils.format(new Date(lastUpdatedVideoUrlTimestamp)) + '\'' +
                ", isPreFetched=" + isPreFetched +
                ", sessionToken=" + (sessionToken == null ? null : "***") +
                ", familiarFaces=" + familiarFaces +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoClip videoClip = (VideoClip) o;

        // Clips with the same remoteId are equal whatever their other fields, and two clips with
        // null remoteId are equal as well.
        return Objects.equals(remoteId, videoClip.remoteId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(remoteId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remoteId);
        dest.writeString(eventId);
        // Calls getTime, so createdDate must be set before a clip is parcelled.
        dest.writeLong(createdDate.getTime());
        dest.writeInt(lengthInMs);
        // Writes through getDetectionTypes, so a null or empty stored array goes out as the
        // default one-element array.
        dest.writeIntArray(detectionTypes.getDetectionTypes());
        dest.writeString(cameraName);
        dest.writeString(cameraDsn);
        dest.writeString(cameraDeviceType);
        dest.writeByte((byte) (isWatched ? 1 : 0));
        dest.writeString(videoUrl);
        dest.writeString(fileName);
        dest.writeLong(lastUpdatedVideoUrlTimestamp);
        dest.writeByte((byte) (isPreFetched ? 1 : 0));
        dest.writeString(sessionToken);
        dest.writeString(familiarFaces);
    }

    /**
     * Creator required by the Parcelable contract; it rebuilds clips through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<VideoClip> CREATOR = new Parcelable.Creator<VideoClip>() {
        @Override
        public VideoClip createFromParcel(Parcel in) {
            return new VideoClip(in);
        }

        @Override
        public VideoClip[] newArray(int size) {
            return new VideoClip[size];
        }
    };
}
