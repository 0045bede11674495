/*
 * Shows the details page for one camera. The view model is built in onCreate from the device in
 * the arguments and passed to the base class's inflateView along with the details layout. Whenever
 * device storage posts a change on the event bus, the view model is told that one bound property
 * changed, so the layout can refresh it.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.ui.settings.camera.CameraDetailsViewModel;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.utils.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraDetailsFragment extends AbstractCameraSettingsFragment {
    /**
     * Set in onCreate; it stays null if the device lookup fails.
     */
    private CameraDetailsViewModel presenter;

    public static CameraDetailsFragment newInstance(DeviceIdentifier deviceIdentifier) {
        final CameraDetailsFragment instance = new CameraDetailsFragment();
        instance.setDeviceIdentifier(deviceIdentifier);
        return instance;
    }

    /**
     * Runs on the main thread for every device-storage change event, whichever devices changed,
     * and signals a single bound property on the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPieDevicesChanged(PieDeviceStorage.Sentinel changedDevices) {
        presenter.notifyPropertyChanged(18);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate, so the injected fields are set before the
        // device lookup and the later lifecycle methods run.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        try {
            presenter = new CameraDetailsViewModel(getPieDeviceFromArguments());
        } catch (PieDeviceStorage.PieDeviceNotFoundException exception) {
            // On a failed lookup the base class handles the error and presenter is left null.
            onDeviceLoadFailed(exception);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container,
                                  Bundle savedInstanceState) {
        // The base class inflates the details layout and binds it to this view model.
        return inflateView(inflater, container, R.layout.fragment_camera_settings_details, presenter);
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.settings_item_details);
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    protected DeviceSettingsViewModel getController() {
        // Routed through getPresenter, so a subclass that overrides getPresenter also changes what
        // the base class receives.
        return getPresenter();
    }

    protected CameraDetailsViewModel getPresenter() {
        return presenter;
    }
}
