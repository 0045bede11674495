// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in remote video track: frames the peer receives go to its renderers while enabled. */
public class VideoTrack extends MediaStreamTrack {
    private final List<VideoRenderer> renderers = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(VideoRenderer renderer) {
        renderers.remove(renderer);
    }

    /**
     * Only in this stub, since WebRTC's native code feeds renderers; here frames are dropped while
     * the track is disabled.
     */
    void deliverFrame(VideoRenderer.I420Frame frame) {
        if (enabled()) {
            for (VideoRenderer renderer : renderers) {
                renderer.callbacks.renderFrame(frame);
            }
        }
    }
}
