/*
 * Sends the boot-completed broadcast and counts the scheduler's pending jobs whose service is
 * GeofenceStartupJobService. It expects none while signed out and exactly one after signIn. Both
 * boots go through the same helper, so sign-in is the only change between the two counts.
 */
package com.amazon.comppai.utils;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.geofence.GeofenceStartupJobService;

import org.junit.Test;

/** After the phone boots, the geofences of a signed-in user are registered again. */
public class ComppaiAutoStartReceiverTest extends AppTest {

    private long bootAndCountGeofenceStartupJobs() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle() runs before the jobs are read, so that the broadcast has been handled first.
        idle();
        // Jobs are matched by service class name rather than job id, so jobs for other services do
        // not change the count.
        return app.getSystemService(JobScheduler.class).getAllPendingJobs().stream()
                .map(JobInfo::getService)
                .filter(service -> service.getClassName().equals(GeofenceStartupJobService.class.getName()))
                .count();
    }

    @Test
    public void bootSchedulesTheGeofenceStartupOnlyWhenSignedIn() {
        assertEquals(0, bootAndCountGeofenceStartupJobs());
        signIn();
        assertEquals(1, bootAndCountGeofenceStartupJobs());
    }
}
