/*
 * Shows the final setup screen. It fills a message with the device name from the arguments, and
 * once the stored device count reaches the subscription's limit it hides the set-up-another button
 * and shows the limit message. Each button click records a metric, then either posts a
 * NextStepEvent or goes back and starts CameraOOBEActivity again.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.NextStepEvent;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.common.views.base.BaseFragment;
import com.amazon.comppai.ui.oobe.MetricsRecorder;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity;
import com.amazon.comppai.utils.ResourceStrings;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class OOBESetupCompleteFragment extends BaseFragment {
    @Inject
    EventBus eventBus;
    @Inject
    MetricsRecorder oobeMetrics;
    @Inject
    PieDeviceStorage deviceStorage;
    @Inject
    SubscriptionManager subscriptionManager;

    @Bind(R.id.setup_complete_message)
    TextView setupCompleteMessage;

    @Bind(R.id.setup_new_device_button)
    Button setupNewDeviceButton;

    @Bind(R.id.max_devices_added_message)
    TextView maxDevicesAddedMessage;

    /**
     * Generate the expected bundle for this fragment
     * @param deviceName name of the PIE this is finishing setup for
     * @return {@link Bundle} containing expected arguments for this fragment
     */
    public static Bundle createArguments(String deviceName) {
        // Builds the arguments this fragment expects; the view method reads the same
        // "key_device_setup" entry back from k(). The capacity of 1 matches the single entry.
        Bundle arguments = new Bundle(1);
        arguments.putString("key_device_setup", deviceName);
        return arguments;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oobe_setup_complete, container, false);
        ButterKnife.a(this, view);

        // Injection follows view binding but comes before deviceStorage and subscriptionManager
        // are read below.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        String setupCompleteText = ResourceStrings.getString(R.string.oobe_setup_complete, k().getString("key_device_setup"));
        setupCompleteMessage.setText(setupCompleteText);


        // If the user has already added the maximum number of devices, hide the setup another device button and display the maximum number of devices message
        if (deviceStorage.getDeviceCount() >= subscriptionManager.getMaxDeviceCount()) {
            setupNewDeviceButton.setVisibility(View.GONE);
            maxDevicesAddedMessage.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @OnClick(R.id.done_button)
    public void onDoneButtonClicked() {
        oobeMetrics.recordEvent("OobeDoneCompleteSetupButton");
        // The event carries no step and is sent after the metric is recorded.
        eventBus.d(new NextStepEvent());
    }

    @OnClick(R.id.setup_new_device_button)
    public void onSetupNewDeviceButtonClicked() {
        oobeMetrics.recordEvent("OobeSetupAnotherDeviceButton");
        // onBackPressed on o() runs before the new CameraOOBEActivity intent is passed to a(...).
        o().onBackPressed();
        a(CameraOOBEActivity.createIntent(this));
    }
}
