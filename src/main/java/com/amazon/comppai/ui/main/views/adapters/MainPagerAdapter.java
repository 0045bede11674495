/*
 * Backs the main pager with a list of cameras, each page keyed by a string id built in getItemId.
 * When a camera's isStateActive flag changes, its id gains or loses the ":ota" suffix.
 * getPositionForId then answers POSITION_NONE for the old id, and createFragment picks the
 * fragment kind from the same flag.
 */
package com.amazon.comppai.ui.main.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.ui.common.views.adapter.MutableFragmentPagerAdapter;
import com.amazon.comppai.ui.main.views.device.MainFragment;
import com.amazon.comppai.ui.main.views.device.PieOtaFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a camera on the main screen: its live view and clips, or, while its firmware is being
 * updated, the update's progress. A camera's page is kept across list changes by its id.
 */
public class MainPagerAdapter extends MutableFragmentPagerAdapter {

    private static final String OTA_SUFFIX = ":ota";

    private final List<PieDevice> devices = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setDevices(List<PieDevice> newDevices) {
        devices.clear();
        devices.addAll(newDevices);
        notifyDataSetChanged();
    }

    public PieDevice getDeviceAt(int position) {
        // Out-of-range positions, including any position when there are no cameras, give null
        // instead of throwing.
        return position >= 0 && position < devices.size() ? devices.get(position) : null;
    }

    public Fragment getFragmentAt(int position) {
        return position >= 0 && position < devices.size() ? getFragment(getItemId(position)) : null;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return devices.get(position).getFriendlyName();
    }

    @Override
    public String getItemId(int position) {
        PieDevice device = devices.get(position);
        // Example: a camera whose identifier string is X gives X, or X:ota while isStateActive is
        // true.
        return device.getIdentifierString() + (device.isStateActive() ? OTA_SUFFIX : "");
    }

    @Override
    public int getPositionForId(String id) {
        // A linear search; an id from a camera that was removed or changed state gives
        // POSITION_NONE.
        for (int i = 0; i < devices.size(); i++) {
            if (getItemId(i).equals(id)) {
                return i;
            }
        }
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    protected Fragment createFragment(int position) {
        PieDevice device = devices.get(position);
        return device.isStateActive() ? PieOtaFragment.newInstance(device) : MainFragment.newInstance(device);
    }
}
