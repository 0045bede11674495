/*
 * Value type that names a clip by one id string, a flag telling whether that id is the remote id
 * or the camera's event id, and a device id. matches compares the id with the matching field of a
 * VideoClip, while equals and hashCode cover all three fields. The identifier passes through a
 * Parcel in a fixed field order.
 */
package com.amazon.comppai.videoclips.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.comppai.utils.LogUtils;

/**
 * Identifies a single video clip by its remote id or its event id.
 */
public class VideoClipIdentifier implements Parcelable {

    //Video clip identifier
    private final String id;
    //If the id above is the remote identifier
    private final boolean isRemoteId;
    //Identifier of the device of the video clip
    private final String deviceId;

    public VideoClipIdentifier(String identifier, boolean isRemoteId, String deviceId) {
        this.id = identifier;
        this.isRemoteId = isRemoteId;
        this.deviceId = deviceId;
    }

    /**
     * Reads id, the flag byte and deviceId in the same order writeToParcel writes them.
     */
    protected VideoClipIdentifier(Parcel in) {
        id = in.readString();
        isRemoteId = in.readByte() != 0;
        deviceId = in.readString();
    }

    public static final Creator<VideoClipIdentifier> CREATOR = new Creator<VideoClipIdentifier>() {
        @Override
        public VideoClipIdentifier createFromParcel(Parcel in) {
            return new VideoClipIdentifier(in);
        }

        @Override
        public VideoClipIdentifier[] newArray(int size) {
            return new VideoClipIdentifier[size];
        }
    };

    public boolean matches(VideoClip clip) {
        // TextUtils.equals treats two nulls as equal, so an identifier with a null id matches a
        // clip whose chosen id is null. The device id is not compared here.
        return TextUtils.equals(id, isRemoteId ? clip.getRemoteId() : clip.getEventId());
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        // Both ids go through LogUtils scrubbing before they are placed in the string.
        return "VideoClipIdentifier{" +
                "id='" + LogUtils.scrub(id) + '\'' +
                ", isRemoteId=" + isRemoteId +
                ", deviceId='" + LogUtils.scrubSuffix(deviceId) + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoClipIdentifier that = (VideoClipIdentifier) o;

        // The same id string with different isRemoteId values is not equal.
        if (isRemoteId != that.isRemoteId) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return deviceId != null ? deviceId.equals(that.deviceId) : that.deviceId == null;
    }

    @Override
    public int hashCode() {
        // Combines all three fields with the usual 31 multiplier, consistent with equals.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (isRemoteId ? 1 : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads: id, flag byte, deviceId.
        dest.writeString(id);
        dest.writeByte((byte) (isRemoteId ? 1 : 0));
        dest.writeString(deviceId);
    }
}
