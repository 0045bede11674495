/*
 * Shows read-only details for one camera and the app, and copies a tapped row's value to the
 * clipboard. The getters read the serial number and firmware from the device set in the
 * constructor, and the app version and app serial number from the application instance. onClick
 * maps the clicked view's id to a localized label and one of these values. It then puts them on
 * the clipboard as plain text and confirms with a short toast naming the label.
 */
package com.amazon.comppai.ui.settings.camera;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

public class CameraDetailsViewModel extends DeviceSettingsViewModel implements
    View.OnClickListener {

    public CameraDetailsViewModel(PieDevice piedevice) {
        super();
        // Injection comes first so analytics and eventBus are set. The device must be non-null,
        // because the serial number and firmware getters dereference it.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        setDevice(piedevice);
    }

    public String getSerialNumber() {
        return getDevice().getSerialNumber();
    }

    public String getFirmwareVersion() {
        return getDevice().getFirmwareRevision();
    }

    public String getAppVersion() {
        return ComppaiApplication.getInstance().getVersionName();
    }

    public String getAppSerialNumber() {
        return ComppaiApplication.getInstance().getDeviceSerialNumber();
    }

    //Copy to clipboard when detail row is clicked
    public void onClick(View v) {
        String label = "";
        String text = "";

        if (v.getId() == R.id.serial_number_item) {
            label = ResourceUtils.getString(
                R.string.settings_camera_details_device_serial_number_title);
            text = getSerialNumber();
        } else if (v.getId() == R.id.firmware_item) {
            label = ResourceUtils.getString(
                R.string.settings_camera_details_firmware_title);
            text = getFirmwareVersion();
        } else if (v.getId() == R.id.app_version_item) {
            label = ResourceUtils.getString(R.string.settings_camera_details_app_version_title);
            text = getAppVersion();
        } else if (v.getId() == R.id.app_serial_number_item) {
            label = ResourceUtils.getString(R.string.settings_camera_details_app_serial_number_title);
            text = getAppSerialNumber();
        } else {
            // Unknown ids are logged and return early, leaving the clipboard untouched and showing
            // no toast.
            LogUtils.logError("CameraSettingsDetailsViewModel",
                "No action set for click on view with id: " + v.getId());
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) ComppaiApplication.getInstance()
            .getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The label becomes the clip's description; the text is what gets pasted.
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
        // The toast names the copied row through its title, not the copied value itself.
        String toastMessage = ResourceUtils.getFormattedString(R.string.copied_to_clipboard, new Object[]{label});
        Toast toast = Toast.makeText(ComppaiApplication.getInstance(), toastMessage, Toast.LENGTH_SHORT);
        toast.show();

    }
}
