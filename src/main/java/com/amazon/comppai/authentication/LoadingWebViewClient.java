/*
 * Shows an overlay view while a web page loads and hides it once the page finishes, on top of a
 * superclass built with a MapTokenProvider made from the given context. setOverlay can swap the
 * overlay at any time. After dismissOverlay, later page events leave every view alone.
 */
package com.amazon.comppai.authentication;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.amazon.identity.auth.device.api.s;

/**
 * A web view client which also handles loading overlay
 */

public class LoadingWebViewClient extends s {

    protected View overlay;

    public LoadingWebViewClient(Context context, View overlay) {
        super(new MapTokenProvider(context));
        setOverlay(overlay);
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The superclass handles the page start before the overlay is shown.
        super.onPageStarted(view, url, favicon);
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    public void setOverlay(View overlay) {
        this.overlay = overlay;
    }

    public void dismissOverlay() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
            // Dropping the reference after hiding stops a later onPageStarted from showing this
            // overlay again.
            overlay = null;
        }
    }
}
