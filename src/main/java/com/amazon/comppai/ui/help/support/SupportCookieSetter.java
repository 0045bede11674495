/*
 * Publishes app, device and subscription details as cookies for the survey host, so pages loaded
 * in a WebView can read them. setCookies formats each name and value through string resource
 * templates and hands the result to the shared CookieManager. Private helpers supply the version
 * code, the OS name, the network type and a URL-encoded subscription summary. The subscription
 * field must be set by the injector before setCookies runs, because the feedback cookie reads from
 * it without a null check.
 */
package com.amazon.comppai.ui.help.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.CookieManager;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.NetworkUtils;
import com.amazon.comppai.utils.OSUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class SupportCookieSetter {
    private static final String TAG = "CustomerSupportUtils";
    /**
     * Every cookie is set against this single URL, so changing it moves all values together.
     */
    private static final String DYNAMIC_PROMPT_HOSTNAME = "https://survey.example";

    // This is the actual marketplace code passed to the feedback widget
    private static final String MARKETPLACE_CODE = "ATVPDKIKX0DER";

    /**
     * These fields should be autowired from Dagger.
     */

    SubscriptionManager subscription;

    /**
     * Each call writes thirteen cookies in a fixed order. The osVersion entry uses the digit
     * template because SDK_INT is an int, and every other entry uses the string template.
     */
    public void setCookies() {
        ComppaiApplication application = ComppaiApplication.getInstance();
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "appName", application.getPackageName()));
        // The value is -1 when the package lookup in getAppVersionCode throws.
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "appVersionCode", String.valueOf(getAppVersionCode())));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_digit, "osVersion", Build.VERSION.SDK_INT));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "osName", getOsName()));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "deviceName", Build.MODEL));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "deviceType", application.getString(R.string.app_device_type)));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "deviceSerialNumber", application.getDeviceSerialNumber()));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "manufacturer", Build.MANUFACTURER));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "connectivity", getConnectivity()));
        // getDisplayLanguage returns the language name in the default locale, for example English
        // for en_US, not a language code.
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "displayLocale", Locale.getDefault().getDisplayLanguage()));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "appMarketplace", MARKETPLACE_CODE));
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "theme", "dark"));
        // The value is already URL-encoded, so the JSON quotes, commas and spaces cannot break
        // cookie syntax.
        cookieManager.setCookie(DYNAMIC_PROMPT_HOSTNAME,
                application.getString(R.string.cookie_path_template_string, "feedback", getFeedbackCookieValue()));
    }

    /**
     * @return URL-encoded JSON holding the subscription id and tier, or an empty string if encoding fails
     */
    private String getFeedbackCookieValue() {
        String subscriptionId = subscription.getPlanId();
        String subscriptionTier = subscription.getPlanShortName();

        String cookieValue = "";

        try {
            // With plan id p1 and tier Basic this encodes [ {"name":"subscription_id",
            // "value":"p1"}, ... ], where URLEncoder turns brackets into %5B, quotes into %22 and
            // spaces into +.
            cookieValue = URLEncoder.encode(
                    "[ {\"name\":\"subscription_id\", \"value\":\"" + subscriptionId
                            + "\"},  {\"name\":\"subscription_tier\", \"value\":\"" + subscriptionTier
                            + "\"} ]", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.logException(TAG, "Failed to encode Feedback Cookie value", e);
        }
        return cookieValue;
    }

    private int getAppVersionCode() {
        Context context = ComppaiApplication.getInstance();
        // This is the value returned when the package info lookup throws.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(TAG, "Could not get AppVersionCode", e);
        }
        return versionCode;
    }

    private String getConnectivity() {
        // The cookie carries the toString of whatever network type NetworkUtils reports.
        return NetworkUtils.getNetworkType(ComppaiApplication.getInstance()).toString();
    }

    private String getOsName() {
        // Only two names are ever reported, chosen by OSUtils.isAdmDevice.
        return OSUtils.isAdmDevice() ? "FireOS" : "Android";
    }
}
