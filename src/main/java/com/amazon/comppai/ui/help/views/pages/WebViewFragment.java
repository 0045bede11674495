/*
 * Shows a single URL in a WebView that is built in code and placed into the layout's container.
 * onCreate reads and checks the URL argument, sets an app-id cookie and creates the download
 * listener. onCreateView wires that listener into the WebView and starts loading the page. The
 * storage permission request goes through this fragment, so onRequestPermissionsResult passes the
 * result back to the listener, and handleBackPressed steps back through WebView history before the
 * host handles the back press.
 */
package com.amazon.comppai.ui.help.views.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.help.download.AbstractDownloadListener;
import com.amazon.comppai.ui.help.download.StoragePermissionDownloadListener;

import java.util.Locale;

public class WebViewFragment extends BindingFragment {
    private WebView webView;
    private String url;
    private AbstractDownloadListener downloadListener;

    public WebViewFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * {@link WebViewFragment}
     *
     * @param url the target url to be loaded in the {@link WebView}
     * @return A new instance of fragment
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null unless the fragment was created through newInstance or given
        // arguments some other way.
        url = getArguments().getString("url");
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("A URL must be supplied");
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // With version name 2.3 the cookie reads amzn-app-id=ComppaiAndroid/2.3; Path=/, and
        // Locale.US keeps the formatting independent of the device locale.
        cookieManager.setCookie(".shop.example", String.format(Locale.US,
                "%s=ComppaiAndroid/%s; Path=/", "amzn-app-id", ComppaiApplication.getInstance().getVersionName()));

        // Built once per fragment before any view exists, and shared by onCreateView and
        // onRequestPermissionsResult.
        downloadListener = new StoragePermissionDownloadListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_help_web_view, container, false);
        webView = new WebView(ComppaiApplication.getInstance());
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(downloadListener);
        webView.loadUrl(url);

        ViewGroup web_view_container = (ViewGroup) root.findViewById(R.id.web_view_container);
        web_view_container.addView(webView);
        return root;
    }

    /**
     * Handle pressing of the back button, rerouting navigation to the webView if it navigated around.
     */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            // Navigate back in the webView
            webView.goBack();
        } else {
            // false tells the caller the press was not consumed, so its default back handling
            // should run.
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Receives the result of the request that StoragePermissionDownloadListener made through
        // this fragment.
        downloadListener.onPermissionResult(requestCode, grantResults);
    }
}
