// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

/**
 * Empty, unlike WebRTC's receiver, which exposes its track.
 */
public class RtpReceiver {
}
