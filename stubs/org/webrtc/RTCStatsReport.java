// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

import java.util.Map;

/**
 * Has no timestamp, unlike WebRTC's report.
 */
public class RTCStatsReport {
    private final Map<String, RTCStats> statsMap;

    RTCStatsReport(Map<String, RTCStats> statsMap) {
        this.statsMap = statsMap;
    }

    public Map<String, RTCStats> getStatsMap() {
        return statsMap;
    }
}
