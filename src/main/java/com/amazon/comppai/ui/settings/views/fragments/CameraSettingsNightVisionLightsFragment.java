/*
 * Shows the night-vision lights settings for one device, backed by a NightVisionSettingsViewModel
 * built from the stored device. Changes are saved through the view model when the user taps the
 * toolbar home button, and also when the hosting activity calls isAttachedTo through the
 * ActivityAware link set up in onAttach. The hosting context must implement ActivityAwareCallback;
 * the fragment registers with it on attach and unregisters on detach.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.NightVisionSettingsViewModel;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

public class CameraSettingsNightVisionLightsFragment extends AbstractCameraSettingsFragment implements ActivityAware {

    /**
     * Null when the device could not be loaded, which is why the save paths check it.
     */
    private NightVisionSettingsViewModel viewModel;

    /**
     * Creates Object with DeviceIdentifier filled in
     *
     * @param id the device identifier
     * @return CameraSettingsNightVisionLightsFragment
     */
    public static CameraSettingsNightVisionLightsFragment newInstance(DeviceIdentifier id) {
        CameraSettingsNightVisionLightsFragment fragment = new CameraSettingsNightVisionLightsFragment();
        fragment.setDeviceIdentifier(id);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            ((ActivityAwareCallback) context).register(this);
        } catch (ClassCastException e) {
            LogUtils.logException("CameraSettingsNightVisionLightsFragment", "Activity does not implement required interface", e);
            throw e;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((ActivityAwareCallback) getActivity()).unregister(this);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection sets the shared dependency fields before the device is read.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        try {
            viewModel = new NightVisionSettingsViewModel(getPieDeviceFromArguments());
        } catch (PieDeviceStorage.PieDeviceNotFoundException e) {
            // Unlike the main fragment, there is no early return, but nothing follows, so
            // viewModel simply stays null.
            onDeviceLoadFailed(e);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.fragment_camera_settings_night_vision_lights, viewModel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving runs before the superclass handles the home item, so changes are saved before
        // navigation.
        if (item.getItemId() == android.R.id.home && viewModel != null) {
            viewModel.saveNightVision();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected DeviceSettingsViewModel getController() {
        return viewModel;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.settings_item_night_vision_lights);
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public boolean isAttachedTo(Activity activity) {
        // Always returns false; the call is used for its side effect of saving night vision
        // settings when the fragment is ready and has a view model.
        boolean handled = false;
        if (isReadyToShow() && viewModel != null) {
            viewModel.saveNightVision();
        }
        return handled;
    }
}
