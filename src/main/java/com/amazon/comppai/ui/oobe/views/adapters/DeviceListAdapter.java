/*
 * Shows the scan's ProvisioningEndpoint list with a single row layout and hands a tapped endpoint
 * straight to the listener. No selection state is kept here, and swiping and dragging are turned
 * off.
 */
package com.amazon.comppai.ui.oobe.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;
import com.amazon.whisperjoin.provisioning.ProvisioningEndpoint;

import java.util.List;

/**
 * Lists the cameras found by the scan when there is more than one; a tap picks the one to set up.
 */
public class DeviceListAdapter extends BaseListAdapter<ProvisioningEndpoint> {

    public interface DeviceListListener {
        void onEndpointSelected(ProvisioningEndpoint provisioningEndpoint);
    }

    private final DeviceListListener listener;

    public DeviceListAdapter(List<ProvisioningEndpoint> endpoints, DeviceListListener listener) {
        super(endpoints);
        this.listener = listener;
    }

    public void updateEndpoints(List<ProvisioningEndpoint> endpoints) {
        // The whole list is replaced through the base adapter's setItems.
        setItems(endpoints);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_oobe_camera_multi_item, parent, false).getRoot();
    }

    @Override
    public void onItemClicked(ProvisioningEndpoint endpoint) {
        // The listener is called on every tap, including repeated taps on the same row.
        listener.onEndpointSelected(endpoint);
    }

    @Override
    public void onItemDismissed(ProvisioningEndpoint item, int direction) {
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
