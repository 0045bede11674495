/*
 * Signs in with one camera, taps sign out, and checks that the work is queued to
 * DeregisterIntentService, then runs that work directly on a thread. Afterwards the account must
 * be unregistered and signed out, and the device store must be empty. The main screen must be
 * finishing, and the welcome screen must be started with its signed-out message.
 */
package com.amazon.comppai.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Signing out from the main screen: the account is deregistered, its cameras forgotten, welcome shown. */
public class DeregisterIntentServiceTest extends AppTest {

    @Test
    public void signOutFromTheMainScreenDeregistersForgetsTheCamerasAndShowsWelcome() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNSHED0001", "A1CAM", "Shed");
        Activity main = signIn();
        assertTrue(awaitCamera(main, "Shed"));

        // The click only enqueues the work, and the job list below shows that it went to the job
        // scheduler.
        main.findViewById(R.id.sign_out).performClick();

        List<String> jobs = new ArrayList<>();
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            jobs.add(job.getService().getClassName());
        }
        assertTrue(jobs.contains(DeregisterIntentService.class.getName()));

        // The system runs the enqueued work on the service's worker thread.
        DeregisterIntentService service = Robolectric.buildService(DeregisterIntentService.class).create().get();
        // onHandleWork is called directly with the manual flag set, in place of the scheduler
        // running the queued work.
        Thread worker = new Thread(() -> service.onHandleWork(
                new Intent(app, DeregisterIntentService.class).putExtra("extra.is_manual", true)));
        worker.start();
        // Waits at most ten seconds. idle then delivers anything the work posted to the main
        // looper, such as activity starts.
        worker.join(10000);
        idle();

        assertFalse(service.authManager.isRegistered());
        assertFalse(service.authManager.isCurrentUserSignedIn());
        assertEquals(0, service.pieDeviceStorage.count());
        List<String> started = new ArrayList<>();
        Intent welcome = null;
        // Drains every activity started through the application and keeps the last WelcomeActivity
        // intent. If none is found, the full list becomes the assertion message.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
            welcome = next.getComponent().getClassName().equals(WelcomeActivity.class.getName()) ? next : welcome;
        }
        assertTrue(started.toString(), welcome != null);
        assertTrue(main.isFinishing());
        // The welcome screen says the user has been signed out.
        Activity welcomeScreen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        assertTrue(screen(welcomeScreen).contains(app.getString(R.string.welcome_screen_signed_out)));
    }
}
