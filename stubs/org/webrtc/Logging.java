// Stand-in for the WebRTC library (org.webrtc is served by no registry): a plain engine that lets
// the live view code run; see README "Stand-ins".
package org.webrtc;

public class Logging {
    public enum Severity { LS_SENSITIVE, LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static Severity severity = Severity.LS_NONE;

    public static synchronized void enableLogToDebugOutput(Severity loggingSeverity) {
        // The level is only stored, and nothing is ever logged.
        severity = loggingSeverity;
    }
}
