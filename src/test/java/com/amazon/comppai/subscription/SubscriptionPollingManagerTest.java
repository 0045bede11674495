package com.amazon.comppai.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.BooleanState;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * Subscription polling through the running app: a new account is on the service's basic plan
 * (the upsell shows), and a plan the service gives it reaches the app on the next poll.
 */
public class SubscriptionPollingManagerTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static <T> T injected(Object into, String name) throws ReflectiveOperationException {
        Field field = into.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(into);
    }

    /** Waits up to ten seconds, bringing the app to the foreground (which polls) every second. */
    private boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            if (i % 10 == 9) {
                app.getAppComponent().getEventBus().post(BooleanState.ENABLED);
            }
            Thread.sleep(100);
            idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void signedInAccountIsOnTheBasicPlanUntilTheServiceGivesItOne() throws Exception {
        Activity main = signIn();
        SubscriptionManager subscriptions = injected(main, "subscriptionManager");
        AuthManager account = injected(main, "authManager");

        // Signing in starts the polling; the service answers this account unsubscribed.
        assertTrue(await(subscriptions::hasSubscription));
        assertTrue(subscriptions.isBasicPlan());
        assertEquals("Basic", subscriptions.getPlanName());

        StandInsApplication.PIE_FS.givePlan(account.getAccessToken(), "Premium Plan", 10);
        assertTrue(await(() -> !subscriptions.isBasicPlan()));
        assertEquals("Premium Plan", subscriptions.getPlanName());
        assertEquals(10, subscriptions.getMaxNumberOfCameras());
    }
}
