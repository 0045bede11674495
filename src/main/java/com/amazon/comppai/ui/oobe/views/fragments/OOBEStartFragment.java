/*
 * Shows the first setup screen. Each B() call resets the WhisperJoinController and starts the
 * logo's frame animation, which a_() stops. The start button moves the flow on with a
 * NextStepEvent when Bluetooth is on, and otherwise posts BluetoothStateEvent(false). The help
 * link opens a URL string resource in a viewing intent.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthenticationManager;
import com.amazon.comppai.events.BluetoothStateEvent;
import com.amazon.comppai.events.NextStepEvent;
import com.amazon.comppai.networking.whisperjoin.WhisperJoinController;
import com.amazon.comppai.networking.whisperjoin.helpers.DeviceDoesNotHaveBluetoothException;
import com.amazon.comppai.networking.whisperjoin.helpers.WhisperJoinHelper;
import com.amazon.comppai.ui.common.views.base.BaseFragment;
import com.amazon.comppai.ui.oobe.MetricsRecorder;
import com.amazon.comppai.utils.Logger;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class OOBEStartFragment extends BaseFragment {
    @Inject
    EventBus eventBus;
    @Inject
    AuthenticationManager authenticationManager;
    @Inject
    MetricsRecorder oobeMetrics;

    @Inject
    protected WhisperJoinController whisperJoinController;

    @Bind(R.id.oobe_start_image)
    ImageView startImageView;

    @Override
    public void B() {
        super.B();

        whisperJoinController.reset();
        startLogoAnimation();
    }

    @Override
    public void a_() {
        super.a_();
        stopLogoAnimation();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oobe_start, container, false);
        ButterKnife.a(this, view);
        // Injection follows binding here, so the injected fields are set only after this view
        // method has run.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        return view;
    }

    @OnClick(R.id.need_help_message)
    public void onNeedHelpClicked() {
        a(new Intent(Intent.ACTION_VIEW, Uri.parse(a(R.string.link_cloud_cam_setup))));
    }

    @OnClick(R.id.oobe_start_screen_button)
    public void onStartButtonClicked() {
        try {
            // A disabled adapter and a device with no Bluetooth both end in
            // BluetoothStateEvent(false); only the enabled case returns early.
            if(WhisperJoinHelper.isBluetoothEnabled(n())) {
                eventBus.d(new NextStepEvent<>());
                return;
            }
        } catch (DeviceDoesNotHaveBluetoothException e) {
            Logger.log("OOBEStartFragment", "Bluetooth required to start OOBE", e);
        }
        eventBus.d(new BluetoothStateEvent(false));
    }

    private void startLogoAnimation() {
        // The cast requires the image's drawable to be an AnimationDrawable, otherwise it throws
        // ClassCastException; frames cross-fade over 500 ms.
        AnimationDrawable animationDrawable = (AnimationDrawable) startImageView.getDrawable();
        animationDrawable.setExitFadeDuration(500);
        animationDrawable.start();
    }

    private void stopLogoAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) startImageView.getDrawable();
        // Stops the same drawable that startLogoAnimation started, with the same cast requirement.
        animationDrawable.stop();
    }
}
