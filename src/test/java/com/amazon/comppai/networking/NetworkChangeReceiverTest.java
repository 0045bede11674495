/*
 * Shows WelcomeActivity so the connectivity receiver is registered while the app is on screen,
 * then sends connectivity broadcasts and counts the NetworkStateChangeEvents on the app's event
 * bus. An event is expected only when the reported availability differs from the state already
 * known.
 */
package com.amazon.comppai.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** While the app is shown, a connectivity change is posted on the app's event bus. */
public class NetworkChangeReceiverTest extends AppTest {

    public static class Seen {
        public final List<NetworkStateChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void on(NetworkStateChangeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void losingTheNetworkWhileTheAppIsShownPostsUnavailable() {
        Seen seen = new Seen();
        app.getAppComponent().getEventBus().register(seen);
        // setup() takes the activity through create, start and resume, so the app counts as shown;
        // idle lets the registration finish.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();

        // Registering delivers the current state first, which is no change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(0, seen.events.size());

        // Clearing the active network makes the next broadcast report no connection, which is a
        // change, so exactly one event with networkAvailable false must follow.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(1, seen.events.size());
        assertFalse(seen.events.get(0).networkAvailable);
    }
}
