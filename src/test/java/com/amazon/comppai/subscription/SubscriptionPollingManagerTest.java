/*
 * Runs subscription handling in the signed-in app, against the service object held by
 * StandInsApplication. The managers the main activity holds are read through reflection. Polling
 * runs in the background, so await repeatedly sleeps, idles the main looper and every second posts
 * BooleanState.ENABLED to trigger a poll, until a condition holds or ten seconds pass. The second
 * test opens the subscription screen only after plan links have arrived. It clicks Upgrade now and
 * checks the URL loaded into the web view that appears.
 */
package com.amazon.comppai.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.comppai.AppTest;
import com.amazon.comppai.R;
import com.amazon.comppai.StandInsApplication;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.BooleanState;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.ui.main.views.activities.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Subscription through the running app: a new account is on the service's basic plan (the upsell
 * shows), a plan the service gives it reaches the app on the next poll, and the upsell screen
 * opens the service's upgrade page.
 */
public class SubscriptionPollingManagerTest extends AppTest {

    /**
     * Reads a private field by name, declared on the object's own class, not on a superclass, and
     * casts it to whatever type the caller expects.
     */
    @SuppressWarnings("unchecked")
    private static <T> T injected(Object into, String name) throws ReflectiveOperationException {
        Field field = into.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(into);
    }

    /** Waits up to ten seconds, bringing the app to the foreground (which polls) every second. */
    private boolean await(BooleanSupplier condition) throws InterruptedException {
        // 100 passes of 100 ms. The post fires on passes 9, 19 and so on up to 99, so the first
        // extra poll comes after about 0.9 s. idle runs the main-thread callbacks a poll posts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            if (i % 10 == 9) {
                app.getAppComponent().getEventBus().post(BooleanState.ENABLED);
            }
            Thread.sleep(100);
            idle();
        }
        // Checked once more, so a condition met on the last pass still counts.
        return condition.getAsBoolean();
    }

    @Test
    public void signedInAccountIsOnTheBasicPlanUntilTheServiceGivesItOne() throws Exception {
        Activity main = signIn();
        SubscriptionManager subscriptions = injected(main, "subscriptionManager");
        AuthManager account = injected(main, "authManager");

        // Signing in starts the polling; the service answers this account unsubscribed.
        assertTrue(await(subscriptions::hasSubscription));
        // The service's first answer for this account is the basic plan, named "Basic".
        assertTrue(subscriptions.isBasicPlan());
        assertEquals("Basic", subscriptions.getPlanName());

        // The plan is given against the account's access token and allows 10 cameras. The app
        // learns of it only on a later poll.
        StandInsApplication.PIE_FS.givePlan(account.getAccessToken(), "Premium Plan", 10);
        assertTrue(await(() -> !subscriptions.isBasicPlan()));
        assertEquals("Premium Plan", subscriptions.getPlanName());
        assertEquals(10, subscriptions.getMaxNumberOfCameras());
    }

    @Test
    public void upgradeNowOpensTheServiceUpgradePageAndCloseLeavesTheScreen() throws Exception {
        MainActivity main = (MainActivity) signIn();
        SubscriptionManager subscriptions = injected(main, "subscriptionManager");
        // The screen is opened only after the plan links have arrived.
        assertTrue(await(subscriptions::hasPlanLinks));
        main.onSubscriptionsClicked();
        Activity screen = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(awaitText(screen, "Upgrade now"));
        assertTrue(awaitText(screen, subscriptions.getUpsellTitle()));

        ArrayList<View> upgrade = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; the
        // first match is clicked.
        screen.getWindow().getDecorView().findViewsWithText(upgrade, "Upgrade now", View.FIND_VIEWS_WITH_TEXT);
        upgrade.get(0).performClick();
        idle();
        // The web view is the first child of the container after the click.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(R.id.web_view_container)).getChildAt(0);
        // A prefix check, so anything after the upgrade path does not affect the result.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(StandInsApplication.PIE_FS.baseUrl() + "/plans/upgrade"));

        screen.findViewById(R.id.close_web_view).performClick();
        // Close finishes the subscription screen.
        assertTrue(screen.isFinishing());
    }
}
