package com.amazon.whisperjoin.provisioning.bluetooth.request.framework;

import java.util.UUID;

/**
 * Listener for characteristic updates.
 */
public interface CharacteristicListener {

    /**
     * Notify the listener that an updated value for a characteristic has been recieved from the
     * remote bluetooth device.
     *
     * @param characteristicUuid The UUID for the characteristic that was updated
     * @param updatedValue       New value for the characteristic
     */
    void onCharacteristicUpdated(UUID characteristicUuid, byte[] updatedValue);
}
