package com.amazon.comppai.networking.otalogpull;

import static com.amazon.comppai.StandInsApplication.APP_SERVICES;
import static com.amazon.comppai.StandInsApplication.PIE_FS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.amazon.comppai.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The log pull job the app schedules when it comes to the foreground, run as the system runs it. */
public class OTALogPullJobServiceTest extends AppTest {

    @Test
    public void jobUploadsTheLogOfTheInstructedCameraAndReportsTheInstructionComplete() throws Exception {
        PIE_FS.addDevice("DSNPULL001", "A1CAM", "Shed");
        assertTrue(awaitCamera(signIn(), "Shed"));
        String instruction = APP_SERVICES.queueInstruction("DSNPULL001", "A1CAM", "UPLOAD", "LOGS");

        boolean scheduled = false;
        // Only the pending job's service class is checked, not its constraints, and the job is
        // then started by hand instead of waiting for the scheduler.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            scheduled |= job.getService().getClassName().equals(OTALogPullJobService.class.getName());
        }
        assertTrue("log pull job scheduled", scheduled);
        OTALogPullJobService service = Robolectric.buildService(OTALogPullJobService.class).create().get();
        // The job is started with null parameters. Completion shows up when the job calls
        // jobFinished, which the shadow records, and the test polls for that every 50 ms, up to
        // 200 times (10 s).
        service.onStartJob(null);
        for (int i = 0; i < 200 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, PIE_FS.logUploads("DSNPULL001").size());
        assertEquals("COMPLETE", APP_SERVICES.instructionStatus(instruction));
    }
}
