/*
 * Decides whether an app update check may run by combining a stored debug setting, two flags set
 * by the update task, and current network availability.
 */
package com.amazon.comppai.ui.ota;

import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.NetworkUtils;

public class OtaUpdateGate {
    private final DebugSettings settings;
    private boolean downloadRequested = false;
    private boolean installAllowed = false;

    public OtaUpdateGate(DebugSettings settings) {
        this.settings = settings;
    }

    public boolean canCheckForUpdate() {
        boolean result = settings.isCheckOtaUpdates();
        // Once a download has been requested, checks pass only if install was allowed:
        // requested=true with allowed=false gives false.
        result = result && (!downloadRequested || installAllowed);
        result = result && NetworkUtils.isNetworkAvailable();
        return result;
    }

    public void setDownloadRequested(boolean canDownload) {
        this.downloadRequested = canDownload;
    }

    public void setInstallAllowed(boolean canInstall) {
        this.installAllowed = canInstall;
    }
}
