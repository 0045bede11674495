/*
 * Loads all saved PieDevice objects from PieDeviceStorage in the background, and reloads when
 * storage posts a change event over EventBus.
 */
package com.amazon.comppai.piedevices.model;

import android.content.Context;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.utils.EventBusLoader;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Provides the underlying devices
 */
public class PieDeviceListProvider extends EventBusLoader {
    /**
     * Filled by the inject call in the constructor; loadInBackground reads it, so injection must
     * run before loading.
     */
    @Inject PieDeviceStorage pieDeviceStorage;

    @Override
    public Object loadInBackground() {
        return getPieDevices();
    }

    public PieDeviceListProvider(Context context) {
        super(context);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected boolean requiresEventBus() {
        return true;
    }

    /**
     * Runs on the main thread; onContentChanged marks the loaded list as stale so the loader loads
     * it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPieDevicesChanged(PieDeviceStorage.Sentinel s) {
        onContentChanged();
    }

    /**
     * Retrieves the list of saved PieDevices.
     *
     * @return List of saved PieDevices.
     */
    public List<PieDevice> getPieDevices() {
        return pieDeviceStorage.getAllDevices();
    }
}
