/*
 * Hosts a support contact form in a WebView that is built in code and added to a layout container,
 * with the loading indicator handed to a ThankYouWebViewClient. On creation it receives its
 * injected SupportCookieSetter, subscribes to the app event bus and calls setCookies before the
 * page load starts. Loss and return of the network show or hide a connection error through an
 * ErrorManager over the same container. The back key walks the web history until an error is shown
 * or the client reports the thank-you page, and from then on it closes the screen.
 */
package com.amazon.comppai.ui.help.views.activitites;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.ThankYouWebViewClient;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.error.ErrorManager;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.help.support.SupportCookieSetter;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactCSActivity extends BaseActivity {

    /**
     * Package-private so the members injector can assign it; it stays null until the inject call
     * in onCreate.
     */
    SupportCookieSetter presenter;

    private WebView webView;
    private ThankYouWebViewClient webViewClient;
    private ErrorManager errorDisplay;

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactCSActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        ComppaiApplication.getInstance().getAppComponent().getEventBus().register(this);
        // Runs after injection and before setUpWebView, so the cookie step always comes ahead of
        // the loadUrl call.
        presenter.setCookies();

        DataBindingUtil.setContentView(this, R.layout.activity_contact_cs);
        setUpWebView();
        // errorDisplay is only assigned here, after the web view is in place, and both
        // onBackPressed and the network event handler dereference it.
        errorDisplay = new ErrorManager(getSupportFragmentManager(), R.id.view_container);
    }

    private void setUpWebView() {
        webView = new WebView(getApplicationContext());

        final View progressBar = findViewById(R.id.loading_progress);
        webViewClient = new ThankYouWebViewClient(this, progressBar);
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        ViewGroup container = (ViewGroup) findViewById(R.id.view_container);
        container.addView(webView);

        webView.loadUrl("https://contact-survey.example/csad/workflow/e9691a34");
    }


    @Override
    public void onBackPressed() {
        // When an error is shown or the thank you page is reached, back exits the activity
        boolean handleBackOnWebView = !errorDisplay.hasErrors() &&
                (webViewClient == null || !webViewClient.isThankYouReached());

        // Otherwise the web view goes back through its history first
        if (handleBackOnWebView) {
            // With no earlier page in the web history, back falls through to the default handling
            // of the activity.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ComppaiApplication.getInstance().getAppComponent().getEventBus().unregister(this);
        // Runs after super.onDestroy, and the field is cleared afterwards, which is why
        // onBackPressed treats a null client as not having reached the thank-you page.
        webViewClient.dismissOverlay();
        webViewClient = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent event) {
        LogUtils.logInfo("ContactCSActivity", String.format("Network state change: %s", event));
        if (event.networkAvailable) {
            errorDisplay.hideError(ErrorType.INTERNET_CONNECTION_ERROR);
        } else {
            errorDisplay.showError(ErrorType.INTERNET_CONNECTION_ERROR, false);
        }
    }
}
