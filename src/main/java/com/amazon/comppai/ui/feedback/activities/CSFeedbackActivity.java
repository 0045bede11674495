/*
 * Loads the feedback page into a WebView created in code and added to view_container. The same
 * container also receives error screens from ErrorManager. The clip from the intent goes to
 * FeedbackWebViewClient, which also drives the loading progress view. Network state events show or
 * hide the internet connection error. Back presses step through the page history only while no
 * error is displayed.
 */
package com.amazon.comppai.ui.feedback.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.webkit.WebView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.FeedbackWebViewClient;
import com.amazon.comppai.databinding.ContactCsCvFeedbackBinding;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.error.ErrorManager;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.videoclips.model.VideoClip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

/**
 * Shows the customer service feedback page for one video clip; the page reads the clip's details
 * and the log tags from the feedback web view client.
 */
public class CSFeedbackActivity extends BaseActivity {
    /**
     * Key for the clip Parcelable; createIntent writes it and onCreate reads it.
     */
    private static final String EXTRA_VIDEO_CLIP = "extra.video_clip";
    /**
     * Page loaded once in onCreate.
     */
    private static final String FEEDBACK_URL = "https://contact-survey.example/csad/workflow/e9691a34";

    @Inject
    EventBus eventBus;

    private WebView webView;
    /**
     * Shows error fragments in the same container as the web view.
     */
    private ErrorManager errorDisplay;

    public static Intent createIntent(VideoClip clip) {
        // Built on the application context, so it can be created without an activity.
        return new Intent(ComppaiApplication.getInstance(), CSFeedbackActivity.class)
                .putExtra(EXTRA_VIDEO_CLIP, clip);
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        ContactCsCvFeedbackBinding binding =
                DataBindingUtil.setContentView(this, R.layout.activity_contact_cs_cv_feedback);
        setSupportActionBar(binding.toolbar);
        errorDisplay = new ErrorManager(getSupportFragmentManager(), R.id.view_container);

        // getParcelableExtra returns null when the intent has no clip, and that null is passed on
        // to the client.
        VideoClip clip = getIntent().getParcelableExtra(EXTRA_VIDEO_CLIP);
        webView = new WebView(getApplicationContext());
        webView.setWebViewClient(new FeedbackWebViewClient(this, binding.loadingProgress, clip));
        // JavaScript is turned on so the page's own scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        binding.viewContainer.addView(webView);
        webView.loadUrl(FEEDBACK_URL);
        // Registers last, after errorDisplay exists, because the network handler uses it.
        eventBus.register(this);
    }

    @Override
    public void onBackPressed() {
        // While an error is shown, back leaves through the default handling instead of stepping
        // back in the page history.
        if (!errorDisplay.hasErrors() && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Must match the register call in onCreate, or the bus keeps a reference to the destroyed
        // activity.
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because showing or hiding an error changes fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent event) {
        if (event.networkAvailable) {
            errorDisplay.hideError(ErrorType.INTERNET_CONNECTION_ERROR);
        } else {
            errorDisplay.showError(ErrorType.INTERNET_CONNECTION_ERROR, false);
        }
    }
}
