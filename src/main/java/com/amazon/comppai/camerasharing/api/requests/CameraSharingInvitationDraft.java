/*
 * Holds a recipient plus two lists kept in step: the devices the caller works with and the
 * permissions sent to the service. setSharedDevices builds the permissions from the devices, and
 * isValid checks the draft before sending.
 */
package com.amazon.comppai.camerasharing.api.requests;

import android.util.Patterns;

import com.amazon.comppai.piedevices.model.PieDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A new invitation being written: who it goes to and which cameras it shares. It is sent as it
 * stands; the cameras go out as permissions, not as the devices themselves.
 */
public class CameraSharingInvitationDraft {
    private String recipientEmail;
    private String recipientName;
    private List<CameraSharingPermission> permissions = new ArrayList<>();
    private transient List<PieDevice> sharedDevices = new ArrayList<>();

    public String getRecipientEmail() {
        return recipientEmail;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public List<PieDevice> getSharedDevices() {
        return sharedDevices;
    }

    /**
     * The permissions are rebuilt only here, so the devices must change through this setter for
     * the two lists to agree. The given list is kept, not copied.
     */
    public void setSharedDevices(List<PieDevice> devices) {
        sharedDevices = devices;
        permissions = new ArrayList<>();
        for (PieDevice device : devices) {
            // Each device's serial number becomes the permission's dsn.
            permissions.add(new CameraSharingPermission(device.getSerialNumber(), device.getDeviceType()));
        }
    }

    /** An e-mail address to send it to and at least one camera to share. */
    public boolean isValid() {
        return recipientEmail != null && Patterns.EMAIL_ADDRESS.matcher(recipientEmail).matches()
                && !sharedDevices.isEmpty();
    }
}
