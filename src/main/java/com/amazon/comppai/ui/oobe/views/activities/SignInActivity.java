/*
 * Starts the account sign-in as soon as the screen is first created, and treats every way back
 * from an error as a retry. signIn is guarded by signingIn so that only one request runs at a
 * time, and it refuses to start without a connected network. The bus stays registered from
 * onCreate to onDestroy, so network and error-hiding events reach the screen even while the
 * sign-in UI covers it. The result callback clears signingIn on every outcome and then either
 * opens the main screen, shows an error or closes.
 */
package com.amazon.comppai.ui.oobe.views.activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.authentication.AuthenticationCallback;
import com.amazon.comppai.trials.DeviceStateManager;
import com.amazon.comppai.events.HideErrorEvent;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.error.ErrorManager;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.intro.activity.IntroActivity;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

/**
 * Runs the account sign-in. Success registers the phone with the service and opens the main
 * screen (the device list syncs on the sign-in event), the intro cards over it until they have
 * been seen; cancelling goes back to the welcome screen. Without a network, or when the service
 * fails, an error screen is shown, and leaving it (or the network coming back) tries again.
 */
public class SignInActivity extends BaseActivity {

    private static final String TAG = "SignInScreen";

    @Inject
    PieDeviceSyncManager pieDeviceManager;

    @Inject
    AuthManager authManager;

    @Inject
    PieFsClient pieFrontService;

    @Inject
    ConnectivityManager connectivityManager;

    @Inject
    EventBus eventBus;

    @Inject
    MetricsRecorder metrics;

    @Inject
    DebugSettings settings;

    @Inject
    DeviceStateManager userSession;

    @Inject
    PreferenceStoreWrapper preferences;

    private ErrorManager errorManager;
    /**
     * True while an authentication request is outstanding. Every callback path sets it back to
     * false.
     */
    private boolean signingIn;

    @Override
    protected boolean isStandaloneScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here injection happens after super.onCreate. The injected fields are first used below
        // this line.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        // Error screens go over the whole window content, because this screen sets no layout of
        // its own.
        errorManager = new ErrorManager(getSupportFragmentManager(), android.R.id.content);
        eventBus.register(this);
        // Only a fresh start begins sign-in. After the activity is recreated, a retry comes from
        // the network or error events instead.
        if (savedInstanceState == null) {
            signIn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network and having one that is not yet connected both count as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void signIn() {
        // Retry events that arrive while a request is running are dropped.
        if (signingIn) {
            return;
        }
        if (!isNetworkAvailable()) {
            errorManager.showError(ErrorType.INTERNET_CONNECTION_ERROR, true);
            return;
        }
        // The flag is set only after the network check, so an offline attempt leaves the screen
        // free to retry.
        signingIn = true;
        authManager.registerAccount(this, new AuthenticationCallback() {
            @Override
            public void onComplete() {
                signingIn = false;
                metrics.recordEvent(TAG, "SignInSuccess");
                userSession.reportAppVersion();
                // Registering the phone runs on the network executor and is not waited for. A
                // failure there is only logged, and the sign-in still counts as successful.
                ComppaiApplication.getInstance().getAppComponent().getAppUtils().networkIO().execute(() -> {
                    try {
                        pieFrontService.createMobileAppInstance();
                    } catch (Exception e) {
                        LogUtils.logException(TAG, "Registering the app with the service failed", e);
                    }
                });
                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                // Clearing the task removes this screen and any screen below it, so pressing back
                // from the main screen leaves the app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (preferences.getBoolean("KEY_INTRO_SEEN", false)) {
                    startActivity(intent);
                } else {
                    // The last intent in the array ends up on top, so the intro cards show first
                    // with the main screen beneath them.
                    startActivities(new Intent[] {intent, IntroActivity.newIntent(SignInActivity.this)});
                }
                finish();
            }

            @Override
            public void onError(int errorCode) {
                signingIn = false;
                LogUtils.logError(TAG, "Sign-in failed with error " + errorCode);
                metrics.recordEvent(TAG, "SignInFailure");
                // The error stays until it is hidden. onHideError then retries once no error is
                // left.
                errorManager.showError(ErrorType.SERVICE_ERROR, true);
            }

            @Override
            public void onCancel() {
                signingIn = false;
                metrics.recordEvent(TAG, "SignInCanceled");
                // No error is shown on cancel; the screen simply closes.
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent event) {
        // Acts only while an error is showing. A network event that arrives with no error showing
        // is ignored.
        if (event.networkAvailable && errorManager.hasErrors()) {
            errorManager.hideError(ErrorType.INTERNET_CONNECTION_ERROR);
            // A service error that is still showing blocks the retry until it is hidden too.
            if (!errorManager.hasErrors()) {
                signIn();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideError(HideErrorEvent event) {
        // Unlike onNetworkStateChange, this retries whenever no error is left, even if none was
        // showing. signIn's guard absorbs a duplicate request.
        errorManager.hideError(event.getType());
        if (!errorManager.hasErrors()) {
            signIn();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignOut(Toggle signOut) {
        finish();
    }
}
