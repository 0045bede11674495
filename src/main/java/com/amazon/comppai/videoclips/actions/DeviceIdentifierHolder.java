/*
 * Immutable wrapper carrying one device identifier in a public final field, set once at
 * construction.
 */
package com.amazon.comppai.videoclips.actions;

import com.amazon.comppai.piedevices.model.DeviceIdentifier;

public class DeviceIdentifierHolder {

	public final DeviceIdentifier deviceIdentifier;

	public DeviceIdentifierHolder(DeviceIdentifier deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}
}
