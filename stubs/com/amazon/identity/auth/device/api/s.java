// Stand-in for the identity SDK's signed-in web view client (not served by any registry; one-letter
// name as the app's code uses it): before each page loads it sets the signed-in account's access
// token as a cookie on the page's host, from the app's own account store.
package com.amazon.identity.auth.device.api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class s extends WebViewClient {
    private final t tokenProvider;

    public s(t tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        String host = url == null ? null : Uri.parse(url).getHost();
        String token = new LocalAccountStore(tokenProvider.context)
                .getToken(tokenProvider.a(), aa.c(tokenProvider.context.getPackageName()));
        if (host != null && token != null) {
            CookieManager.getInstance().setCookie(host, "x-access-token=" + token + "; Secure");
        }
    }
}
