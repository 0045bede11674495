package com.amazon.comppai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.comppai.ui.intro.activity.IntroActivity;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.oobe.views.activities.SignInActivity;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;
import com.google.gson.JsonObject;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base of the tests that run the whole app under Robolectric, as a user starts it: the
 * application with the stand-ins of stubs/ behind its settings (StandInsApplication).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInsApplication.class)
public abstract class AppTest {
    protected ComppaiApplication app;
    private Activity mainScreen;
    private ActivityController<MainActivity> mainScreenController;

    @Before
    public void awaitStart() throws InterruptedException {
        // Frames come only as the clock moves on, so the loading dots' endless animation cannot
        // keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        app = (ComppaiApplication) RuntimeEnvironment.getApplication();
        // onCreate hands the injection to a background thread; the app is up once it registered.
        for (int i = 0; i < 200 && (app.eventBus == null || !app.eventBus.isRegistered(app)); i++) {
            Thread.sleep(50);
        }
        assertTrue("application components initialized", app.eventBus.isRegistered(app));
        StandInsApplication.PIE_FS.forgetDevices();
    }

    @After
    public void leaveProcess() throws ReflectiveOperationException {
        // The main screen's live view streams on its own threads: stop it before the next test.
        if (mainScreen != null) {
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(mainScreen);
            ShadowInstrumentation.getInstrumentation().callActivityOnStop(mainScreen);
        }
        // One process, one LeakCanary: the next test's application installs it again.
        LeakCanaryInternals.installedRefWatcher = null;
        // One process, one map of JobIntentService's work queues: the next test's application
        // enqueues work to its own job scheduler.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // One process, one FileProvider cache of folders: the next test's storage has its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /** Runs the main looper 100 ms on, frames included. */
    protected static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The texts the activity shows, in view order. */
    protected static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Signs in from the launcher, as the user does, and returns the main screen it leads to. */
    protected Activity signIn() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_button).performClick();
        Intent signIn = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());

        Activity signInActivity = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        idle();
        // A first sign-in shows the intro cards over the main screen.
        assertEquals(IntroActivity.class.getName(), shadowOf(signInActivity).getNextStartedActivity().getComponent().getClassName());
        Intent main = shadowOf(signInActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        mainScreenController = Robolectric.buildActivity(MainActivity.class, main).setup();
        mainScreen = mainScreenController.get();
        idle();
        return mainScreen;
    }

    /** Leaves the main screen for another app, as the home button does, and comes back to it. */
    protected void leaveAndReturnToMainScreen() {
        mainScreenController.pause().stop().restart().start().resume();
        idle();
    }

    /** Waits up to five seconds for the PieFS stand-in to hold the app instance the app stored. */
    protected JsonObject awaitAppInstance() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            String stored = app.getSharedPreferences("ComppaiApplication", 0).getString("pieFSInstanceID", "");
            for (JsonObject instance : StandInsApplication.PIE_FS.appInstances()) {
                if (instance.get("instanceId").getAsString().equals(stored)) {
                    return instance;
                }
            }
            Thread.sleep(50);
            idle();
        }
        return null;
    }

    /**
     * Opens the main screen's drawer and waits for it to list the camera (the pages show one
     * camera at a time).
     */
    protected static boolean awaitCamera(Activity main, String name) throws InterruptedException {
        // Opened at once: the slide moves only as frames are drawn.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        return awaitText(main, name);
    }

    /** Waits up to five seconds for a list of the activity to hold the text, scrolling it through as the user does. */
    protected static boolean awaitListed(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !screen(activity).contains(text); i++) {
            for (RecyclerView list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
                for (int position = 0; position < list.getAdapter().getItemCount() && !screen(activity).contains(text); position++) {
                    list.scrollToPosition(position);
                    idle();
                }
            }
            Thread.sleep(50);
            idle();
        }
        return screen(activity).contains(text);
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> into) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            into.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** Waits up to five seconds for the activity to show the text. */
    protected static boolean awaitText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !screen(activity).contains(text); i++) {
            Thread.sleep(50);
            idle();
        }
        return screen(activity).contains(text);
    }

    /** Clicks the first shown view with the text, or its nearest clickable ancestor. */
    protected static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
