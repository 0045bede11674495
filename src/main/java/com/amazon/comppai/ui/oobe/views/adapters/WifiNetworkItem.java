/*
 * Merges two sources into one row per network: configurations saved for the account and scan
 * results the camera reports. Each add method first looks for an existing row that accepts the new
 * data and updates it in place. Only when no row accepts it does the method append a new row, so
 * the order of the adds decides the row order. None of the mutators notify the list. selectNetwork
 * only sets busy flags and returns a position for the caller to refresh.
 */
package com.amazon.comppai.ui.oobe.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.events.WifiSelectedEvent;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.networking.whisperjoin.helpers.WifiNetworkWrapper;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiScanResult;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The Wi-Fi networks offered to the camera: those it sees and those saved for the account, one row
 * a network. A tap makes the network the camera session's pending one and reports the choice
 * ({@link WifiSelectedEvent}). Callers refresh the list after their changes.
 */
public class WifiNetworkItem extends BaseListAdapter<WifiNetworkWrapper> {

    @Inject
    public WifiNetworkItem() {
        // Starts empty; rows come only from the add methods.
        super(new ArrayList<>());
    }

    public void clear() {
        // No change notification is sent here.
        items.clear();
    }

    public void addConfiguration(WifiConfiguration configuration) {
        for (WifiNetworkWrapper network : items) {
            // The first row that accepts the configuration takes it, so a configuration never adds
            // a second row for a network already listed.
            if (network.isConfigurationValid(configuration)) {
                network.applyConfiguration(configuration);
                return;
            }
        }
        items.add(WifiNetworkWrapper.fromConfiguration(configuration));
    }

    public void addScanResult(WifiScanResult scanResult) {
        for (WifiNetworkWrapper network : items) {
            if (network.isScanResultValid(scanResult)) {
                // A network seen again updates its existing row with the newer scan result instead
                // of adding a duplicate.
                network.selectScanResult(scanResult);
                return;
            }
        }
        items.add(WifiNetworkWrapper.fromScanResult(scanResult));
    }

    /**
     * Adds a network seen by the camera that is also saved for the account.
     */
    public void addMatchedScanResult(WifiConfiguration configuration, WifiScanResult scanResult) {
        for (WifiNetworkWrapper network : items) {
            // Matching goes by the configuration, and only the scan result is applied to the row
            // that is found.
            if (network.isConfigurationValid(configuration)) {
                network.selectScanResult(scanResult);
                return;
            }
        }
        items.add(WifiNetworkWrapper.create(scanResult, configuration));
    }

    /**
     * Marks a network as chosen, or not, in the list.
     *
     * @return its position, or -1 when it is not listed
     */
    public int selectNetwork(WifiNetworkWrapper selected, boolean isSelected) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            WifiNetworkWrapper network = items.get(i);
            // A null selection matches nothing, so every row is cleared and -1 is returned.
            boolean match = selected != null && network.getIdentifier().equals(selected.getIdentifier());
            // Every row's busy flag is written, so only matched rows can stay busy. With rows A, B
            // and C and B selected, only B is busy and 1 is returned. With isSelected false, all
            // three are cleared and 1 is still returned.
            network.setBusy(match && isSelected);
            if (match) {
                // If several rows share the identifier, the position of the last one is returned.
                position = i;
            }
        }
        return position;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_oobe_wifi_select_item, parent, false).getRoot();
    }

    @Override
    public void onItemClicked(WifiNetworkWrapper network) {
        EndpointSession session = ComppaiApplication.getInstance().getAppComponent()
                .getWhisperJoinService().getActiveEndpoint();
        // Without an active session the choice is not stored, but the event is still posted.
        if (session != null) {
            session.setWifiNetwork(network);
        }
        ComppaiApplication.getInstance().getAppComponent().getEventBus().post(new WifiSelectedEvent());
    }

    @Override
    public void onItemDismissed(WifiNetworkWrapper item, int direction) {
        // rows are not swiped away
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getSwipeFlags() {
        return 0;
    }
}
