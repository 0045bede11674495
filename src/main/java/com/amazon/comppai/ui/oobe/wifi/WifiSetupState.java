/*
 * A mutable holder that pairs a fixed device with two status flags, which callers set
 * independently.
 */
package com.amazon.comppai.ui.oobe.wifi;

import com.amazon.comppai.piedevices.model.PieDevice;

/**
 * Holds a device together with its connecting and connected flags.
 */
public class WifiSetupState {
    public final PieDevice device;
    /**
     * Both flags start false, and nothing here stops them from being true at the same time.
     */
    private boolean connecting;
    private boolean connected;

    public WifiSetupState(PieDevice device) {
        this.device = device;
    }

    public boolean getConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public boolean getConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
