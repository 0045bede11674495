/*
 * Holds a device name and a continue-button listener that posts an empty ValueHolder on the
 * EventBus. Instances are meant to come from create, which constructs and then injects the event
 * bus and provisioning manager. The plain constructor leaves both null, so the listener cannot
 * post until inject has run.
 */
package com.amazon.comppai.ui.oobe.setup;

import android.databinding.ObservableField;
import android.content.Context;
import android.view.View;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.ui.oobe.views.adapters.DeviceListAdapter;

public class DeviceNameViewModel extends android.databinding.BaseObservable {
    private final Context context;

    org.greenrobot.eventbus.EventBus eventBus;

    PieProvisioningManager whisperJoinManager;

    public String deviceName;
    public ObservableField<DeviceListAdapter> entries = new ObservableField<DeviceListAdapter>();

    public static final String TAG = DeviceNameViewModel.class.getSimpleName();

    public DeviceNameViewModel(Context context, String deviceName) {
        this.context = context;
        this.deviceName = deviceName;
    }

    /**
     * Constructs and then injects, so the injected fields are set before the view model is
     * returned.
     */
    public static DeviceNameViewModel create(Context context, String deviceName) {
        DeviceNameViewModel viewModel = new DeviceNameViewModel(context, deviceName);
        viewModel.inject();
        return viewModel;
    }

    /**
     * Private, so injection happens only through create.
     */
    private void inject() {
        //Inject MembersInjector
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    public View.OnClickListener continueClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            eventBus.post(new ValueHolder<>());
        }
    };

}
