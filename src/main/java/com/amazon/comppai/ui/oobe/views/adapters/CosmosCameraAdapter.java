/*
 * Backs the list of cameras offered for adding, using two flags on each WifiSetupState: connecting
 * means chosen and connected means registered. A tap toggles the choice, and markRegistered sets
 * the registered flag by identifier. Every change is reported to the listener, so the owner can
 * recount with getSelectedCount and isAllRegistered.
 */
package com.amazon.comppai.ui.oobe.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.amazon.comppai.ui.oobe.wifi.WifiSetupState;

import java.util.List;

/**
 * Lists the cameras set up in the other app that can be added here. Each row starts chosen
 * ("connecting"); a tap on a row not yet registered ("connected") unchooses or chooses it again.
 */
public class CosmosCameraAdapter extends BaseListAdapter<WifiSetupState> {

    public interface OnDeviceStateChangedListener {
        void onDeviceStateChanged();
    }

    private final OnDeviceStateChangedListener listener;

    public CosmosCameraAdapter(List<WifiSetupState> states, OnDeviceStateChangedListener listener) {
        super(states);
        this.listener = listener;
        for (WifiSetupState state : states) {
            // Marks the caller's own state objects, so every camera starts out chosen.
            state.setConnecting(true);
        }
    }

    public List<WifiSetupState> getStates() {
        return items;
    }

    public int getCount() {
        return getItemCount();
    }

    /**
     * @return how many cameras are chosen to be added
     */
    public int getSelectedCount() {
        int count = 0;
        for (WifiSetupState state : items) {
            if (state.getConnecting()) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return whether every chosen camera is registered
     */
    public boolean isAllRegistered() {
        // Rows that are not chosen are ignored, so the result is true when nothing is chosen or
        // the list is empty. For example, three rows with two chosen and only one of those
        // registered gives false.
        for (WifiSetupState state : items) {
            if (state.getConnecting() && !state.getConnected()) {
                return false;
            }
        }
        return true;
    }

    public void markRegistered(DeviceIdentifier identifier, boolean registered) {
        for (int i = 0; i < items.size(); i++) {
            WifiSetupState state = items.get(i);
            // Every row with an equal identifier is updated. The listener is told even when no row
            // matched.
            if (state.device.getIdentifier().equals(identifier)) {
                state.setConnected(registered);
                notifyItemChanged(i);
            }
        }
        listener.onDeviceStateChanged();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_oobe_add_cosmos_camera_item, parent, false).getRoot();
    }

    @Override
    public void onItemClicked(WifiSetupState state) {
        // Once a row is registered, it can no longer be unchosen or chosen again.
        if (!state.getConnected()) {
            state.setConnecting(!state.getConnecting());
            // indexOf finds the first equal row to redraw.
            notifyItemChanged(items.indexOf(state));
            listener.onDeviceStateChanged();
        }
    }

    @Override
    public void onItemDismissed(WifiSetupState item, int direction) {
        // rows are not swiped away
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getSwipeFlags() {
        // Zero disables swiping, which matches the empty onItemDismissed.
        return 0;
    }
}
