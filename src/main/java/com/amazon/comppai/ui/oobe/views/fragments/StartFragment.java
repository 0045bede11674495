/*
 * Shows the first setup screen with an animated image, a help link and a start button. Each resume
 * resets the provisioning client and starts the animation, and each pause stops it. The start
 * button checks Bluetooth and reports the outcome on the EventBus: an empty ValueHolder when
 * Bluetooth is on, a BooleanHolder(false) otherwise.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.events.BooleanHolder;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.networking.whisperjoin.helpers.BluetoothHelper;
import com.amazon.comppai.networking.whisperjoin.helpers.DeviceDoesNotHaveBluetoothException;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Start screen of the camera setup flow.
 */
public class StartFragment extends BindingFragment {

    EventBus eventBus;
    AuthManager authManager;
    OobeMetrics metrics;
    protected PieProvisioningManager whisperJoinClient;
    private ImageView startImage;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen starts provisioning again from a
        // reset state.
        whisperJoinClient.resetProvisioning();
        startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_oobe_start, container, false);
        startImage = (ImageView) v.findViewById(R.id.oobe_start_image);

        // Injection happens during view creation, which comes before onResume uses
        // whisperJoinClient.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        v.findViewById(R.id.need_help_message).setOnClickListener(view -> openHelpLink());
        v.findViewById(R.id.oobe_start_screen_button).setOnClickListener(view -> onStartClicked());

        return v;
    }

    private void openHelpLink() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.link_cloud_cam_setup))));
    }

    private void onStartClicked() {
        // The early return means exactly one event is posted: Bluetooth on gives the empty
        // ValueHolder, while Bluetooth off or missing hardware falls through to
        // BooleanHolder(false).
        try {
            if (BluetoothHelper.isBluetoothEnabled(getContext())) {
                eventBus.post(new ValueHolder<>());
                return;
            }
        } catch (DeviceDoesNotHaveBluetoothException e) {
            LogUtils.logException("OOBEStartFragment", "Bluetooth required to start OOBE", e);
        }
        eventBus.post(new BooleanHolder(false));
    }

    private void startAnimation() {
        // The image's drawable must be an AnimationDrawable, or the cast throws
        // ClassCastException.
        AnimationDrawable startAnimationDrawable = (AnimationDrawable) startImage.getDrawable();
        // Each frame fades out over 500 ms when the animation moves to the next one.
        startAnimationDrawable.setExitFadeDuration(500);
        startAnimationDrawable.start();
    }

    private void stopAnimation() {
        AnimationDrawable startAnimationDrawable = (AnimationDrawable) startImage.getDrawable();
        startAnimationDrawable.stop();
    }

}
