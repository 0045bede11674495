/*
 * Persists `GeofenceState` entries through `EntityCache` on preference storage, keyed by the
 * device identifier's string form.
 */
package com.amazon.comppai.geofence;

import com.amazon.comppai.geofence.state.GeofenceState;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.utils.EntityCache;

public class GeofenceStateStore extends EntityCache<GeofenceState> {

    public GeofenceStateStore(PreferenceStoreWrapper storage) {
        super(storage, GeofenceState.class);
    }

    @Override
    protected String keyOf(GeofenceState geofenceState) {
        return geofenceState.getDeviceIdentifier().toString();
    }
}
