package com.amazon.comppai.videoclips.model;

import java.util.concurrent.Future;

public class PendingVideoClipRequest {

    /**
     * Captured once, when the object is constructed.
     */
    public long creationTime = System.currentTimeMillis();
    public String videoId;
    //This is not persisted locally
    public transient Future future;
    //Flag indicating if the media is supposed to be shared
    public boolean shouldShare;
    //This is not persisted locally
    public transient okhttp3.Call networkCall;
    /**
     * Defaults to -1 until a value is assigned.
     */
    public int notificationId = -1;
  
    /**
     * No-argument constructor for reflective deserialization, so field initializers still run.
     */
    private PendingVideoClipRequest() {

    }

    public PendingVideoClipRequest(String videoId, boolean shouldShare) {
        this.videoId = videoId;
        this.shouldShare = shouldShare;
    }
}
