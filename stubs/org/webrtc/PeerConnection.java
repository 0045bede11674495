// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in peer connection. It writes an SDP offer from the constraints and local streams,
 * gathers one loopback host candidate, and once an answer is set it reports ICE as connected,
 * hands the remote stream (the tracks the answer sends) to the observer and feeds the remote
 * video track frames until closed. Callbacks run on its own signaling thread, as in WebRTC.
 */
public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TlsCertPolicy { TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final String url;
        public final String username;
        public final String password;
        public final TlsCertPolicy tlsCertPolicy;
        public final String hostname;
        public final List<String> tlsAlpnProtocols;

        private IceServer(Builder builder) {
            url = builder.url;
            username = builder.username;
            password = builder.password;
            tlsCertPolicy = builder.tlsCertPolicy;
            hostname = builder.hostname;
            tlsAlpnProtocols = builder.tlsAlpnProtocols;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final String url;
            private String username = "";
            private String password = "";
            private TlsCertPolicy tlsCertPolicy = TlsCertPolicy.TLS_CERT_POLICY_SECURE;
            private String hostname = "";
            private List<String> tlsAlpnProtocols;

            Builder(String url) {
                this.url = url;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                this.tlsCertPolicy = tlsCertPolicy;
                return this;
            }

            public Builder setHostname(String hostname) {
                this.hostname = hostname;
                return this;
            }

            public Builder setTlsAlpnProtocols(List<String> tlsAlpnProtocols) {
                this.tlsAlpnProtocols = tlsAlpnProtocols;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(this);
            }
        }
    }

    private static final int FRAME_WIDTH = 1280;
    private static final int FRAME_HEIGHT = 720;

    private final List<IceServer> iceServers;
    private final MediaConstraints constraints;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService frameSource = Executors.newSingleThreadScheduledExecutor();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private MediaStream remoteStream;
    private long framesDelivered;
    private boolean closed;

    /**
     * The ICE servers are kept but never read, so no STUN or TURN server is contacted.
     */
    PeerConnection(List<IceServer> iceServers, MediaConstraints constraints, Observer observer) {
        this.iceServers = iceServers;
        this.constraints = constraints;
        this.observer = observer;
    }

    public synchronized IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints offerConstraints) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean sendAudio;
                synchronized (PeerConnection.this) {
                    if (closed) {
                        sdpObserver.onCreateFailure("PeerConnection is closed");
                        return;
                    }
                    sendAudio = false;
                    for (MediaStream stream : localStreams) {
                        sendAudio |= !stream.audioTracks.isEmpty();
                    }
                }
                // Only audio tracks of local streams are checked, so local video is never offered,
                // and video goes in recvonly.
                boolean receiveAudio = offerConstraints.isTrue("OfferToReceiveAudio");
                boolean receiveVideo = offerConstraints.isTrue("OfferToReceiveVideo");
                if (!sendAudio && !receiveAudio && !receiveVideo) {
                    sdpObserver.onCreateFailure("Nothing to send or receive");
                    return;
                }
                // The SDP is a fixed text with one codec per section and no DTLS fingerprint, so
                // nothing real is negotiated.
                StringBuilder sdp = new StringBuilder()
                        .append("v=0\r\n")
                        .append("o=- ").append(Math.abs(UUID.randomUUID().getMostSignificantBits()))
                        .append(" 2 IN IP4 127.0.0.1\r\n")
                        .append("s=-\r\nt=0 0\r\n");
                if (sendAudio || receiveAudio) {
                    appendSection(sdp, "audio", 111, "opus/48000/2", direction(sendAudio, receiveAudio));
                }
                if (receiveVideo) {
                    appendSection(sdp, "video", 96, "H264/90000", direction(false, true));
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (PeerConnection.this) {
                    if (closed) {
                        sdpObserver.onSetFailure("PeerConnection is closed");
                        return;
                    }
                    localDescription = sdp;
                }
                // This always reports HAVE_LOCAL_OFFER, even for an answer, and never checks the
                // description's type or text.
                observer.onSignalingChange(SignalingState.HAVE_LOCAL_OFFER);
                sdpObserver.onSetSuccess();
                gatherCandidates();
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (PeerConnection.this) {
                    if (closed || localDescription == null) {
                        sdpObserver.onSetFailure("Called in wrong state");
                        return;
                    }
                    // The only check on the answer is an m= line, and its type, ICE credentials
                    // and sections are not matched against the offer as WebRTC would.
                    if (!sdp.description.contains("m=")) {
                        sdpObserver.onSetFailure("Failed to parse SessionDescription: no media section");
                        return;
                    }
                    remoteDescription = sdp;
                }
                observer.onSignalingChange(SignalingState.STABLE);
                sdpObserver.onSetSuccess();
                connect(sdp.description);
            }
        });
    }

    public void getStats(final RTCStatsCollectorCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Map<String, RTCStats> stats = new HashMap<>();
                synchronized (PeerConnection.this) {
                    if (remoteStream != null && !remoteStream.videoTracks.isEmpty()) {
                        Map<String, Object> members = new HashMap<>();
                        members.put("mediaType", "video");
                        // Only framesDecoded is reported, while WebRTC's report holds many more
                        // stats.
                        members.put("framesDecoded", framesDelivered);
                        stats.put("RTCInboundRTPVideoStream", new RTCStats("inbound-rtp", members));
                    }
                }
                callback.onStatsDelivered(new RTCStatsReport(stats));
            }
        });
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            iceConnectionState = IceConnectionState.CLOSED;
        }
        frameSource.shutdownNow();
        signalingThread.shutdown();
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
        observer.onSignalingChange(SignalingState.CLOSED);
    }

    private void gatherCandidates() {
        setGatheringState(IceGatheringState.GATHERING);
        // There is one fixed loopback host candidate per a=mid section, and no network interface
        // is probed.
        String candidate = "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host";
        StringBuilder withCandidates = new StringBuilder();
        int index = 0;
        synchronized (this) {
            for (String line : localDescription.description.split("\r\n")) {
                withCandidates.append(line).append("\r\n");
                if (line.startsWith("a=mid:")) {
                    withCandidates.append("a=").append(candidate).append("\r\n");
                    observer.onIceCandidate(new IceCandidate(line.substring(6), index++, candidate));
                }
            }
            localDescription = new SessionDescription(localDescription.type, withCandidates.toString());
        }
        setGatheringState(IceGatheringState.COMPLETE);
    }

    private void connect(String answer) {
        setConnectionState(IceConnectionState.CHECKING);
        MediaStream stream = new MediaStream("remote");
        if (sends(answer, "audio")) {
            stream.addTrack(new AudioTrack("remote-audio"));
        }
        final VideoTrack videoTrack = sends(answer, "video") ? new VideoTrack("remote-video") : null;
        if (videoTrack != null) {
            stream.addTrack(videoTrack);
        }
        synchronized (this) {
            remoteStream = stream;
        }
        observer.onAddStream(stream);
        // ICE moves to CONNECTED and then COMPLETED at once, with no connectivity checks and no
        // remote candidates.
        setConnectionState(IceConnectionState.CONNECTED);
        setConnectionState(IceConnectionState.COMPLETED);
        if (videoTrack != null) {
            // Synthetic 1280x720 frames come every 33 ms, about 30 a second, until close, whatever
            // codec the answer names, and no media is received.
            frameSource.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    synchronized (PeerConnection.this) {
                        framesDelivered++;
                    }
                    videoTrack.deliverFrame(new VideoRenderer.I420Frame(FRAME_WIDTH, FRAME_HEIGHT, 0));
                }
            }, 0, 33, TimeUnit.MILLISECONDS);
        }
    }

    /** Whether the answer has a section of this media that the remote side sends. */
    private static boolean sends(String answer, String media) {
        String section = null;
        // A section with no direction line counts as not sending, though SDP then defaults to
        // sendrecv.
        for (String line : answer.split("\r?\n")) {
            if (line.startsWith("m=")) {
                section = line.substring(2).split(" ")[0];
            } else if (media.equals(section) && (line.equals("a=sendonly") || line.equals("a=sendrecv"))) {
                return true;
            }
        }
        return false;
    }

    private static String direction(boolean send, boolean receive) {
        return send && receive ? "sendrecv" : send ? "sendonly" : "recvonly";
    }

    private static void appendSection(StringBuilder sdp, String media, int payload, String codec, String direction) {
        sdp.append("m=").append(media).append(" 9 UDP/TLS/RTP/SAVPF ").append(payload).append("\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=mid:").append(media).append("\r\n")
                .append("a=ice-ufrag:").append(UUID.randomUUID().toString().substring(0, 8)).append("\r\n")
                .append("a=ice-pwd:").append(UUID.randomUUID().toString().replace("-", "")).append("\r\n")
                .append("a=").append(direction).append("\r\n")
                .append("a=rtpmap:").append(payload).append(' ').append(codec).append("\r\n");
    }

    private void setGatheringState(IceGatheringState state) {
        synchronized (this) {
            iceGatheringState = state;
        }
        observer.onIceGatheringChange(state);
    }

    private void setConnectionState(IceConnectionState state) {
        synchronized (this) {
            if (closed) {
                return;
            }
            iceConnectionState = state;
        }
        observer.onIceConnectionChange(state);
    }

    private void post(Runnable task) {
        synchronized (this) {
            if (!signalingThread.isShutdown()) {
                signalingThread.execute(task);
            }
        }
    }
}
