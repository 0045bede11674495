/*
 * Supplies the subscription details screen with title text, a button label and click handlers,
 * each chosen from the subscription manager's plan state. Basic plans get the upsell title and
 * either a free-trial or an upgrade button; other plans get their plan name and a manage button.
 * Clicks do not navigate directly: they post events on the shared bus, and the hosting activity
 * handles them. All three dependencies are injected inside the constructor, so they are set before
 * any getter can run.
 */
package com.amazon.comppai.subscription.ui.viewmodels;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.events.SubscriptionEntity;
import com.amazon.comppai.subscription.events.SubscriptionModel;

import org.greenrobot.eventbus.EventBus;

public class SubscriptionDetailsViewModel extends BaseObservable {
    private final Context context;
    /**
     * Seeded from the constructor argument, but not linked to the plain enabled field below.
     * setEnabled changes only that field, which starts false.
     */
    public final ObservableBoolean enabledObservable;
    private boolean enabled;
    SubscriptionManager subscriptionManager;
    EventBus eventBus;
    MetricsRecorder metricsRecorder;

    public SubscriptionDetailsViewModel(final Context context, boolean enabled) {
        // Injection comes first because the injected fields are package-visible and not final;
        // nothing else assigns them.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        this.context = context;
        this.enabledObservable = new ObservableBoolean(enabled);
    }

    /**
     * Builds a new span on each call, styled across the whole string. For example, a plan name of
     * length 7 gets the subheader appearance over 0 to 7, while the basic-plan upsell title gets
     * the larger headline style.
     */
    public CharSequence getTitleText() {
        if (!subscriptionManager.isBasicPlan()) {
            final SpannableString subscriptionPlanName = new SpannableString(subscriptionManager.getPlanName());
            subscriptionPlanName.setSpan(new TextAppearanceSpan(context, R.style.type_subheader), 0, subscriptionPlanName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return subscriptionPlanName;
        } else {
            final SpannableString titleText = new SpannableString(subscriptionManager.getUpsellTitle());
            titleText.setSpan(new TextAppearanceSpan(context, R.style.type_headline1), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return titleText;
        }
    }

    /**
     * Uses the same two checks, in the same order, as onPrimaryButtonClick, so the shown label and
     * the recorded metric name always correspond.
     */
    public String getButtonText() {
        if (subscriptionManager.isBasicPlan()) {
            final int buttonTextId;
            if (subscriptionManager.isEligibleForFreeTrial()) {
                buttonTextId = R.string.start_free_trial;
            } else {
                buttonTextId = R.string.upgrade_now;
            }
            return context.getString(buttonTextId);
        } else {
            return context.getString(R.string.manage_subscriptions);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // data binding id of the enabled property
        notifyPropertyChanged(39);
    }

    public void onPrimaryButtonClick(final View view) {
        String subscriptionDetailsButtonMetricsEventName;
        if (subscriptionManager.isBasicPlan()) {
            if (subscriptionManager.isEligibleForFreeTrial()) {
                subscriptionDetailsButtonMetricsEventName = "SubscriptionDetailsFreeTrialButton";
            } else {
                subscriptionDetailsButtonMetricsEventName = "SubscriptionDetailsUpgradePlanButton";
            }
        } else {
            subscriptionDetailsButtonMetricsEventName = "SubscriptionDetailsManagePlanButton";
        }
        // The metric is recorded before the event is posted, under the "SubscriptionDetails"
        // category.
        metricsRecorder.recordEvent("SubscriptionDetails", subscriptionDetailsButtonMetricsEventName);

        // The same event goes out for all three button cases; the activity answers each one by
        // showing the web view.
        eventBus.post(new SubscriptionEntity());
    }

    public void onCloseClick(final View view) {
        // The activity finishes when it receives this event.
        eventBus.post(new SubscriptionModel());
    }
}
