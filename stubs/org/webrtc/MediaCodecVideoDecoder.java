// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

public class MediaCodecVideoDecoder {
    private static int maxPendingFramesForH264 = 1;

    public static void setMaxPendingFramesForH264(int maxPendingFrames) {
        // The value is only stored, and no decoder reads it.
        maxPendingFramesForH264 = maxPendingFrames;
    }
}
