/*
 * Registers one camera with PIE_FS and signs in. It waits until that camera appears, then builds
 * the report through a new LogUtils' userSession. Finally it checks that each section heading, the
 * endpoint, the plan name and the camera count appear in the text.
 */
package com.amazon.comppai.utils;

import static org.junit.Assert.assertTrue;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.StandInsApplication;

import org.junit.Test;

/** The diagnostics report that goes with an uploaded log, as the app's graph builds it. */
public class DiagnosticsReportTest extends AppTest {
    @Test
    public void reportDescribesTheAppItsPlanAndItsCameras() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNDIAG001", "A1CAM", "Garage");
        // The report is read only after the camera is shown, so numberOfPieDevices can already be
        // 1.
        assertTrue(awaitCamera(signIn(), "Garage"));

        LogUtils logUtils = new LogUtils();
        String report = logUtils.userSession.collect();
        // The plan arrives with the subscription poll that sign-in starts.
        for (int i = 0; i < 50 && !report.contains("subscriptionName:Basic"); i++) {
            // At most 50 rounds of 50 ms, about 2.5 seconds, each followed by idling and
            // collecting the report again. If the plan never arrives, the assertion below names
            // the missing line.
            Thread.sleep(50);
            idle();
            report = logUtils.userSession.collect();
        }

        for (String expected : new String[] {"Package Details:", "App Details:", "Runtime Permissions:",
                "Device Details:", "appEndpoint:" + StandInsApplication.PIE_FS.baseUrl(),
                "subscriptionName:Basic", "numberOfPieDevices:1"}) {
            // The failure message includes the whole report, so a missing line can be compared
            // with what was actually collected.
            assertTrue(expected + " in\n" + report, report.contains(expected));
        }
    }
}
