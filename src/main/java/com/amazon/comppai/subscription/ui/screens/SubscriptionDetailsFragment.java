/*
 * Screen that lists the features of the user's subscription plan in a RecyclerView, with a view
 * model that shows loading while details are fetched. onCreate picks a time-on-screen metric name
 * from the plan state; the timer runs between onStart and onStop and is recorded when the view is
 * destroyed. Each onStart turns on loading and starts the subscription poller. When a polling
 * result reports that polling is no longer enabled, the list is rebuilt if the manager has a
 * subscription, descriptions and links; otherwise polling starts again. Event bus registration
 * spans onCreateView to onDestroyView, so the handlers run only while the adapter and view model
 * exist.
 */
package com.amazon.comppai.subscription.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricTimer;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.SubscriptionPollingManager;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.subscription.ui.PlanListItem;
import com.amazon.comppai.subscription.ui.SubscriptionAdapter;
import com.amazon.comppai.subscription.ui.viewmodels.SubscriptionDetailsViewModel;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionDetailsFragment extends BindingFragment {
    /* package */ SubscriptionManager subscriptionManager;
    SubscriptionPollingManager subscriptionPoller;
    EventBus eventBus;
    MetricsRecorder metricsRecorder;

    private SubscriptionDetailsViewModel loadingViewController;
    private MetricTimer screenTimer;
    private SubscriptionAdapter detailsAdapter;

    public SubscriptionDetailsFragment() {
        super();
    }

    /**
     * The flag is read in onCreateView, which calls getArguments without a null check, so the
     * fragment must be built here or given arguments some other way.
     */
    public static Fragment newInstance(boolean showUpArrow) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("show_up_arrow", showUpArrow);
        Fragment fragment = new SubscriptionDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComppaiApplication.getInstance().getAppComponent().inject(this);

        String timerName;
        // The name is fixed once, from the plan state at creation: basic and eligible for a free
        // trial, basic only, or a paid plan. A later plan change does not rename the timer.
        if(subscriptionManager.isBasicPlan()){
            if(subscriptionManager.isEligibleForFreeTrial()){
                timerName = "SubscriptionDetailsFreeTrialTimeOnScreen";
            } else{
                timerName = "SubscriptionDetailsUpgradePlanTimeOnScreen";
            }
        } else{
            timerName = "SubscriptionDetailsManagePlanTimeOnScreen";
        }

        screenTimer = new MetricTimer("SubscriptionDetails", timerName, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to true when the key is missing. The view model receives the inverse, so a
        // screen without an up arrow passes true.
        boolean hasUpArrow = getArguments().getBoolean("show_up_arrow", true);
        loadingViewController = new SubscriptionDetailsViewModel(getContext(), !hasUpArrow);

        View view = inflateBinding(inflater, container, R.layout.fragment_subscription_details, loadingViewController);
        setupRecyclerView(view);

        // Registered only after the adapter and view model exist, because both subscriber methods
        // below use them.
        eventBus.register(this);

        return view;
    }

    /**
     * Initializes the {@link RecyclerView} that displays the details of a subscription plan.
     *
     * @param view the main view of the fragment
     */
    public void setupRecyclerView(View view) {

        detailsAdapter = new SubscriptionAdapter();
        // The first items come from whatever descriptions the manager holds now; they are rebuilt
        // when a poll completes or a tier event arrives.
        detailsAdapter.setHeaderAndItems(buildDetailItems(), loadingViewController);

        RecyclerView recyclerView = view.findViewById(R.id.subscription_details_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(detailsAdapter);
    }

    /**
     * Builds at most four rows. A basic plan uses the paid plan descriptions; any other plan uses
     * its own. Rows are added in description order 0, 2, 1, 3, each only if the list is long
     * enough. Example: three descriptions give rows for alerts (index 0), cloud storage (index 2)
     * and zones (index 1). An empty list gives no rows.
     */
    private List<PlanListItem> buildDetailItems() {
        final Context context = getContext();
        final List<String> planDetails;

        if(subscriptionManager.isBasicPlan()){
            planDetails = subscriptionManager.getPaidPlanDescriptions();
        } else {
            planDetails = subscriptionManager.getPlanDescriptions();
        }

        final List<PlanListItem> planListItems = new ArrayList<>();

        if (planDetails.size() > 0) {
            // The first row shows smart alerts when any audio detection is enabled and person
            // detection otherwise; its subtitle is description 0 in both cases.
            int icon = DetectionConfig.isAnyAudioDetectionEnabled() ? R.drawable.ic_intelligent_alerts : R.drawable.ic_subscription_contact;
            int title = DetectionConfig.isAnyAudioDetectionEnabled() ? R.string.subscription_list_item_smart_alerts : R.string.subscription_list_item_person_detection;
            String subTitle = planDetails.get(0);
            planListItems.add(new PlanListItem(icon, context.getString(title), subTitle));
        }

        if (planDetails.size() > 2) {
            planListItems.add(new PlanListItem(R.drawable.ic_subscription_calendar,
                    context.getString(R.string.subscription_list_item_cloud_storage),
                    planDetails.get(2)));
        }

        if (planDetails.size() > 1) {
            planListItems.add(new PlanListItem(R.drawable.ic_subscription_zones,
                    context.getString(R.string.subscription_list_item_zones),
                    planDetails.get(1)));
        }

        if (planDetails.size() > 3) {
            planListItems.add(new PlanListItem(R.drawable.ic_subscription_pie,
                    context.getString(R.string.subscription_list_item_cameras),
                    planDetails.get(3)));
        }

        return planListItems;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
        // Recorded once per view lifetime, after onStop has already stopped the timer.
        metricsRecorder.recordTimer(screenTimer);
    }

    @Override
    public void onStart() {
        super.onStart();
        screenTimer.start();
        LogUtils.logDebug(SubscriptionDetailsFragment.class.getSimpleName(), "Loading subscription details from network");
        // Loading is switched on at every start because the poller is restarted here each time.
        loadingViewController.setEnabled(true);
        subscriptionPoller.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        screenTimer.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionPollingProgress(SubscriptionPollingManager.PollingResult pollingInProgress) {
        // Results that still report polling as enabled are ignored; only a finished poll is acted
        // on.
        if (!pollingInProgress.isEnabled()) {
            if (hasCompleteSubscriptionDetails()) {
                LogUtils.logDebug(SubscriptionDetailsFragment.class.getSimpleName(), "Subscription details were refreshed");
                loadingViewController.setEnabled(false);
                refreshDetails();
            } else {
                LogUtils.logDebug(SubscriptionDetailsFragment.class.getSimpleName(), "Subscription details are not available, loading from network");
                // Missing details restart the poller, so the screen keeps polling until the
                // manager has a subscription, plan descriptions and plan links.
                loadingViewController.setEnabled(true);
                subscriptionPoller.start();
            }
        }
    }

    /**
     * When the subscription details have changed, update the list that is shown to the user.
     *
     * @param event the subscription details change event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionDetailsChanged(SubscriptionTier event) {
        refreshDetails();
    }

    /**
     * Rebuilds the list of subscription details shown to the user.
     */
    private void refreshDetails() {
        // Rebuilds from the manager's current descriptions and then notifies the view model so its
        // bound views redraw.
        detailsAdapter.setHeaderAndItems(buildDetailItems(), loadingViewController);
        loadingViewController.notifyChange();
    }

    /**
     * Check if the needed details about the current subscription are present.
     *
     * @return true if they all exist, false otherwise
     */
    private boolean hasCompleteSubscriptionDetails() {
        // All three must be present; the checks are evaluated left to right and stop at the first
        // false.
        return subscriptionManager.hasSubscription()
                && subscriptionManager.hasPlanDescriptions()
                && subscriptionManager.hasPlanLinks();
    }
}
