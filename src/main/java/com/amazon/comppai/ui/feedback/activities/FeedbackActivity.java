/*
 * Picks the feedback screen to show and finishes once the logs are uploaded. showContent decides:
 * the app-missing screen, a camera picker, or the log upload for one camera. Installing the app,
 * picking a camera and finishing the upload each arrive as events on the bus. deviceIdentifier is
 * the state shared between the steps. It comes from the intent, or from the only stored camera, or
 * from the picker's DeviceEvent. onUploadLogResult then reads it back to describe the camera to
 * the trials app.
 */
package com.amazon.comppai.ui.feedback.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.databinding.FeedbackBinding;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.feedback.events.DeviceEvent;
import com.amazon.comppai.ui.feedback.events.FeedbackAppInstalledEvent;
import com.amazon.comppai.ui.feedback.events.LogUploadStatusEvent;
import com.amazon.comppai.ui.feedback.fragments.FeedbackAppNotFoundFragment;
import com.amazon.comppai.ui.feedback.fragments.MultiFeedbackFragment;
import com.amazon.comppai.ui.feedback.fragments.UploadLogsFragment;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.delta.trials.intentlib.DeviceItem;
import com.amazon.delta.trials.intentlib.TrialsIntentBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends feedback through the trials app: asks to install it when it is missing, lets the user pick
 * the camera when there are several, uploads the app's and the camera's logs and then opens the
 * trials app with the log tags.
 */
public class FeedbackActivity extends BaseActivity {
    private static final String TAG = "FeedbackActivity";
    private static final String EXTRA_DEVICE_IDENTIFIER = "extra.device_identifier";
    /**
     * Sent both as the client name of the trials intent and inside each DeviceItem.
     */
    private static final String FEEDBACK_FORM_CLIENT = "comppai";

    @Inject
    EventBus eventBus;
    @Inject
    PieDeviceStorage pieDeviceStorage;
    @Inject
    AuthManager authManager;

    private DeviceIdentifier deviceIdentifier;

    public static Intent newIntent() {
        return new Intent(ComppaiApplication.getInstance(), FeedbackActivity.class);
    }

    /**
     * Same as newIntent: without a device extra, showContent chooses the camera.
     */
    public static Intent createDefaultIntent() {
        return newIntent();
    }

    /**
     * Skips the picker, because showContent goes straight to the upload for this camera.
     */
    public static Intent createIntentForDevice(DeviceIdentifier deviceIdentifier) {
        return newIntent().putExtra(EXTRA_DEVICE_IDENTIFIER, deviceIdentifier);
    }

    /**
     * Asks the builder for an intent without account, devices or metadata, and treats a null
     * result as the app being missing.
     */
    public static boolean isTrialsAppInstalled() {
        return createTrialsIntent(ComppaiApplication.getInstance(), null, null, null) != null;
    }

    private static Intent createTrialsIntent(Context context, String accountId,
            ArrayList<DeviceItem> devices, ArrayList<String> metadata) {
        return TrialsIntentBuilder.createIntent(context, FEEDBACK_FORM_CLIENT, accountId, devices,
                metadata);
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        FeedbackBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        setSupportActionBar(binding.toolbar);
        binding.toolbarTitle.setText(R.string.drawer_title_feedback);

        // Null when the intent carries no device.
        deviceIdentifier = getIntent().getParcelableExtra(EXTRA_DEVICE_IDENTIFIER);
        eventBus.register(this);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // already shown.
        if (savedInstanceState == null) {
            showContent();
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Example: with two stored cameras and no identifier, the picker is shown; with one camera,
     * its identifier is used. With no stored cameras, UploadLogsFragment gets a null identifier.
     */
    private void showContent() {
        if (!isTrialsAppInstalled()) {
            showFragment(new FeedbackAppNotFoundFragment());
            return;
        }
        List<PieDevice> devices = pieDeviceStorage.getAllDevices();
        // A single stored camera is chosen without asking.
        if (deviceIdentifier == null && devices.size() == 1) {
            deviceIdentifier = devices.get(0).getIdentifier();
        }
        if (deviceIdentifier == null && devices.size() > 1) {
            showFragment(new MultiFeedbackFragment());
        } else {
            showFragment(UploadLogsFragment.newInstance(deviceIdentifier));
        }
    }

    /**
     * Replaces whatever is in the container. commitAllowingStateLoss lets the bus handlers switch
     * screens even after the activity's state was saved.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.feedback_content_fragment, fragment)
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrialsAppInstalled(FeedbackAppInstalledEvent event) {
        // Repeats the whole decision once the trials app has been installed.
        showContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedFeedbackDevice(DeviceEvent event) {
        // Keeps the picked camera so onUploadLogResult can describe it.
        deviceIdentifier = event.device.getIdentifier();
        showFragment(UploadLogsFragment.newInstance(deviceIdentifier));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadLogResult(LogUploadStatusEvent event) {
        // The list stays empty when no camera is known or storage no longer has it.
        ArrayList<DeviceItem> devices = new ArrayList<>();
        PieDevice device = deviceIdentifier != null
                ? pieDeviceStorage.getDeviceById(deviceIdentifier) : null;
        if (device != null) {
            // The camera's log key is passed only if its upload succeeded; otherwise that field is
            // null.
            devices.add(new DeviceItem(device.getFriendlyName(), device.getSerialNumber(),
                    device.getDeviceType(), null, FEEDBACK_FORM_CLIENT, null,
                    event.deviceLogSucceeded ? event.deviceLogKey : null,
                    device.getFirmwareRevision()));
        }
        ArrayList<String> metadata = new ArrayList<>();
        // The app's own log key is added only if that upload succeeded, so metadata may be empty.
        if (event.generalLogSucceeded) {
            metadata.add(event.generalLogKey);
        }

        Intent intent = createTrialsIntent(this, authManager.getAccountId(), devices, metadata);
        if (intent != null) {
            startActivity(intent);
        } else {
            LogUtils.logWarn(TAG, "Trials app could not be opened");
        }
        // Finishes in both cases, including when the trials app could not be opened.
        finish();
    }
}
