/*
 * Holds the state of a Wi-Fi details form for data binding: SSID, password, security type, and
 * flags for which fields are editable or shown. Input arrives through text watchers, a click
 * listener for two checkboxes, the security spinner callback, and setHelper, which either loads a
 * chosen network or switches to manual entry. Each change updates a field and then notifies bound
 * property ids, so derived getters such as isValid and getInputType are read again.
 * setKeyManagement sets the minimum password length that isValid checks.
 */
package com.amazon.comppai.ui.oobe.setup;

import android.databinding.ObservableField;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.whisperjoin.helpers.WifiNetworkWrapper;
import com.amazon.comppai.ui.oobe.views.adapters.WifiNetworkItem;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;

public class WifiDetailsViewModel extends android.databinding.BaseObservable implements AdapterView.OnItemSelectedListener {
    /**
     * The network loaded by setHelper; null means manual entry.
     */
    private WifiNetworkWrapper selectedNetwork;

    public enum Step {
        SELECT,
        DETAILS
    }

    private final MetricsRecorder analytics;

    public ObservableField<WifiNetworkItem> messages = new ObservableField<>();
    public android.databinding.ObservableBoolean isSecurityEnabled = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isPasswordEditable = new android.databinding.ObservableBoolean(true);
    public ObservableField<String> detailsMessage = new ObservableField<>();
    public android.databinding.ObservableBoolean isBusy = new android.databinding.ObservableBoolean(false);
    public ObservableField<Step> step = new ObservableField<>(Step.SELECT);
    public android.databinding.ObservableBoolean isManualEntry = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean isNameEditable = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean isSecurityEditable = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean showPassword = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean savePassword = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isHidden = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean noNetworksFound = new android.databinding.ObservableBoolean(false);

    /**
     * Minimum accepted password length, set by setKeyManagement: 5 for WEP, 8 for WPA_PSK and 0
     * for NONE.
     */
    private int maxPasswordLength = 5;
    private String password = "";
    private String ssid = "";
    public ObservableField<WifiKeyManagement> keyManagement = new ObservableField<>(WifiKeyManagement.NONE);

    // The numbers passed to a(int) are bound property ids
    public TextWatcher ssidWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes the field directly rather than through setSsid, so only id 14 is notified,
            // not 92.
            ssid = s.toString();
            notifyPropertyChanged(14);
        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Like the SSID watcher, this skips setPassword and fires only id 14.
            password = s.toString();
            notifyPropertyChanged(14);
        }
    };

    public View.OnClickListener passwordToggleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only these two view ids are handled, and the cast expects the clicked view to be a
            // CompoundButton.
            if (v.getId() == R.id.show_password) {
                showPassword.set(((CompoundButton) v).isChecked());
                notifyPropertyChanged(89);
                notifyPropertyChanged(31);
            } else if (v.getId() == R.id.save_password_checkbox) {
                boolean checked = ((CompoundButton) v).isChecked();
                // The toggle is logged before it is applied.
                analytics.recordAndLogInfo("OOBE", checked ? "SavePasswordToggledOn" : "SavePasswordToggledOff");
                savePassword.set(checked);
                notifyPropertyChanged(74);
            }
        }
    };


    /**
     * Besides storing the value, this sets the minimum password length and notifies id 14, which
     * every input change also fires.
     */
    public void setKeyManagement(WifiKeyManagement keyManagement) {
        this.keyManagement.set(keyManagement);

        switch (keyManagement) {
        case WEP:
            maxPasswordLength = 5;
            break;
        case WPA_PSK:
            maxPasswordLength = 8;
            break;
        case NONE:
            maxPasswordLength = 0;
            break;
        }

        notifyPropertyChanged(108);
        notifyPropertyChanged(60);
        notifyPropertyChanged(14);
    }

    public WifiKeyManagement getKeyManagement() {
        return keyManagement.get();
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * The minimum is inclusive: with WPA_PSK, 7 characters fail and 8 pass. With NONE any password
     * passes, even an empty one.
     */
    public boolean isPasswordLengthValid() {
        return password.length() >= maxPasswordLength;
    }

    public boolean isSsidValid() {
        return ssid.length() >= 1;
    }

    /**
     * Any key management other than NONE needs a password.
     */
    public boolean requiresPassword() {
        return !keyManagement.get().equals(WifiKeyManagement.NONE);
    }

    /**
     * Password length counts only when a password is required, and the SSID only in manual entry.
     * So a scanned open network is always valid, while manual WEP with SSID "home" and a
     * 4-character password is not.
     */
    public boolean isValid() {
        return (!requiresPassword() || isPasswordLengthValid()) &&
                (!isManualEntry.get() || isSsidValid());
    }

    public void setPassword(String password) {
        this.password = password;
        notifyPropertyChanged(59);
        notifyPropertyChanged(14);
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
        notifyPropertyChanged(92);
        notifyPropertyChanged(14);
    }

    /**
     * When showPassword is on, the field uses plain text input; otherwise the password variation
     * masks it.
     */
    public int getInputType() {
        return showPassword.get() ? InputType.TYPE_CLASS_TEXT :
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    public WifiDetailsViewModel(MetricsRecorder analytics, WifiNetworkItem messages) {
        this.analytics = analytics;
        this.messages.set(messages);
    }

    /**
     * Spinner positions map 1 to WEP, 2 to WPA_PSK, and anything else, including 0, to NONE.
     * Selections from other adapter views are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.wifi_security_spinner) {
            switch (position) {
            case 1:
                setKeyManagement(WifiKeyManagement.WEP);
                break;
            case 2:
                setKeyManagement(WifiKeyManagement.WPA_PSK);
                break;
            default:
                setKeyManagement(WifiKeyManagement.NONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

    public WifiNetworkWrapper getHelper() {
        return selectedNetwork;
    }

    /**
     * Null switches to manual entry: SSID and password are cleared and name and security become
     * editable, but the current key management is kept. A network fills the form from itself and
     * locks name and security.
     */
    public void setHelper(WifiNetworkWrapper selectedNetwork) {
        this.selectedNetwork = selectedNetwork;
        if (selectedNetwork == null) {
            setSsid("");
            setPassword("");
            this.isManualEntry.set(true);
            this.isNameEditable.set(true);
            this.isSecurityEditable.set(true);
            this.detailsMessage.set(ResourceUtils.getString(R.string.wifi_setup_details_manual_message));
        } else {
            setSsid(selectedNetwork.getSsid());
            // Key management must be set before requiresPassword below, which picks the message
            // from it; this call also resets the minimum password length.
            setKeyManagement(selectedNetwork.getKeyManagement());
            // A missing stored password becomes empty, so isPasswordLengthValid never sees null.
            setPassword(selectedNetwork.getPassword() != null ? selectedNetwork.getPassword() : "");
            this.isManualEntry.set(false);
            this.isNameEditable.set(false);
            this.isSecurityEditable.set(false);
            if (requiresPassword()) {
                this.detailsMessage.set(ResourceUtils.getFormattedString(R.string.wifi_setup_details_message, new Object[]{getSsid()}));
            } else {
                this.detailsMessage.set(ResourceUtils.getFormattedString(R.string.wifi_setup_details_open_message, new Object[]{getSsid()}));
            }
        }
    }
}
