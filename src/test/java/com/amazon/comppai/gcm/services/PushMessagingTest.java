/*
 * Drives the app's FCM listener service with hand-built message intents and reads what
 * Robolectric's NotificationManager shadow collected. Each push builds and starts a fresh
 * PieFcmListenerService on the test thread, and the assertions read the shadow right after. The
 * registration test follows the token through several steps: the scheduled
 * RegistrationIntentService job, the started ADMMessageHandler service, and then the app instance
 * PIE_FS holds. It polls the main looper between steps, because the app's requests answer on other
 * threads.
 */
package com.amazon.comppai.gcm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.networking.adm.ADMMessageHandler;
import com.amazon.comppai.notification.services.NotificationRouterService;
import com.amazon.device.messaging.ADM;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Push messaging: a camera event pushed to the phone becomes a notification; the token is registered. */
public class PushMessagingTest extends AppTest {

    /**
     * Sends a MOTION push with the other overload's fixed source, camera type, name and event id.
     */
    private void push() {
        push(new Intent().putExtra("type", "MOTION"));
    }

    private void push(Intent extras) {
        // The caller's extras are copied in last, and Intent.putExtras replaces keys that already
        // exist, so a caller can override any default as well as add keys.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
                .putExtra("source", "DSNPUSH01").putExtra("deviceType", "A1CAM")
                .putExtra("friendlyName", "Garage").putExtra("eventId", "event42").putExtras(extras);
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1 on this thread,
        // right after create.
        Robolectric.buildService(PieFcmListenerService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aFacePushNamesARecognisedPersonFamiliarAndAnyOtherUnfamiliar() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        signIn();
        List<String> titles = new ArrayList<>();
        // The first FACE push names person7 and the second has no personId; their titles are
        // collected in that order.
        for (Intent face : new Intent[] {new Intent().putExtra("personId", "person7"), new Intent()}) {
            push(face.putExtra("type", "FACE"));
            // get(0) is the notification just posted, because cancelAll below empties the shadow's
            // list before the next push.
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            titles.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            manager.cancelAll();
        }
        assertEquals(Arrays.asList(app.getString(R.string.notification_familiar_face_message),
                app.getString(R.string.notification_unfamiliar_face_message)), titles);
    }

    @Test
    public void motionPushPostsANotificationThatOpensTheClipOnlyForASignedInUser() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        push();
        // Nothing is posted while signed out, and the count of exactly one after the next push
        // shows this push does not show up later either.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        signIn();
        push();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.notification_motion_detection_message),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Garage", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent the notification's PendingIntent wraps, which is what a
        // tap sends to NotificationRouterService.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationRouterService.class.getName(), tap.getComponent().getClassName());
        assertEquals("gotoVideoClipDetails", tap.getAction());
        assertEquals("event42", tap.getStringExtra("eventId"));
        assertEquals("DSNPUSH01", tap.getStringExtra("deviceSerialNumber"));
    }

    @Test
    public void registrationSendsTheMessagingIdToTheService() throws Exception {
        signIn();
        // The sign-in registers the app with the service, which enqueues the push registration;
        // the system runs the enqueued work on the service's worker thread.
        boolean enqueued = false;
        // Polls up to 100 times at 50 ms, about five seconds; the |= keeps enqueued true once any
        // pending job targets RegistrationIntentService.
        for (int i = 0; i < 100 && !enqueued; i++) {
            Thread.sleep(50);
            // The service's answer comes to the main thread.
            idle();
            for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
                enqueued |= job.getService().getClassName().equals(RegistrationIntentService.class.getName());
            }
        }
        assertTrue("push registration enqueued", enqueued);
        // The scheduler does not run the job here: its work is invoked directly on a freshly
        // created service, with an empty intent.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleWork(new Intent());
        idle();
        // ADM answers with a registration broadcast, which the manifest's receiver hands to the handler.
        Intent handler;
        // Drains the started-service queue until an ADMMessageHandler intent turns up; intents for
        // other services are discarded, and null means the queue ran dry.
        do {
            handler = shadowOf(app).getNextStartedService();
        } while (handler != null && !handler.getComponent().getClassName().equals(ADMMessageHandler.class.getName()));
        assertNotNull("ADM registration reached the handler", handler);
        Robolectric.buildService(ADMMessageHandler.class, handler).create().startCommand(0, 1);

        String token = new ADM(app).getRegistrationId();
        JsonObject registered = null;
        // Another five-second poll; if several instances carry the token, the last one listed is
        // kept, since the loop does not break.
        for (int i = 0; i < 100 && registered == null; i++) {
            Thread.sleep(50);
            idle();
            for (JsonObject instance : StandInsApplication.PIE_FS.appInstances()) {
                if (instance.has("token") && token.equals(instance.get("token").getAsString())) {
                    registered = instance;
                }
            }
        }
        assertNotNull("app instance registered with the token", registered);
        assertEquals("ADM", registered.get("pushPlatform").getAsString());
    }
}
