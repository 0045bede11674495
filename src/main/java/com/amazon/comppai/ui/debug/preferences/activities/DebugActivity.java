/*
 * Hosts the debug menu and opens its sub-screens. On first creation it adds the main debug
 * preferences fragment. When a nested preference screen is tapped, it maps the screen's key to a
 * dedicated fragment and replaces the container with it. Each opened fragment receives the screen
 * key as its preference root argument and is added to the back stack. Keys with no mapping are
 * logged and reported as not handled.
 */
package com.amazon.comppai.ui.debug.preferences.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.amazon.comppai.R;
import com.amazon.comppai.subscription.ui.screens.DebugSubscriptionFragment;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.debug.DebugDeviceFlagsFragment;
import com.amazon.comppai.ui.debug.DebugLiveViewFragment;
import com.amazon.comppai.ui.debug.DebugPieDeviceFragment;
import com.amazon.comppai.ui.debug.DebugPieFsConfigFragment;
import com.amazon.comppai.ui.debug.DebugPreferencesFragment;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;

public class DebugActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        FragmentManager fm = getSupportFragmentManager();
        // Skipped on recreation, because the fragment manager restores the fragment already in the
        // container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container,
                    DebugPreferencesFragment.newInstance("Advanced Setting"));
            transaction.commit();
        }
    }

    @Override
    public boolean onPreferenceStartScreen(final PreferenceFragmentCompat preferenceFragmentCompat, final PreferenceScreen preferenceScreen) {
        final Fragment f;
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        if (DebugSettings.piefsConfigScreen.equals(preferenceScreen.getKey())) {
            f = new DebugPieFsConfigFragment();
        } else if (DebugSettings.liveViewTurnScreen.equals(preferenceScreen.getKey())) {
            // The TURN and STUN screens open the same fragment class; what differs between them is
            // the root key passed in the arguments below.
            f = new DebugLiveViewFragment();
        } else if (DebugSettings.liveViewStunScreen.equals(preferenceScreen.getKey())) {
            f = new DebugLiveViewFragment();
        } else if (DebugSettings.subscriptionConfigScreen.equals(preferenceScreen.getKey())) {
            f = new DebugSubscriptionFragment();
        } else if (DebugSettings.pieOtaConfigScreen.equals(preferenceScreen.getKey())) {
            f = new DebugPieDeviceFragment();
        } else if (DebugSettings.deviceFlagsScreen.equals(preferenceScreen.getKey())) {
            f = new DebugDeviceFlagsFragment();
        } else {
            LogUtils.logDebug("DebugActivity", "Unhandled Screen");
            // Returning false reports this screen as not handled, and no transaction is committed.
            return false;
        }

        // Start the next screen to display by creating a transaction and adding it to the back stack
        // Pass the preference key to retrieve the preferences to show on the next screen
        final Bundle args = new Bundle();
        // The root key tells the new fragment which part of the preference hierarchy to show.
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.getKey());
        f.setArguments(args);
        // The screen key doubles as the fragment tag, and the back-stack entry lets back return to
        // the menu.
        transaction.replace(R.id.fragment_container, f, preferenceScreen.getKey());
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }
}
