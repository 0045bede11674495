/*
 * Calls TrialsIntentBuilder.createIntent with the Robolectric application, before and after
 * registering a launcher activity for the target package. It expects null while that app is not
 * installed or when the client name is empty. Otherwise it expects an explicit ACTION_SEND intent
 * that carries the client name and account id as extras.
 */
package com.amazon.delta.trials.intentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The intent that opens the Trials app: only with a client name and the app installed. */
@RunWith(RobolectricTestRunner.class)
public class TrialsIntentBuilderTest {

    @Test
    public void intentSendsToTheInstalledTrialsAppAndNeedsAClientName() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is registered yet, so the result is null even with a client name.
        assertNull(TrialsIntentBuilder.createIntent(context, "form", "account", null, null));

        ComponentName trials = new ComponentName("com.amazon.content.factfindingapp", "com.amazon.content.factfindingapp.Main");
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        // The component plus a MAIN/LAUNCHER filter is what makes the target resolvable as an
        // installed launcher app.
        packageManager.addActivityIfNotPresent(trials);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(trials, launcher);

        // With the app installed, an empty client name still yields null.
        assertNull(TrialsIntentBuilder.createIntent(context, "", "account", null, null));
        Intent intent = TrialsIntentBuilder.createIntent(context, "form", "account", null, null);

        assertEquals(trials, intent.getComponent());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The flags must equal REORDER_TO_FRONT exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.getFlags());
        assertEquals("form", intent.getStringExtra("FEEDBACK_FORM_CLIENT"));
        // Both extras are set from the arguments. The two null arguments are not checked here.
        assertEquals("account", intent.getStringExtra("ACCOUNT_DIRECTED_ID"));
    }
}
