/*
 * Data-binding view model for the update screen. It starts in a loading state, receives an
 * OtaUpdateInfo through bindUpdateInfo, and opens the download URL when the bound click listener
 * fires.
 */
package com.amazon.comppai.ui.ota.views.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.amazon.comppai.ui.ota.model.OtaUpdateInfo;
import com.amazon.comppai.utils.OSUtils;

public class OtaViewModel extends BaseObservable {
    public final ObservableBoolean loading = new ObservableBoolean(true);
    public final ObservableBoolean updateAvailable = new ObservableBoolean(false);
    public final ObservableField<String> latestAppVersion = new ObservableField<>("");

    public String downloadUrl;

    public final View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null or empty URL, such as before bindUpdateInfo has run, makes the click do
            // nothing.
            if (!TextUtils.isEmpty(downloadUrl)) {
                OSUtils.openUrl(v.getContext(), downloadUrl);
            }
        }
    };

    public void bindUpdateInfo(OtaUpdateInfo updateInfo) {
        loading.set(false);
        // downloadUrl is a plain field rather than an observable, so it is read only when a click
        // happens.
        downloadUrl = updateInfo.appDownloadUrl;
        updateAvailable.set(updateInfo.hasUpdate);
        latestAppVersion.set(updateInfo.latestAppVersion);
    }

}
