/*
 * Watches the MAP web flow for its thank-you page and records that it was reached. On that page it
 * uploads app and device logs tagged with the page's dtsSessionId query parameter, once per
 * client. The logger is injected in the constructor.
 */
package com.amazon.comppai.authentication;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.utils.LogUtils;

public class ThankYouWebViewClient extends LoadingWebViewClient {

    LogUtils logger;

    private boolean thankYouReached = false;
    private boolean dtsSessionSent = false;

    public ThankYouWebViewClient(Context context, View view) {
        super(context, view);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * The thank you page is the final page in the MAP flow.
     * Its URL should have a DTS Session ID for us to reference.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Uri pageUri = Uri.parse(url);
        String lastPart = pageUri.getLastPathSegment();
        // Matches on the last path segment's prefix, so a final segment of "thankyou" or
        // "thankyouPage" counts. A null segment, as with an empty path, is skipped.
        if (lastPart != null && lastPart.startsWith("thankyou")) {
            thankYouReached = true;
            String dtsId = pageUri.getQueryParameter("dtsSessionId");
            if (dtsId == null) {
                LogUtils.logWarn("CantileverMAPAndroidWebViewClient", "No DTS Session ID found in thankyou url");
            } else {
                LogUtils.logInfo("CantileverMAPAndroidWebViewClient", "DTS Session ID found: " + LogUtils.scrub(dtsId));
            }

            // Only send once
            if (!dtsSessionSent) {
                logger.uploadAllDeviceLogsWithId(dtsId);
                logger.uploadLogsWithId(dtsId);
                dtsSessionSent = true;
            }
        }
    }

    /**
     * Stays true once set, since nothing in this class resets it.
     */
    public boolean isThankYouReached() {
        return thankYouReached;
    }

}
