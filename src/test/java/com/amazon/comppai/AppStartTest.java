package com.amazon.comppai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.oobe.views.activities.SignInActivity;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app under Robolectric, as a user starts it: the application from the manifest with the
 * stand-ins of stubs/ behind its settings. Run alone, it is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInsApplication.class)
public class AppStartTest {
    private ComppaiApplication app;

    @Before
    public void awaitStart() throws InterruptedException {
        app = (ComppaiApplication) RuntimeEnvironment.getApplication();
        // onCreate hands the injection to a background thread; the app is up once it registered.
        for (int i = 0; i < 200 && (app.eventBus == null || !app.eventBus.isRegistered(app)); i++) {
            Thread.sleep(50);
        }
        assertTrue("application components initialized", app.eventBus.isRegistered(app));
    }

    @After
    public void leaveProcess() {
        // One process, one LeakCanary: the next test's application installs it again.
        LeakCanaryInternals.installedRefWatcher = null;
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

    static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void startsOnTheLauncherScreen() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        List<String> shown = screen(welcome);
        System.out.println("Launcher screen (" + welcome.getClass().getSimpleName() + "): " + shown);

        assertNotNull(app.getAppComponent());
        assertTrue(shown.contains("Sign in"));
        assertTrue(shown.contains(welcome.getString(R.string.app_name)));
    }

    @Test
    public void signingInLeadsToTheMainScreenWithTheServiceCameras() throws Exception {
        StandInsApplication.PIE_FS.addDevice("DSNPORCH01", "A1CAM", "Porch");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_button).performClick();
        Intent signIn = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());

        Activity signInActivity = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(signInActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        for (int i = 0; i < 100 && !screen(mainActivity).contains("Porch"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Main screen: " + screen(mainActivity));
        assertTrue(screen(mainActivity).contains("Porch"));
    }
}
