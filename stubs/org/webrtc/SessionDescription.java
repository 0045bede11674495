// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

public class SessionDescription {
    public enum Type { OFFER, PRANSWER, ANSWER }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
