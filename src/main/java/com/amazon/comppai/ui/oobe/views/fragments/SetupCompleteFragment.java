/*
 * Shows the final setup screen: a message naming the device just set up, a Done button and, when
 * the limit is not reached, a button to set up another device. The name comes from arguments built
 * by createArguments, and the injected storage and subscription manager decide whether the limit
 * is reached. Done records a metric and posts an empty ValueHolder on the EventBus; setup-another
 * records a metric and restarts setup.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity;
import com.amazon.comppai.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

public class SetupCompleteFragment extends BindingFragment {

    EventBus eventBus;
    OobeMetrics metrics;
    PieDeviceStorage deviceStorage;
    SubscriptionManager subscriptionManager;

    private TextView setupCompleteMessage;
    private Button newDeviceButton;
    private TextView maxDevicesMessage;

    /**
     * onCreateView reads the name under this key and calls getArguments without a null check, so
     * the fragment must be given these arguments.
     */
    public static Bundle createArguments(String deviceName) {
        Bundle bundle = new Bundle(1);
        bundle.putString("key_device_setup", deviceName);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oobe_setup_complete, container, false);

        setupCompleteMessage =
                (TextView) view.findViewById(R.id.setup_complete_message);
        maxDevicesMessage =
                (TextView) view.findViewById(R.id.max_devices_added_message);
        newDeviceButton = (Button) view.findViewById(R.id.setup_new_device_button);
        newDeviceButton.setOnClickListener(v -> onSetupAnotherDevice());

        // Injection must come before the deviceStorage and subscriptionManager calls below, which
        // would fail on null fields.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        String message = ResourceUtils.getFormattedString(
                R.string.oobe_setup_complete,
                getArguments().getString("key_device_setup"));
        setupCompleteMessage.setText(message);

        // Example: with a maximum of 2 cameras and 2 stored devices, 2 >= 2 hides the new-device
        // button and shows the limit message; otherwise the layout's own visibility stays.
        if (deviceStorage.count() >= subscriptionManager.getMaxNumberOfCameras()) {
            newDeviceButton.setVisibility(View.GONE);
            maxDevicesMessage.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.done_button).setOnClickListener(v -> onDoneClicked());

        return view;
    }

    private void onDoneClicked() {
        metrics.recordLoggedEvent("OobeDoneCompleteSetupButton");
        eventBus.post(new ValueHolder<>());
    }

    private void onSetupAnotherDevice() {
        metrics.recordLoggedEvent("OobeSetupAnotherDeviceButton");
        // Leaves this screen through back navigation, then starts the setup activity again with an
        // intent built from this fragment.
        getActivity().onBackPressed();
        startActivity(CameraOOBEActivity.createIntent(this));
    }

}
