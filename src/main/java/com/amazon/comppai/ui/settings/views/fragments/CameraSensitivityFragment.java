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
import com.amazon.comppai.ui.settings.camera.CameraSensitivityPresenter;
import com.amazon.comppai.ui.settings.camera.DeviceSettingsViewModel;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * Shows one camera's sensitivity setting, with a presenter built in onCreate from the device in
 * the arguments and bound to the sensitivity layout. The sensitivity is saved through the
 * presenter in two places: when the toolbar home item is selected, and when isAttachedTo is
 * called. On attach, the fragment registers itself with its host, and on detach it unregisters, so
 * the host must implement ActivityAwareCallback.
 */
public class CameraSensitivityFragment extends AbstractCameraSettingsFragment implements ActivityAware {
    /**
     * Null if the device lookup in onCreate failed; both save paths check for this.
     */
    private CameraSensitivityPresenter presenter;

    public static CameraSensitivityFragment newInstance(DeviceIdentifier deviceIdentifier) {
        final CameraSensitivityFragment instance = new CameraSensitivityFragment();
        instance.setDeviceIdentifier(deviceIdentifier);
        return instance;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            ((ActivityAwareCallback) context).register(this);
        } catch (ClassCastException e) {
            LogUtils.logException("CameraSettingsSensitivityFragment", "Activity does not implement required interface",
                    e);
            throw e;
        }
    }

    /**
     * Undoes the registration made in onAttach, casting the current activity to the same callback
     * type.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((ActivityAwareCallback) getActivity()).unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        try {
            presenter = new CameraSensitivityPresenter(getPieDeviceFromArguments());
        } catch (PieDeviceStorage.PieDeviceNotFoundException exception) {
            // On a failed lookup the base class handles the error and presenter stays null.
            onDeviceLoadFailed(exception);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saves before delegating to the superclass, so the value is stored before the normal home
        // handling runs.
        if (item.getItemId() == android.R.id.home && presenter != null) {
            presenter.saveSensitivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        // The base class inflates the sensitivity layout and binds it to this presenter.
        return inflateView(inflater, container, R.layout.fragment_camera_settings_sensitivity, presenter);
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.settings_item_camera_sensitivity);
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    protected DeviceSettingsViewModel getController() {
        // Routed through getPresenter, so overriding getPresenter in a subclass also changes what
        // the base class receives.
        return getPresenter();
    }

    protected CameraSensitivityPresenter getPresenter() {
        return presenter;
    }

    /**
     * Saves only when the base class reports the fragment ready and the presenter exists, and
     * returns false whether or not it saved.
     */
    @Override
    public boolean isAttachedTo(Activity activity) {
        if (isReadyToShow() && (presenter != null)) {
            presenter.saveSensitivity();
        }
        return false;
    }
}
