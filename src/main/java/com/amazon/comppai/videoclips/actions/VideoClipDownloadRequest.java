/*
 * Holds a clip, a target Uri and an enabled flag, all fixed at construction. There are no getters,
 * so the values are reachable only inside this class.
 */
package com.amazon.comppai.videoclips.actions;

import android.net.Uri;

import com.amazon.comppai.videoclips.model.VideoClip;

public class VideoClipDownloadRequest {
    private final VideoClip videoClip;
    private final Uri uri;
    private final boolean enabled;

    public VideoClipDownloadRequest(VideoClip videoClip, Uri uri, boolean enabled) {
        this.videoClip = videoClip;
        this.enabled = enabled;
        this.uri = uri;
    }
}
