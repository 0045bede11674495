package com.amazon.comppai.ui.settings.prefs;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * Class that represents an app instance (a device running Comppai ) in the home/away shared state.
 */
public class HomeAwayStatus {
    public String name;
    public String key;
    private int statusType;
    public boolean active;

    /**
     * Constructor
     *
     * @param name       device name
     * @param key        identifier of the device
     * @param statusType indicates if the user is Home (1) or Away (2) from the associated device
     * @param active     whether this device is active.
     */
    public HomeAwayStatus(String name, String key, int statusType, boolean active) {
        this.name = name;
        this.key = key;
        this.statusType = statusType;
        this.active = active;
    }

    /**
     * Get a string representation of a user's home/away status.
     * @return the localized status text
     */
    public String getStatusText() {
        String statusTypeString;
        switch (this.statusType) {
            // 1 means Home and 2 means Away, as in the constructor docs.
            case 1:
                statusTypeString = ResourceUtils
                        .getString(R.string.settings_home_away_status_home);
                break;
            case 2:
                statusTypeString = ResourceUtils.getString(R.string.settings_home_away_status_away);
                break;
            // Any other status type is logged and shown with the "unknown" text rather than
            // failing.
            default:
                LogUtils.logError("HomeAwayAppInstance",
                                  "Unknown home/away status type when retrieving status string");
                statusTypeString = ResourceUtils
                        .getString(R.string.settings_home_away_status_unknown);
                break;
        }
        return statusTypeString;
    }
}
