/*
 * Setup step where the user picks or types a camera name. An optional device passed through
 * newInstance seeds the name view model. Injection happens in onCreate, and onAttach casts the
 * host context to OnNameSelectedListener. On Next, the fragment records metrics for the choice,
 * hides the keyboard and hands the selected name to that listener.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.ui.oobe.setup.CameraNameViewModel;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class NameCameraFragment extends BindingFragment {

    /**
     * The host context must implement this, or onAttach throws.
     */
    public interface OnNameSelectedListener {
        void onNameSelected(String name);
    }

    @Inject
    EventBus eventBus;

    @Inject
    OobeMetrics oobeMetrics;

    private RecyclerView recyclerView;

    private CameraNameViewModel adapter;

    /**
     * Set in onAttach and used by onNextClicked to pass the chosen name back.
     */
    private OnNameSelectedListener listener;

    public static NameCameraFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Arguments are set only when a device is given, so getArguments() can be null and
     * onCreateView checks for that.
     */
    public static NameCameraFragment newInstance(final PieDevice initialDevice) {
        NameCameraFragment fragment = new NameCameraFragment();
        if (initialDevice != null) {
            Bundle args = new Bundle();
            args.putParcelable("arg.device", initialDevice);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The exception is logged and rethrown, so a host without the interface fails when
        // attached instead of later, when Next is pressed.
        try {
            listener = (OnNameSelectedListener) context;
        } catch (ClassCastException e) {
            LogUtils.logException("OOBENameCameraFragment",
                    "Activity does not implement required interface", e);
            throw e;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final PieDevice initialDevice;
        // Covers both a missing bundle and a bundle without the device key. In either case the
        // view model gets null.
        if (getArguments() != null && getArguments().containsKey("arg.device")) {
            initialDevice = getArguments().getParcelable("arg.device");
        } else {
            initialDevice = null;
        }

        adapter = new CameraNameViewModel(getContext(), initialDevice);
        View layout = inflateBinding(inflater, container, R.layout.fragment_oobe_name_camera, adapter);

        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(null);

        View next = layout.findViewById(R.id.next_button);
        next.setOnClickListener(v -> onNextClicked());

        return layout;
    }

    private void onNextClicked() {
        final String cameraName = adapter.getSelectedName();
        // The event name records whether a preset or a custom name was chosen.
        oobeMetrics.recordLoggedEvent(adapter.isPresetName() ?
                "OobeStandardCameraNameSelectedButton"
                : "OobeCustomCameraNameSelectedButton");
        // A preset name is recorded as chosen, while a custom name is recorded only as the literal
        // "Custom".
        oobeMetrics.recordCameraName(adapter.isPresetName() ? cameraName : "Custom");
        // The keyboard is hidden before control passes to the host.
        OSUtils.hideKeyboard(getActivity());
        listener.onNameSelected(cameraName);
    }
}
