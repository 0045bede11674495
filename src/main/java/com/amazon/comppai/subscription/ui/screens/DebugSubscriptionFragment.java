/*
 * Debug preference screen for picking a subscription plan or hand-editing each plan feature. At
 * creation the widgets are looked up by their DebugSettings keys and filled from the current plan
 * through updatePlanPreferences. While the fragment is resumed it listens to shared preference
 * changes. Choosing a plan refreshes the manager and reloads every widget from that plan. Editing
 * any other widget on this screen switches the plan list to the custom id and refreshes the
 * manager. After each change the EditTextPreference summaries are redrawn to show their current
 * text.
 */
package com.amazon.comppai.subscription.ui.screens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.model.SubscriptionDetails;
import com.amazon.comppai.ui.settings.DebugSettings;

public class DebugSubscriptionFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    private CheckBoxPreference clipDownloadPreference;
    private CheckBoxPreference clipSharePreference;
    private CheckBoxPreference personDetectionPreference;
    private CheckBoxPreference petDetectionPreference;
    private CheckBoxPreference anomalousAudioPreference;
    private CheckBoxPreference babyCryingPreference;
    private CheckBoxPreference dogBarkingPreference;
    private CheckBoxPreference smokeAlarmPreference;
    private CheckBoxPreference glassBreakingPreference;
    private CheckBoxPreference areasIgnorePreference;
    private CheckBoxPreference basicPlanPreference;
    private CheckBoxPreference freeTrialPreference;
    private EditTextPreference maxNumberCamerasPreference;
    /**
     * Holds the selected plan id; it is set to the custom id whenever a single feature widget on
     * this screen is edited.
     */
    private ListPreference planPreference;
    /* package */ SubscriptionManager subscriptionManager;
    /* package */ DebugSettings settings;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Injection must come before updatePlanPreferences at the end of this method, which reads
        // subscriptionManager and settings; both fields are null until then.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        /* Load the debug menu preferences from the XML file */
        setPreferencesFromResource(R.xml.debug_menu, rootKey);

        // Each key must name a preference of the cast type in debug_menu. A wrong type throws
        // ClassCastException here, and a missing key leaves the field null, which then fails in
        // updatePlanPreferences.
        planPreference = (ListPreference) findPreference(DebugSettings.subscriptionPlanKey);
        maxNumberCamerasPreference = (EditTextPreference) findPreference(DebugSettings.subscriptionMaxNumberCamerasKey);
        clipDownloadPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionClipDownloadAllowedKey);
        clipSharePreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionClipShareAllowedKey);
        personDetectionPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionPersonDetectionAllowedKey);
        petDetectionPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionPetDetectionAllowedKey);
        anomalousAudioPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionAnomalousAudioDetectionAllowedKey);
        babyCryingPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionBabyCryingDetectionAllowedKey);
        dogBarkingPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionDogBarkingDetectionAllowedKey);
        smokeAlarmPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionSmokeAlarmDetectionAllowedKey);
        glassBreakingPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionGlassBreakingDetectionAllowedKey);
        areasIgnorePreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionAreasIgnoreAllowedKey);
        basicPlanPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionIsBasicPlanKey);
        freeTrialPreference = (CheckBoxPreference) findPreference(DebugSettings.subscriptionEligibleForFreeTrialKey);

        // Runs before onResume registers the listener, so the values written here do not reach
        // onSharedPreferenceChanged.
        updatePlanPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so changes stored while the fragment is
        // paused are not handled here.
        registerPreferenceListener();
        // Redrawn on every resume so the summaries match whatever text is stored when the screen
        // comes back.
        refreshEditTextSummaries();
    }


    @Override
    public void onPause() {
        super.onPause();
        unregisterPreferenceListener();
    }

    private void registerPreferenceListener() {
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    private void unregisterPreferenceListener() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, String key) {

        // updatePlanPreferences and planPreference.setValue write back to shared preferences, which would
        // re-enter this method. Detaching first stops that recursion, and it must be reattached at
        // the end.
        unregisterPreferenceListener();

        // Two cases are handled. A change of the plan key itself refreshes the manager and then
        // overwrites every feature widget from the plan id it reports. Any other key found on this
        // screen marks the plan as custom. Example: toggling the clip share box delivers its key,
        // which findPreference resolves, so the plan list is set to the custom id. A key that
        // belongs to another screen gets null from findPreference and is ignored.
        if (DebugSettings.subscriptionPlanKey.equals(key)) {
            subscriptionManager.refreshPlan();
            updatePlanPreferences();
        } else if (findPreference(key) != null) {
            // update plan id to indicate custom plan shown
            planPreference.setValue(getString(R.string.debug_subscription_plan_custom_id));

            // The manager is refreshed only after the plan list has been set to the custom id, so
            // both the id and the edited value are already stored when it runs.
            subscriptionManager.refreshPlan();
            // Only summaries are redrawn here; the edited widget already shows the value the user
            // set.
            refreshEditTextSummaries();
        }

        registerPreferenceListener();
    }

    /**
     * Chooses plan details from the manager's plan id and copies them into every widget. The id is
     * matched against the four fixed plans first, then against the custom debug id. For the custom
     * id, the details are assembled from the stored DebugSettings values. Any other id uses the
     * manager's merged plan.
     */
    private void updatePlanPreferences() {
        SubscriptionDetails planDetails;
        final String planId = subscriptionManager.getPlanId();

        // The comparisons put the known id first, so a null plan id from the manager matches
        // nothing and falls through to buildMergedPlan instead of throwing.
        if (SubscriptionManager.BASIC_PLAN.getPlanId().equals(planId)) {
            planDetails = SubscriptionManager.BASIC_PLAN;
        } else if (SubscriptionManager.BRONZE_PLAN.getPlanId().equals(planId)) {
            planDetails = SubscriptionManager.BRONZE_PLAN;
        } else if (SubscriptionManager.SILVER_PLAN.getPlanId().equals(planId)) {
            planDetails = SubscriptionManager.SILVER_PLAN;
        } else if (SubscriptionManager.GOLD_PLAN.getPlanId().equals(planId)) {
            planDetails = SubscriptionManager.GOLD_PLAN;
        } else if (getString(R.string.debug_subscription_plan_custom_id).equals(planId)) {
            planDetails = new SubscriptionDetails(getString(R.string.debug_subscription_plan_custom_id),
                    getString(R.string.debug_subscription_plan_custom_name),
                    getString(R.string.debug_subscription_plan_custom_short_name),
                    settings.getSubscriptionMaxNumberCameras(),
                    settings.isBasicPlan(),
                    settings.isClipDownloadAllowed(),
                    settings.isClipShareAllowed(),
                    settings.isPersonDetectionAllowed(),
                    settings.isPetDetectionAllowed(),
                    settings.isAnomalousAudioDetectionAllowed(),
                    settings.isBabyCryingDetectionAllowed(),
                    settings.isDogBarkingDetectionAllowed(),
                    settings.isSmokeAlarmDetectionAllowed(),
                    settings.isGlassBreakingDetectionAllowed(),
                    settings.isAreasIgnoreAllowed(),
                    settings.isEligibleForFreeTrial(),
                    null);
        } else {
            planDetails = subscriptionManager.buildMergedPlan();
        }

        // The count is stored as text because the widget is an EditTextPreference; setText also
        // persists it under the widget's key.
        maxNumberCamerasPreference.setText(String.valueOf(planDetails.getMaxNumberOfCameras()));

        // Each setChecked updates the box and also stores its value in shared preferences.
        clipDownloadPreference.setChecked(planDetails.isClipDownloadingAllowed());
        clipSharePreference.setChecked(planDetails.isClipSharingAllowed());
        personDetectionPreference.setChecked(planDetails.isPersonDetectionAllowed());
        petDetectionPreference.setChecked(planDetails.isPetDetectionAllowed());
        anomalousAudioPreference.setChecked(planDetails.isAnomalousAudioDetectionAllowed());

        babyCryingPreference.setChecked(planDetails.isBabyCryingDetectionAllowed());
        dogBarkingPreference.setChecked(planDetails.isDogBarkingDetectionAllowed());
        smokeAlarmPreference.setChecked(planDetails.isSmokeAlarmDetectionAllowed());
        glassBreakingPreference.setChecked(planDetails.isGlassBreakingDetectionAllowed());
        petDetectionPreference.setChecked(planDetails.isPetDetectionAllowed());
        areasIgnorePreference.setChecked(planDetails.isAreasToIgnoreAllowed());
        basicPlanPreference.setChecked(planDetails.isBasicPlan());
        freeTrialPreference.setChecked(planDetails.isEligibleForFreeTrial());

        // The camera text has just changed, so its summary is redrawn to match.
        refreshEditTextSummaries();
    }

    /**
     * Shows the current text of every {@link EditTextPreference} on the screen as its summary.
     */
    private void refreshEditTextSummaries() {

        final PreferenceScreen screen = getPreferenceScreen();
        // Only direct children of the root screen are visited; an EditTextPreference nested inside
        // a category or sub-screen is not reached.
        final int preferenceCount = screen.getPreferenceCount();

        for (int i = 0; i < preferenceCount; i++) {
            final Preference currentPref = screen.getPreference(i);

            if (currentPref instanceof EditTextPreference) {
                final EditTextPreference editPref = (EditTextPreference) currentPref;
                // getText is null when nothing is stored, which leaves the summary empty.
                editPref.setSummary(editPref.getText());
            }
        }
    }
}
