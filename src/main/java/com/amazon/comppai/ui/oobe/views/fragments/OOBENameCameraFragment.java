/*
 * Lets the user choose a camera name during setup and hands that name to the host. newInstance can
 * store a device under "arg.device", and onCreateView reads it back to build the CameraNameModel
 * behind the inflated layout. onAttach requires the host context to implement
 * NameSelectionListener. On Next, the fragment records metrics for the name, opens app settings,
 * then passes the name to the listener.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.oobe.MetricsRecorder;
import com.amazon.comppai.ui.oobe.viewmodels.CameraNameModel;
import com.amazon.comppai.utils.AppSettingsOpener;
import com.amazon.comppai.utils.Logger;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class OOBENameCameraFragment extends BaseFragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject
    EventBus eventBus;

    @Inject
    MetricsRecorder metricsRecorder;

    public interface NameSelectionListener {
        void onNameSelected(String name);
    }

    private CameraNameModel nameModel;
    private NameSelectionListener listener;

    public static OOBENameCameraFragment newInstance() {
        // No arguments are set in this case, so onCreateView builds the model with a null device.
        return newInstance(null);
    }

    public static OOBENameCameraFragment newInstance(PieDevice device) {
        OOBENameCameraFragment fragment = new OOBENameCameraFragment();

        // A bundle is created only for a non-null device, which is why onCreateView checks for
        // both missing arguments and a missing key.
        if (device != null) {
            Bundle args = new Bundle();
            args.putParcelable("arg.device", device);
            fragment.g(args);
        }

        return fragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Injection supplies eventBus and metricsRecorder before onNextButtonClicked uses
        // metricsRecorder.
        ComppaiApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the cast fails. The error is logged
            // and rethrown, so attaching fails instead of leaving listener null.
            listener = (NameSelectionListener) context;
        } catch (ClassCastException e) {
            Logger.error("OOBENameCameraFragment", "Activity does not implement required interface", e);
            throw e;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PieDevice device = null;
        if (getArguments() != null && getArguments().containsKey("arg.device")) {
            device = getArguments().getParcelable("arg.device");
        }

        nameModel = new CameraNameModel(n(), device);

        View root = inflateWithModel(inflater, container, R.layout.fragment_oobe_name_camera, nameModel);
        ButterKnife.bind(this, root);
        // With the item animator cleared, list changes appear without animation.
        recyclerView.setItemAnimator(null);

        return root;
    }

    @OnClick(R.id.next_button)
    public void onNextButtonClicked(View view) {
        String deviceName = nameModel.getName();
        String nameSelectedEventId = "OobeCustomCameraNameSelectedButton";

        // The event id defaults to the custom one and switches to the standard one when the model
        // reports a standard name.
        if (nameModel.isStandardName()) {
            nameSelectedEventId = "OobeStandardCameraNameSelectedButton";
        }

        metricsRecorder.recordEvent(nameSelectedEventId);
        
        String state = "Custom";

        // Only standard names are recorded as they are. Any custom name is recorded as "Custom".
        if (nameModel.isStandardName()) {
            state = deviceName;
        }

        metricsRecorder.recordCameraName(state);

        // App settings are opened before the listener receives the name.
        AppSettingsOpener.open(o());

        listener.onNameSelected(deviceName);
    }
}
