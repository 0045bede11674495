/*
 * Edits the areas of a camera's view that motion detection should ignore. The constructor copies
 * the device's network-model zones into UI MotionZone objects in areaList. The ZonesView reads and
 * changes that list through zonesListener as the user adds, removes or selects zones. saveAreas
 * converts the list back and acts only if the set of zones differs from the device's. It then
 * saves locally first and sends the change to the service, restoring the previous zones locally if
 * that call fails.
 */
package com.amazon.comppai.ui.settings.camera;

import android.databinding.ObservableBoolean;

import com.amazon.comppai.BR;
import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.ui.common.views.widgets.ZonesView;
import com.amazon.comppai.ui.settings.prefs.MotionZone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IgnoreAreasViewModel extends DeviceSettingsViewModel {

    PieFsClient pieFrontService;

    PieDeviceStorage pieDeviceStorage;

    public ObservableBoolean isDirty = new ObservableBoolean(false);
    private MotionZone editingArea = null;
    private List<MotionZone> areaList = new ArrayList<>();

    /**
     * Bridges the ZonesView to this model. getZones hands over the live list, so the view sees
     * adds and removes at once.
     */
    public ZonesView.ZonesListener zonesListener = new ZonesView.ZonesListener() {
        @Override
        public List<MotionZone> getZones() {
            return getAreas();
        }

        @Override
        public void onZoneAdded(MotionZone zone) {
            addArea(zone);
        }

        @Override
        public void onZoneRemoved(MotionZone zone) {
            removeArea(zone);
        }

        @Override
        public void onZoneSelected(MotionZone zone) {
            setEditingArea(zone);
        }
    };

    public IgnoreAreasViewModel(PieDevice device) {
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(device);
        // The device and its zone list must be non-null, or this loop throws.
        for (com.amazon.comppai.networking.piefrontservice.model2.MotionZone bb : device.getMotionZones()) {
            areaList.add(new MotionZone(bb));
        }
    }

    public boolean isEditing() {
        return editingArea != null;
    }

    public void setEditingArea(MotionZone area) {
        // Passing null ends editing; BR._all makes every binding re-read, including isEditing.
        editingArea = area;
        notifyPropertyChanged(BR._all);
    }

    private void removeArea(MotionZone area) {
        // List.remove drops the first equal element and leaves the list unchanged when the zone is
        // absent.
        areaList.remove(area);
        analytics.recordAndLogInfo("CameraSettings",
            "AreaToIgnoreDeleted");
    }

    private void addArea(MotionZone area) {
        areaList.add(area);
        analytics.recordAndLogInfo("CameraSettings",
            "AreaToIgnoreCreated");
    }

    private List<MotionZone> getAreas() {
        return areaList;
    }

    public List<com.amazon.comppai.networking.piefrontservice.model2.MotionZone> getAreasToIgnore() {
        // Conversion keeps areaList's order, one network zone per UI zone.
        List<com.amazon.comppai.networking.piefrontservice.model2.MotionZone> result = new ArrayList<>();
        for (MotionZone area : areaList) {
            result.add(area.toBoundingBox());
        }
        return result;
    }

    public void saveAreas() {
        final PieDevice device = getDevice();

        final List<com.amazon.comppai.networking.piefrontservice.model2.MotionZone> newBoxes = getAreasToIgnore();
        // Captured before the local write so the failure callback can restore it.
        final List<com.amazon.comppai.networking.piefrontservice.model2.MotionZone> originalBoxes = device.getMotionZones();

        // Comparing as sets ignores order and duplicates and relies on the zone model's equals and
        // hashCode. For example, [A, B] against [B, A], or [A, A] against [A], counts as
        // unchanged, so nothing is saved or sent.
        Set<com.amazon.comppai.networking.piefrontservice.model2.MotionZone> nb = new HashSet<>(newBoxes);
        Set<com.amazon.comppai.networking.piefrontservice.model2.MotionZone> ob = new HashSet<>(originalBoxes);

        if (!nb.equals(ob)) {
            PieDeviceConfig deviceConfig = new PieDeviceConfig(device);
            deviceConfig.setMotionZones(newBoxes);

            //First save locally
            device.setMotionZones(newBoxes);
            pieDeviceStorage.saveItem(device);

            pieFrontService.updateDeviceSettings(
                deviceConfig,
                new ResponseCallback<Void>() {
                    // Nothing to do on success: the device and storage already hold the new zones.
                    @Override
                    public void onSuccess(Void v) {
                    }
                    @Override
                    public void onFailure(Exception e) {
                        //Reverse the update as the call failed
                        device.setMotionZones(originalBoxes);
                        pieDeviceStorage.saveItem(device);
                    }
                }
            );
        }
    }
}
