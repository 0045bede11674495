/*
 * Screen that asks the app management service for a newer app version and either shows the update
 * details or closes itself. onCreate binds an OtaViewModel to the layout, injects dependencies and
 * registers on the EventBus. When the network is up, it runs CheckUpdateTask on the network
 * executor. The task posts an OtaHolder or an OtaErrorEvent, and the main-thread subscribers
 * either fill the view model or finish. Every exit path sets RESULT_OK, and onDestroy unregisters
 * from the bus.
 */
package com.amazon.comppai.ui.ota.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.OtaErrorEvent;
import com.amazon.comppai.events.OtaHolder;
import com.amazon.comppai.networking.api.AppManagementService;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.ota.OtaUpdateGate;
import com.amazon.comppai.ui.ota.model.OtaUpdateInfo;
import com.amazon.comppai.ui.ota.views.viewmodel.OtaViewModel;
import com.amazon.comppai.utils.AndroidDeviceName;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Activity that creates OTA view
 */
public class OTAActivity extends BaseActivity {
    private static final String TAG = "OTAActivity";
    AppExecutors executor;
    private OtaViewModel otaViewModel;

    public static Intent createIntent() {
        Intent intent = new Intent(ComppaiApplication.getInstance(), OTAActivity.class);
        return intent;
    }

    @Override
    protected boolean isStandaloneScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otaViewModel = new OtaViewModel();
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_ota);
        // 104 is the binding variable id that receives the view model
        binding.setVariable(104, otaViewModel);

        // Injection must come before the executor is used below, since the executor field stays
        // null until this call fills it.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        // Registering before the task starts means a fast response cannot be posted before this
        // activity is listening.
        ComppaiApplication.getInstance().getAppComponent().getEventBus().register(this);
        if (!NetworkUtils.isNetworkAvailable()) {
            LogUtils.logError(TAG, "Cannot check for new OTA version as network is not available.");
            finishWithResult();
            return;
        }

        executor.networkIO().execute(new CheckUpdateTask());
    }

    /**
     * Cuts at the first underscore, removes "-Debug", then turns each 'x' into '0': "2.x-Debug_7"
     * becomes "2.x-Debug", then "2.x", then "2.0". A null version throws a NullPointerException.
     */
    public static String stripVersionSuffix(String version) {
        int index = version.indexOf('_');
        String versionNoSuffix = index == -1 ? version : version.substring(0, index);

        // Drops the debug marker and maps every 'x' to '0'
        return versionNoSuffix.replace("-Debug", "").replace('x', '0');
    }

    public static class CheckUpdateTask implements Runnable {
        boolean forceCheck = false;

        public CheckUpdateTask() {
            this(false);
        }

        public CheckUpdateTask(boolean force) {
            forceCheck = force;
            // The constructor injects the task itself, so api, eventBus and otaGate are filled
            // before the task is handed to an executor.
            ComppaiApplication.getInstance().getAppComponent().inject(this);
        }

        AppManagementService api;
        EventBus eventBus;
        OtaUpdateGate otaGate;

        @Override
        public void run() {
            try {
                String appVersion = stripVersionSuffix(AndroidDeviceName.getAppVersion(ComppaiApplication.getInstance()));
                LogUtils.logInfo(TAG, "check for ota update with appVersion " + appVersion);
                // Retrofit's execute() is synchronous and blocks the calling thread, which is why
                // the activity runs this task on the network executor.
                Response<OtaUpdateInfo> response = api.checkForUpdate(appVersion, "android", "com.amazon.PieEnterprise", forceCheck).execute();
                if (response.isSuccessful()) {
                    OtaUpdateInfo info = response.body();
                    // Dereferences the body; a null body throws here, and the catch below turns
                    // that into an OtaErrorEvent.
                    otaGate.setInstallAllowed(info.hasUpdate);
                    eventBus.post(new OtaHolder(info));
                } else {
                    LogUtils.logError(TAG, "response code " + response.code());
                    eventBus.post(new OtaErrorEvent());
                }
                // Reached after both successful and unsuccessful HTTP responses, but not after an
                // exception. Under the gate's rule, a successful run that reported hasUpdate=false
                // makes canCheckForUpdate return false until install is allowed again.
                otaGate.setDownloadRequested(true);
            } catch (Exception ex) {
                LogUtils.logException(TAG, "failed to check for new version", ex);
                eventBus.post(new OtaErrorEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTAResponse(OtaHolder otaEvent) {
        LogUtils.logInfo(TAG, "OTA update has update: " + otaEvent.otaState.hasUpdate + " version: "
                + otaEvent.otaState.latestAppVersion + " url: " + otaEvent.otaState.appDownloadUrl);
        // With no update the screen closes at once, and the view model never leaves its loading
        // state.
        if (otaEvent.otaState.hasUpdate) {
            otaViewModel.bindUpdateInfo(otaEvent.otaState);
        } else {
            finishWithResult();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOTAError(OtaErrorEvent event) {
        LogUtils.logError(TAG, "onOTAError");
        finishWithResult();
    }

    /**
     * Errors, a missing network and the no-update case all report RESULT_OK, so a caller cannot
     * tell them apart by result code.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        ComppaiApplication.getInstance().getAppComponent().getEventBus().unregister(this);
        super.onDestroy();
    }
}
