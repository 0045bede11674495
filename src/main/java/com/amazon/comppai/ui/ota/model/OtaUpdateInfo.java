/*
 * Mutable result of an app update check: availability flag, download URL and latest version.
 */
package com.amazon.comppai.ui.ota.model;

public class OtaUpdateInfo {
    public boolean hasUpdate;
    public String appDownloadUrl;
    public String latestAppVersion;
}
