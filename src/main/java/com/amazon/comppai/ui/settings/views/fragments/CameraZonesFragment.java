/*
 * Edits the areas of one camera's view that should be ignored, held in an IgnoreAreasViewModel
 * bound to the zones layout. When state is saved, the device is parceled together with its current
 * motion zones, and on recreation that copy is preferred over the arguments, so unsaved edits
 * survive a configuration change. On start, a thumbnail is loaded into the zones image until one
 * load succeeds. On destroy, the areas are saved unless the activity is only changing
 * configuration.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.databinding.SettingsZonesBinding;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.IgnoreAreasViewModel;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.utils.ServiceUtils;

public class CameraZonesFragment extends AbstractCameraSettingsFragment {
    /**
     * Set in onCreate; onStart, onSaveInstanceState and onDestroy use it directly.
     */
    private IgnoreAreasViewModel presenter;
    /**
     * Target of the thumbnail load, taken from the binding's icon in createContentView.
     */
    private ImageView zonesImageView;

    public static CameraZonesFragment newInstance(DeviceIdentifier deviceIdentifier) {
        final CameraZonesFragment instance = new CameraZonesFragment();
        instance.setDeviceIdentifier(deviceIdentifier);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        try {
            // Three cases. Saved state holding a device under "pieDevice" restores that device
            // with its edited zones. Saved state without one, or no saved state at all, loads the
            // device from the arguments. For example, after a rotation the device parceled in
            // onSaveInstanceState is used.
            if (savedInstanceState != null) {
                PieDevice savedPieDevice = savedInstanceState.getParcelable("pieDevice");
                if (savedPieDevice != null) {
                    presenter = new IgnoreAreasViewModel(savedPieDevice);
                } else {
                    presenter = new IgnoreAreasViewModel(getPieDeviceFromArguments());
                }
            } else {
                presenter = new IgnoreAreasViewModel(getPieDeviceFromArguments());
            }
        } catch (PieDeviceStorage.PieDeviceNotFoundException exception) {
            onDeviceLoadFailed(exception);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PieDevice newPieDevice = getPieDevice();
        // Copies the view model's current ignore areas onto the device as motion zones before
        // parceling it, so onCreate can rebuild the view model with those edits.
        newPieDevice.setMotionZones(presenter.getAreasToIgnore());
        outState.putParcelable("pieDevice", newPieDevice);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        SettingsZonesBinding binding = (SettingsZonesBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_camera_settings_zones, container, false);
        zonesImageView = binding.icon;
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // isDirty is set only after a successful load, so later starts skip reloading; when no
        // thumbnail loads, the flag stays false and the next onStart tries again.
        if (!presenter.isDirty.get()) {
            if (ServiceUtils.loadThumbnail(getContext(),
                    presenter.getDevice().getThumbnailKey(),
                    zonesImageView)) {
                LogUtils.logDebug("CameraSettingsZonesFragment", "Thumbnail loaded");
                presenter.isDirty.set(true);
            } else {
                LogUtils.logDebug("CameraSettingsZonesFragment", "No thumbnail to load");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped on configuration changes, because the edits travel in the saved state instead;
        // when the fragment is truly closed, the areas are saved here.
        if (!getActivity().isChangingConfigurations()) {
            presenter.saveAreas();
        }
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.settings_item_zones);
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public DeviceSettingsViewModel getController() {
        return getPresenter();
    }

    public IgnoreAreasViewModel getPresenter() {
        return presenter;
    }
}
