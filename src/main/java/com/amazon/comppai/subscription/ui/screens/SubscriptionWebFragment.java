/*
 * Fragment that loads the subscription web page in a WebView that is created with the view and
 * released when the view is destroyed. onCreate reads an optional marker from its arguments and
 * decides once, from whether the plan is basic, between the upgrade page and the manage page. That
 * choice sets both the loaded URL and the toolbar title. The close button posts a
 * SubscriptionModel event, and isAttachedTo steps back through the WebView history when it can. A
 * time-on-screen timer named after the plan state runs between onStart and onStop and is recorded
 * in onDestroyView.
 */
package com.amazon.comppai.subscription.ui.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricTimer;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.LoadingWebViewClient;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.events.SubscriptionModel;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the subscription web page inside the app UI.
 * While the page loads, a progress view is shown by {@link LoadingWebViewClient}.
 */
public class SubscriptionWebFragment extends BindingFragment implements ActivityAware {
    /* package */ SubscriptionManager subscriptionManager;
    EventBus eventBus;
    MetricsRecorder metricsRecorder;

    private WebView webView;
    private LoadingWebViewClient webViewClient;
    private MetricTimer screenTimer;
    private boolean showUpsell;
    private String refMarker;

    public SubscriptionWebFragment() {
        super();
    }

    public static SubscriptionWebFragment newInstance(String refMarker) {
        Bundle arguments = new Bundle();
        arguments.putString("ref_marker", refMarker);
        SubscriptionWebFragment fragment = new SubscriptionWebFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The host context must implement ActivityAwareCallback, or the cast throws
        // ClassCastException; the fragment registers itself there and unregisters in onDetach.
        super.onAttach(context);
        ((ActivityAware.ActivityAwareCallback)context).register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((ActivityAware.ActivityAwareCallback)getActivity()).unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        // The marker is optional; with no arguments or no key it stays null and no query parameter
        // is added.
        refMarker = (getArguments() != null)? getArguments().getString("ref_marker") : null;
        // Fixed for the fragment's life and read by both setupToolbar and setupWebView, so a plan
        // change after creation does not switch pages.
        showUpsell = subscriptionManager.isBasicPlan();

        String timerName;
        if(subscriptionManager.isBasicPlan()){
            if(subscriptionManager.isEligibleForFreeTrial()){
                timerName = "SubscriptionWebViewFreeTrialTimeOnScreen";
            } else{
                timerName = "SubscriptionWebViewUpgradePlanTimeOnScreen";
            }
        } else{
            timerName = "SubscriptionWebViewManagePlanTimeOnScreen";
        }
        screenTimer = new MetricTimer("SubscriptionWebView", timerName, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = DataBindingUtil.inflate(inflater, R.layout.fragment_subscription_web, container, false).getRoot();
        setupToolbar(rootView);
        setupWebView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        metricsRecorder.recordTimer(screenTimer);
        // Runs after the timer is recorded; from here until the next onCreateView, webView is
        // null.
        releaseWebView();
    }


    @Override
    public void onStart() {
        super.onStart();
        screenTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        screenTimer.stop();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(View view) {
        View loadingView = view.findViewById(R.id.loading_progress);
        ViewGroup container = view.findViewById(R.id.web_view_container);

        webViewClient = new LoadingWebViewClient(getActivity(), loadingView);
        // Built on the application context, so the WebView itself holds no reference to the
        // activity; the client still receives the activity.
        webView = new WebView(getActivity().getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        container.addView(webView);

        String subscriptionWebPageUrl;
        if(showUpsell) {
            subscriptionWebPageUrl = subscriptionManager.getUpgradePlanUrl();
        }
        else {
            subscriptionWebPageUrl = subscriptionManager.getManagePlanUrl();
        }

        // add the refMarker as a URL query parameter if it exists
        if (!TextUtils.isEmpty(refMarker)) {
            // Example: with marker "abc", a URL with no query gains ?ref_=abc, and one that
            // already has a query gains &ref_=abc; appendQueryParameter encodes the value.
            Uri webpageUri = Uri.parse(subscriptionWebPageUrl).buildUpon().appendQueryParameter("ref_", refMarker).build();
            subscriptionWebPageUrl = webpageUri.toString();
        }

        // Only the scrubbed form of the URL is logged.
        LogUtils.logDebug(SubscriptionWebFragment.class.getSimpleName(), "Loading subscription page url:" + LogUtils.scrub(subscriptionWebPageUrl));
        webView.loadUrl(subscriptionWebPageUrl);
    }

    private void setupToolbar(View view) {
        TextView activityTitle = view.findViewById(R.id.toolbar_title);
        activityTitle.setText(showUpsell ?
                R.string.subscription_details_upsell_web_toolbar_title :
                R.string.subscription_details_current_plan_web_toolbar_title);
        view.findViewById(R.id.close_web_view).setOnClickListener(closedView -> {
                LogUtils.logUserClick("Subscription", "CloseWebView");
                // Closing only posts an event; the fragment leaves closing the screen to the bus
                // subscribers.
                eventBus.post(new SubscriptionModel());
        });
    }

    @Override
    public boolean isAttachedTo(Activity activity) {
        // The WebView is touched only when isReadyToShow returns true; the result is true only
        // when a step back in history was taken.
        boolean didConsume = isReadyToShow() && webView.canGoBack();
        if (didConsume) {
            webView.goBack();
        }
        return didConsume;
    }

    /**
     * Release WebView and its listener
     */
    private void releaseWebView() {
        // Both references are dropped and the client is detached from the WebView, so the old
        // WebView no longer refers to it.
        webViewClient = null;
        webView.setWebViewClient(null);
        webView = null;
    }
}
