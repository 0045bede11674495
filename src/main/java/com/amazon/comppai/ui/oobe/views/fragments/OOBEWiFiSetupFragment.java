/*
 * Runs the Wi-Fi step of camera setup. It scans for the networks the connected device can see and
 * merges them with saved credentials. It then collects SSID, security type and password and sends
 * the resulting configuration to the device. Results come back as EventBus events on the main
 * thread, and each handler starts the next stage: a successful save asks for a link code, a link
 * code starts registration, and a successful registration saves device settings before
 * NextStepEvent is posted. Shared progress lives in the injected WifiSetupViewModel (selected
 * network, step, loading and scanning flags). The device link is pieProvisionManager's active
 * endpoint, rechecked at most stages. When the arguments name a stored device, the flow edits that
 * device's Wi-Fi instead of registering a new one.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.DeregisterIntentService;
import com.amazon.comppai.events.ErrorEvent;
import com.amazon.comppai.events.NextStepEvent;
import com.amazon.comppai.events.WifiSelectedEvent;
import com.amazon.comppai.events.provisioning.GenerateLinkCodeCompleteEvent;
import com.amazon.comppai.events.provisioning.RegisterWithLinkCodeCompleteEvent;
import com.amazon.comppai.events.provisioning.SaveWifiNetworkCompleteEvent;
import com.amazon.comppai.events.provisioning.VisibleNetworkDiscoveryEvent;
import com.amazon.comppai.events.provisioning.WifiLockerNetworksEvent;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFrontServiceClient;
import com.amazon.comppai.networking.whisperjoin.PieProvisionManager;
import com.amazon.comppai.networking.whisperjoin.ProvisioningEndpoint;
import com.amazon.comppai.networking.whisperjoin.WifiLockerManager;
import com.amazon.comppai.networking.whisperjoin.helpers.WifiNetwork;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.registry.DeviceRegistry;
import com.amazon.comppai.settings.PieDeviceSettingUpdateRequestBody;
import com.amazon.comppai.ui.common.views.fragments.BaseFragment;
import com.amazon.comppai.ui.common.views.listeners.BackPressedListener;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.errors.ErrorType;
import com.amazon.comppai.ui.oobe.OOBEMetrics;
import com.amazon.comppai.ui.oobe.viewmodels.WifiSetupViewModel;
import com.amazon.comppai.utils.KeyboardUtils;
import com.amazon.comppai.utils.LinkUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.identity.auth.device.api.r;
import com.amazon.whisperjoin.utils.InputValidator;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.wifi.WifiScanResult;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OOBEWiFiSetupFragment extends BaseFragment implements BackPressedListener {
    /**
     * Static callback, so it holds no fragment reference. It is passed only as the retry outcome
     * handler in the editing path of saveDeviceSettings and does nothing but log.
     */
    private static final ResponseCallback<Void> saveWifiNameCallback = new ResponseCallback<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            LogUtils.debug("OOBEWiFiSetupFragment", "Successfully saved Wifi name to PieFS after retry.");
        }

        @Override
        public void onFailure(Exception exception) {
            LogUtils.error("OOBEWiFiSetupFragment", "Failed retry to save Wifi name to PieFS", exception);
        }
    };

    @Bind
    TextView wifiSelectMessageTextView;
    @Bind
    TextView savePasswordTextView;
    @Bind
    TextInputLayout wifiPasswordInputLayout;
    @Bind
    TextInputEditText passwordTextInputEditText;
    @Bind
    TextInputLayout wifiSSIDInputLayout;
    @Bind
    TextInputEditText ssidTextInputEditText;
    @Bind
    Spinner wifiSecuritySpinner;
    @Bind
    RecyclerView wifiList;
    @Bind
    View wifiDetails;
    @Bind
    LoadingView loadingView;

    /**
     * Filled by the inject call in onCreate. They are null before that, so nothing may touch them
     * earlier.
     */
    EventBus eventBus;
    WifiLockerManager savedWifiStore;
    PieProvisionManager pieProvisionManager;
    PieFrontServiceClient pieFrontService;
    WifiSetupViewModel wifiSetupViewModel;
    PieDeviceStorage pieDeviceStorage;
    DeviceRegistry deviceRegistry;
    OOBEMetrics oobeMetrics;

    /**
     * Kept so onDestroyView can remove the exact listener it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * True only when the arguments name a device that storage returns. It selects the loading
     * text, registration mode, error type and which settings are sent.
     */
    private boolean isEditingWifi = false;
    /**
     * Zero means the details panel has not been measured yet. The first nonzero height seen
     * becomes the fixed reference for keyboard detection.
     */
    private int wifiDetailsHeight = 0;
    /**
     * The stored device being edited, or null during first-time setup.
     */
    private PieDevice activePieDevice;
    /**
     * Set to 5 in onCreate. Each non-auth link code failure spends one, so up to six link code
     * requests are made before the error is posted.
     */
    private int linkCodeRetriesRemaining;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first; every injected field used below is null until it runs.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        ProvisioningEndpoint activeEndpoint = pieProvisionManager.getActiveEndpoint();
        // With no endpoint the error is reported and the rest is skipped. The retry count stays 0
        // and no network is preselected.
        if (activeEndpoint == null) {
            reportMissingEndpoint();
        } else {
            LogUtils.debug("OOBEWiFiSetupFragment", String.format("Serial of connected device: %s", LogUtils.maskSerial(activeEndpoint.getSerialNumber())));
            Bundle args = getArguments();
            // Editing mode needs both a non-empty identifier and a device found in storage; an
            // unknown identifier falls back to first-time setup.
            if (args != null && !TextUtils.isEmpty(args.getString("device_identifier"))) {
                activePieDevice = pieDeviceStorage.getDevice(args.getString("device_identifier"));
                isEditingWifi = activePieDevice != null;
            }
            // Seeds the view model with whatever network the endpoint already has selected, which
            // may be null.
            wifiSetupViewModel.setSelectedNetwork(activeEndpoint.getSelectedNetwork());
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            linkCodeRetriesRemaining = 5;
        }
    }

    private void attachTextWatchers() {
        passwordTextInputEditText.addTextChangedListener(wifiSetupViewModel.passwordTextWatcher);
        ssidTextInputEditText.addTextChangedListener(wifiSetupViewModel.ssidTextWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.fragment_oobe_wifi_setup, wifiSetupViewModel);
        // Binding must happen before setSelectMessage and setupSavePasswordLink, which both use
        // bound text views.
        ButterKnife.bind(this, view);

        ProvisioningEndpoint activeEndpoint = pieProvisionManager.getActiveEndpoint();
        if (activeEndpoint != null) {
            LogUtils.debug("OOBEWiFiSetupFragment", String.format("Serial of connected device: %s", LogUtils.maskSerial(activeEndpoint.getSerialNumber())));
        } else {
            reportMissingEndpoint();
        }
        setSelectMessage(R.string.wifi_setup_select_message);
        setupSavePasswordLink();
        // Registered here and unregistered in onDestroyView, so the event handlers, which touch
        // bound views, only run while the view exists.
        eventBus.register(this);

        // Detects the soft keyboard by height. For example, if wifiDetails measured 1200 px and
        // the fragment view shrinks to 800 px, keyboardShown becomes true. It turns false once the
        // view grows back to 1200 or more.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getView is not null here, because the listener is removed in onDestroyView
                // before the view is released.
                int fragmentViewHeight = getView().getHeight();
                if (wifiDetailsHeight == 0) {
                    wifiDetailsHeight = wifiDetails.getHeight();
                }
                wifiSetupViewModel.keyboardShown.set(fragmentViewHeight < wifiDetailsHeight);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The watchers belong to the view model and feed typed SSID and password text into it.
        attachTextWatchers();
    }

    /**
     * linkText is substituted into the message, and that part of the sentence becomes a URL span
     * for the setup link. The LinkMovementMethod is what lets the span receive taps.
     */
    private void setupSavePasswordLink() {
        String linkText = getString(R.string.wifi_setup_details_store_credentials_link_text);
        String mainText = getString(R.string.wifi_setup_details_store_credentials, linkText);
        URLSpan span = new URLSpan(getString(R.string.link_cloud_cam_setup));
        savePasswordTextView.setText(LinkUtils.linkify(mainText, linkText, span));
        savePasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());
        LinkUtils.enableLinks(savePasswordTextView);
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement BackPressedListener.Host; any other activity makes this
        // cast throw.
        super.onAttach(context);
        ((BackPressedListener.Host) context).registerFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((BackPressedListener.Host) getActivity()).unregisterFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scans only when the list is empty, so returning to the fragment keeps the earlier
        // results. The scan again button forces a fresh scan.
        if (wifiSetupViewModel.networkAdapter.get().isEmpty()) {
            startWifiScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning runs only while the fragment is resumed.
        pieProvisionManager.stopVisibleNetworkScan();
    }

    /**
     * Both flags are cleared by the COMPLETE scan event. An ERROR event leaves them set.
     */
    private void startWifiScan() {
        wifiSetupViewModel.loading.set(true);
        pieProvisionManager.startVisibleNetworkScan();
        wifiSetupViewModel.scanning.set(true);
    }

    @Override
    public void onDestroyView() {
        // Runs before super so getView still returns the view whose observer holds the listener.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @OnClick
    public void onScanAgainButtonClicked() {
        oobeMetrics.recordButtonTap("OobeRescanWifiButton");
        startWifiScan();
    }

    /**
     * messageId must be a format string taking the clickable part as its argument. It is used with
     * both the normal prompt and the no-networks prompt, and in each the clickable part opens
     * manual entry.
     */
    private void setSelectMessage(int messageId) {
        String linkText = getString(R.string.wifi_setup_select_message_clickable_part);
        String mainText = getString(messageId, linkText);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                addNetworkManually();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // the clickable part is shown without the default link underline
                ds.setUnderlineText(false);
            }
        };

        wifiSelectMessageTextView.setText(LinkUtils.linkify(mainText, linkText, span));
        wifiSelectMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        AccessibilityManager am = (AccessibilityManager)getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

        // With touch exploration on, a tap anywhere on the message also opens manual entry, not
        // only on the span. Calling this again replaces the listener rather than adding another.
        if (am.isTouchExplorationEnabled()) {
            wifiSelectMessageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addNetworkManually();
                }
            });
        }
    }

    /**
     * Manual entry resets security to spinner position 0 and NONE, then clears the endpoint's
     * selection. selectNetwork(null) then finds no pending network and no saved credentials, so it
     * shows the DETAILS step.
     */
    private void addNetworkManually() {
        oobeMetrics.recordButtonClick("OobeAddWifiNetworkManuallyButton");
        ProvisioningEndpoint activeEndpoint = pieProvisionManager.getActiveEndpoint();
        resetNetworkSecurity();
        if (activeEndpoint != null) {
            activeEndpoint.clearSelectedNetwork();
            selectNetwork((WifiNetwork) null);
        } else {
            reportMissingEndpoint();
        }
    }

    /**
     * Spinner position 0 and WifiKeyManagement.NONE are set together so the UI and view model
     * agree.
     */
    private void resetNetworkSecurity() {
        wifiSecuritySpinner.setSelection(0);
        wifiSetupViewModel.setKeyManagement(WifiKeyManagement.NONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWiFiSelectedEvent(WifiSelectedEvent event) {
        ProvisioningEndpoint activeEndpoint = pieProvisionManager.getActiveEndpoint();
        if (activeEndpoint != null) {
            selectNetwork(activeEndpoint.getSelectedNetwork());
        } else {
            reportMissingEndpoint();
        }
    }

    /**
     * A network needing no input, or one with saved credentials, is submitted at once. Any other
     * network, or null, opens the details form for SSID and password.
     */
    private void selectNetwork(WifiNetwork selectedNetwork) {
        wifiSetupViewModel.setSelectedNetwork(selectedNetwork);

        if (hasPendingNetwork() || hasSavedCredentials()) {
            submitWifiConfiguration();
        } else {
            wifiSetupViewModel.step.set(WifiSetupViewModel.Step.DETAILS);
        }
    }

    private boolean hasPendingNetwork() {
        return wifiSetupViewModel.getSelectedNetwork() != null && !wifiSetupViewModel.getSelectedNetwork().requiresInput();
    }

    private boolean hasSavedCredentials() {
        return wifiSetupViewModel.getSelectedNetwork() != null && wifiSetupViewModel.getSelectedNetwork().hasSavedCredentials();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiLockerNetworksEvent(WifiLockerNetworksEvent event) {
        // Each locker network is added to the adapter, then the list is refreshed once after all
        // of them.
        for (WifiConfiguration wifiNetworks : event.getNetworks()) {
            wifiSetupViewModel.networkAdapter.get().addSavedNetwork(wifiNetworks);
        }
        wifiSetupViewModel.networkAdapter.get().notifyDataSetChanged(); //notify the RecyclerView to update
    }

    /**
     * START clears the list, each SCAN_RESULT adds one entry, and COMPLETE ends loading and may
     * show the no-networks prompt. ERROR only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisibleNetworkDiscoveryEvent(VisibleNetworkDiscoveryEvent event) {
        if (pieProvisionManager.getActiveEndpoint() != null) {
            LogUtils.debug("OOBEWiFiSetupFragment", "VisibleNetworkDiscoveryEvent: " + event.getType() + " " + LogUtils.maskSerial(pieProvisionManager.getActiveEndpoint().getSerialNumber()));
        }
        switch (event.getType()) {
            case START:
                setNoNetworksMessage(false);
                wifiSetupViewModel.networkAdapter.get().clear();
                wifiSetupViewModel.networkAdapter.get().notifyDataSetChanged(); //notify the RecyclerView to update
                LogUtils.debug("OOBEWiFiSetupFragment", "Network Scan has started");
                break;
            case SCAN_RESULT:
                WifiScanResult scanResult = event.getScanResult();
                // A scan result that matches a saved configuration is added with its credentials,
                // so selecting it can submit without typing.
                WifiConfiguration savedConfiguration = findSavedConfiguration(scanResult);
                if (savedConfiguration != null) {
                    wifiSetupViewModel.networkAdapter.get().addScanResult(savedConfiguration, scanResult);
                } else {
                    wifiSetupViewModel.networkAdapter.get().addVisibleNetwork(scanResult);
                }
                wifiSetupViewModel.networkAdapter.get().notifyDataSetChanged(); //notify the RecyclerView to update
                LogUtils.debug("OOBEWiFiSetupFragment", String.format(Locale.US, "Scan result returned: ssid=%s, keyMgmt=%s",
                        LogUtils.mask(scanResult.getSsid()), scanResult.getKeyMgmt()));
                break;
            case COMPLETE:
                LogUtils.debug("OOBEWiFiSetupFragment", "Scan Complete");
                wifiSetupViewModel.scanning.set(false);
                wifiSetupViewModel.loading.set(false);
                // The no-networks prompt appears only after the scan finishes with nothing in the
                // list, not during the scan.
                if (wifiSetupViewModel.networkAdapter.get().isEmpty()) {
                    setNoNetworksMessage(true);
                }
                break;
            case ERROR:
                LogUtils.debug("OOBEWiFiSetupFragment", "Error scanning for WiFi networks");
                break;
        }
    }

    private void setNoNetworksMessage(boolean visible) {
        wifiSetupViewModel.noNetworksFound.set(visible);

        if (visible) {
            setSelectMessage(R.string.wifi_setup_no_network_found_message);
            oobeMetrics.recordEvent("OOBENoWiFiNetworksDiscovered");
        } else {
            setSelectMessage(R.string.wifi_setup_select_message);
        }
    }

    /**
     * Matches on both SSID and key management and returns the first match. It returns null when
     * the store returns null or nothing matches.
     */
    private WifiConfiguration findSavedConfiguration(WifiScanResult scanResult) {
        List<WifiConfiguration> savedNetworks = savedWifiStore.getSavedNetworks();
        if (savedNetworks != null) {
            for (WifiConfiguration wifiConfiguration : savedNetworks) {
                if (wifiConfiguration.getSsid().equals(scanResult.getSsid()) && wifiConfiguration.getKeyMgmt().equals(scanResult.getKeyMgmt())) {
                    return wifiConfiguration;
                }
            }
        }
        return null;
    }

    private void reportMissingEndpoint() {
        // A new exception is passed only so the log carries a stack trace; it is not thrown.
        LogUtils.error("OOBEWiFiSetupFragment", "active endpoint is missing, perhaps the device disconnected", new IllegalStateException("active endpoint is missing"));
        // The ErrorEvent goes to whichever subscriber shows errors; this fragment does not act on
        // it further.
        eventBus.post(new ErrorEvent(ErrorType.CAMERA_BLUETOOTH_CONNECTION_ERROR));
    }

    @OnClick
    public void onNextButtonClicked(View view) {
        oobeMetrics.recordButtonClick("OobeWiFiConnectButton");
        submitWifiConfiguration();
    }

    /**
     * Builds a WifiConfiguration from the view model, validates it and sends it to the device.
     * Every validation failure goes through handleConnectError, which matches on the exception
     * message text, so these messages and the checks there must stay in step.
     */
    private void submitWifiConfiguration() {
        clearInputErrors();
        WifiConfiguration wifiConfiguration = null;
        // The SSID is validated and sent wrapped in double quotes. For example, HomeNet becomes
        // "HomeNet" with the quotes included.
        final String ssid = "\"" + wifiSetupViewModel.getSsid() + "\"";
        if (!InputValidator.isValidSsid(ssid)) {
            handleConnectError(new Exception("Invalid SSID"));
            return;
        }

        WifiKeyManagement keyMgmt = wifiSetupViewModel.getKeyManagement();

        switch (keyMgmt) {
            case NONE:
                wifiConfiguration = WifiConfiguration.createOpenWifiConfiguration(ssid, 0, wifiSetupViewModel.hiddenNetwork.get());
                break;
            case WEP:
                String wepPassword = wifiSetupViewModel.getPassword();
                // The WEP key is tried as typed first, then wrapped in quotes. The first form the
                // validator accepts is the one sent.
                if (InputValidator.isValidWEPWifiConfiguration(keyMgmt, wepPassword)) {
                    wifiConfiguration = WifiConfiguration.createWepWifiConfiguration(ssid, wepPassword, 0, wifiSetupViewModel.hiddenNetwork.get());
                } else if (InputValidator.isValidWEPWifiConfiguration(keyMgmt, "\"" + wepPassword + "\"")) {
                    wifiConfiguration = WifiConfiguration.createWepWifiConfiguration(ssid, "\"" + wepPassword + "\"", 0, wifiSetupViewModel.hiddenNetwork.get());
                } else {
                    handleConnectError(new Exception("Invalid WEP configuration"));
                    return;
                }
                break;
            case WPA_PSK:
                // WPA passwords are always quoted before validation. For example, secret123 is
                // checked as "secret123".
                String wpaPassword = "\"" + wifiSetupViewModel.getPassword() + "\"";
                if (InputValidator.isValidWPAWifiConfiguration(keyMgmt, wpaPassword)) {
                    wifiConfiguration = WifiConfiguration.createWpaWifiConfiguration(ssid, wpaPassword, 0, wifiSetupViewModel.hiddenNetwork.get());
                } else {
                    handleConnectError(new Exception("Invalid WPA configuration"));
                    return;
                }
                break;
            // Unsupported security types produce a generic message that matches no field error, so
            // the failure dialog is shown and nothing is sent.
            case OTHER:
                handleConnectError(new Exception("Network configuration error"));
                LogUtils.warn("OOBEWiFiSetupFragment", "Network type not supported: " + keyMgmt);
                return;
            default:
                break;
        }

        // A new selected network is built from the configuration when none is selected, or when
        // manual entry differs from the selected one. Otherwise the configuration is attached to
        // the existing selection so its list entry is reused.
        if (wifiSetupViewModel.getSelectedNetwork() == null || shouldSaveWifiConfiguration(wifiConfiguration)) wifiSetupViewModel.setSelectedNetwork(WifiNetwork.fromConfiguration(wifiConfiguration));
        else wifiSetupViewModel.getSelectedNetwork().setConfiguration(wifiConfiguration);

        KeyboardUtils.open(getActivity());
        // After sending, the list step is shown with the chosen network marked and loading on. The
        // device's answer arrives as SaveWifiNetworkCompleteEvent.
        setNoNetworksMessage(false);
        wifiSetupViewModel.step.set(WifiSetupViewModel.Step.SELECT);
        scrollToSelectedNetwork(true);
        wifiSetupViewModel.loading.set(true);
        LogUtils.debug("OOBEWiFiSetupFragment", "wifiConfiguration.isHidden(): " + wifiConfiguration.isHidden());
        pieProvisionManager.saveWifiNetwork(wifiConfiguration);
    }

    /**
     * The adapter marks the selected network and returns its position. The position is passed to
     * the list only when addBottomSpace is true; the save-complete handler calls this with false.
     */
    private void scrollToSelectedNetwork(boolean addBottomSpace) {
        int position = wifiSetupViewModel.networkAdapter.get().selectNetwork(wifiSetupViewModel.getSelectedNetwork(), addBottomSpace);
        if (addBottomSpace) {
            wifiList.a(position);
        }
    }

    /**
     * A null message disables the error state on both fields.
     */
    private void clearInputErrors() {
        setInputError(wifiSSIDInputLayout, null);
        setInputError(wifiPasswordInputLayout, null);
    }

    private boolean shouldSaveWifiConfiguration(WifiConfiguration wifiConfiguration) {
        return wifiSetupViewModel.manualEntry.get() && !wifiSetupViewModel.getSelectedNetwork().matches(wifiConfiguration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveWifiNetworkCompleteEvent(SaveWifiNetworkCompleteEvent event) {
        ProvisioningEndpoint activeEndpoint = pieProvisionManager.getActiveEndpoint();
        if (activeEndpoint == null) {
            reportMissingEndpoint();
        } else {
            LogUtils.debug("OOBEWiFiSetupFragment", "SaveWifiNetworkCompleteEvent: " + event + " " + LogUtils.maskSerial(activeEndpoint.getSerialNumber()));
            // Refreshes the selected entry without bottom space, whether or not the save
            // succeeded.
            scrollToSelectedNetwork(false);
            if (event.isSuccessful()) {
                String ssid = wifiSetupViewModel.getSelectedNetwork().getSsid();
                LogUtils.info("OOBEWiFiSetupFragment", "Connected to " + LogUtils.mask(ssid));
                if (activePieDevice != null) {
                    // The SSID goes on the edited device when editing, otherwise on the endpoint.
                    // saveDeviceSettings later reads it back through resolveActiveDevice.
                    activePieDevice.setWifiName(ssid);
                } else {
                    activeEndpoint.setWifiName(ssid);
                }
                // Both the user's save choice and the network's own permission are needed before
                // credentials go to the locker.
                if (wifiSetupViewModel.saveToLocker.get() && wifiSetupViewModel.getSelectedNetwork().canSaveToLocker()) {
                    savedWifiStore.saveNetwork(activeEndpoint.getSerialNumber(), wifiSetupViewModel.getSelectedNetwork().getConfiguration());
                }
                // The text depends on the mode, but both paths go on to generate a link code.
                showLoadingMessage(isEditingWifi ? R.string.wifi_setup_configuring_device : R.string.wifi_setup_registering_device);
                pieProvisionManager.generateLinkCode();
            } else {
                wifiSetupViewModel.loading.set(false);
                Exception cause = event.getError();
                LogUtils.error("OOBEWiFiSetupFragment", "Error connecting Pie Device to WiFi", cause);
                handleConnectError(cause);
                // On failure the password is cleared so the user must type it again; only after
                // the error is shown, since a wrong password is told by the one that was typed.
                wifiSetupViewModel.setPassword("");
            }
        }
    }

    /**
     * Maps failure text to a field error. With a password typed, a message containing
     * StatusCode(-4) marks the password wrong. The three validation messages from
     * submitWifiConfiguration mark their fields. Anything else, including a null message that
     * falls back to the generic text, shows the dialog and leaves the step unchanged.
     */
    private void handleConnectError(Exception exception) {
        String errorMessage = exception.getMessage() != null ? exception.getMessage() : "Network configuration error";
        LogUtils.warn("OOBEWiFiSetupFragment", errorMessage);
        if (wifiSetupViewModel.hasPassword() && errorMessage.contains("StatusCode(-4)")) {
            oobeMetrics.recordEvent("OOBEIncorrectWiFiPassword");
            showInputError(wifiPasswordInputLayout, R.string.wifi_setup_details_password_error);
        } else if (errorMessage.contains("Invalid WEP configuration")) {
            showInputError(wifiPasswordInputLayout, getString(R.string.wifi_setup_details_password_invalid_type, getString(R.string.wep)));
        } else if (errorMessage.contains("Invalid WPA configuration")) {
            showInputError(wifiPasswordInputLayout, getString(R.string.wifi_setup_details_password_invalid_type, getString(R.string.wpa2)));
        } else if (errorMessage.contains("Invalid SSID")) {
            showInputError(wifiSSIDInputLayout, R.string.wifi_setup_invalid_ssid);
        } else {
            showConnectFailedDialog();
            return;
        }
        // Only field errors reach this line; they return the user to DETAILS to fix the input.
        wifiSetupViewModel.step.set(WifiSetupViewModel.Step.DETAILS);
    }

    private void showInputError(TextInputLayout inputLayout, int messageId) {
        setInputError(inputLayout, getString(messageId));
    }

    private void showInputError(TextInputLayout inputLayout, String message) {
        setInputError(inputLayout, message);
    }

    /**
     * Null or empty text clears the error; any other text enables it and shows the message.
     */
    private void setInputError(TextInputLayout inputLayout, String message) {
        if (TextUtils.isEmpty(message)) {
            inputLayout.setErrorEnabled(false);
        } else {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(message);
        }
    }

    private void showConnectFailedDialog() {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.wifi_setup_failed_to_connect_dialog_title)
                .setMessage(R.string.wifi_setup_failed_to_connect_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGenerateLinkCodeCompleteEvent(GenerateLinkCodeCompleteEvent event) {
        LogUtils.debug("OOBEWiFiSetupFragment", "Link Code :: " + LogUtils.mask(event.getLinkCode()));
        if (event.isSuccessful()) {
            pieProvisionManager.registerWithLinkCode(event.getLinkCode(), isEditingWifi);
        } else if (event.getErrorCode() == r.b_2.NETWORK_FAILURE.a() && event.getErrorMessage().contains(String.valueOf(401))) {
            LogUtils.warn("OOBEWiFiSetupFragment", "due to auth error logging out now " + event.getErrorCode() + " " + event.getErrorMessage());
            // Started with the application instance, not the fragment, so it does not depend on
            // the fragment's lifecycle.
            DeregisterIntentService.start(ComppaiApplication.getInstance());
        } else if (linkCodeRetriesRemaining > 0) {
            LogUtils.warn("OOBEWiFiSetupFragment", "Could not generate link code. Number of retries remaining:" + linkCodeRetriesRemaining);
            pieProvisionManager.generateLinkCode();
            --linkCodeRetriesRemaining;
        } else {
            postWifiError(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterWithLinkCodeCompleteEvent(RegisterWithLinkCodeCompleteEvent event) {
        LogUtils.debug("OOBEWiFiSetupFragment", "Device registration event: " + event);
        Integer errorCode = event.getErrorCode();
        String errorString = errorCode != null ? String.valueOf(errorCode) : null;
        if (event.isSuccessful()) {
            oobeMetrics.recordRegistrationSuccess();
            saveDeviceSettings();
        } else {
            if (errorCode != null) {
                oobeMetrics.recordRegistrationFailure(Math.abs(errorCode));
            }
            // Registration state is reset before the error is posted, so a later attempt starts
            // over.
            pieProvisionManager.resetRegistration();
            postWifiError(errorString);
        }
    }

    /**
     * Editing and first-time setup report different error types; extra may be null.
     */
    private void postWifiError(String extra) {
        if (isEditingWifi) {
            eventBus.post(new ErrorEvent(ErrorType.CAMERA_WIFI_CONNECTION_ERROR, extra));
        } else {
            eventBus.post(new ErrorEvent(ErrorType.CAMERA_SETUP_ERROR, extra));
        }
    }

    /**
     * Sends the device's settings to the front service and then moves on. On first setup settings
     * are always sent and include the name. When editing they are sent only if a Wi-Fi name is
     * known, and the name is left out. Both callback outcomes post the next step, so a
     * front-service failure does not stop setup.
     */
    private void saveDeviceSettings() {
        showLoadingMessage(R.string.wifi_setup_configuring_device);

        // This local shadows the field, so it may be the endpoint's or last active device when no
        // device is being edited.
        PieDevice activePieDevice = resolveActiveDevice();
        if (activePieDevice == null) {
            reportMissingEndpoint();
        } else if (!isEditingWifi || !TextUtils.isEmpty(activePieDevice.getWifiName())) {
            PieDeviceSettingUpdateRequestBody settings = new PieDeviceSettingUpdateRequestBody(activePieDevice);

            if (!isEditingWifi && !TextUtils.isEmpty(activePieDevice.getName())) {
                settings.setName(activePieDevice.getName());
            }

            if (!TextUtils.isEmpty(activePieDevice.getWifiName())) {
                settings.setWifiName(activePieDevice.getWifiName());
            }

            // Setup-complete is marked in both modes.
            settings.setSetupComplete(true);
            ResponseCallback<Void> saveDeviceDataCallback = new ResponseCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    LogUtils.debug("OOBEWiFiSetupFragment", "Successfully saved device data to PieFS");
                    postNextStepEvent();
                }

                @Override
                public void onFailure(Exception exception) {
                    LogUtils.error("OOBEWiFiSetupFragment", "Failed to save initial device data to PieFS. Giving up trying.", exception);
                    postNextStepEvent();
                }
            };
            // Editing uses the retry variant, with the static callback reporting the retry's
            // outcome; first setup makes a single attempt.
            if (isEditingWifi) {
                pieFrontService.updateDeviceSettingsWithRetry(settings, saveDeviceDataCallback, saveWifiNameCallback);
            } else {
                pieFrontService.updateDeviceSettings(settings, saveDeviceDataCallback);
            }
        } else {
            // Editing with no known Wi-Fi name sends nothing and goes straight to the next step.
            LogUtils.warn("OOBEWiFiSetupFragment", "Is editing Wi-Fi but Wi-Fi name is empty, skipping trying to update it in PieFS. Something is wrong, this should never happen.");
            postNextStepEvent();
        }
    }

    /**
     * Stores the device locally and refreshes its registry entry before completing provisioning
     * and posting NextStepEvent. If no device resolves, only the last two steps run.
     */
    private void postNextStepEvent() {
        PieDevice activePieDevice = resolveActiveDevice();
        if (activePieDevice != null) {
            pieDeviceStorage.saveDevice(activePieDevice);
            deviceRegistry.updateDevice(activePieDevice.getDeviceId());
        }
        pieProvisionManager.completeProvisioning();
        LogUtils.debug("OOBEWiFiSetupFragment", "Posting event to move to next step");
        eventBus.post(new NextStepEvent());
    }

    /**
     * Looks first at the edited device, then at the last active device when the endpoint is gone,
     * then at the endpoint's device. The result can still be null.
     */
    private PieDevice resolveActiveDevice() {
        PieDevice activeDevice;
        if (this.activePieDevice != null) {
            activeDevice = this.activePieDevice;
        } else if (pieProvisionManager.getActiveEndpoint() == null) {
            LogUtils.debug("OOBEWiFiSetupFragment", "pieProvisionManager.getActiveEndpoint() is null, use last active pie device for updating.");
            activeDevice = pieProvisionManager.getLastActivePieDevice();
        } else {
            activeDevice = pieProvisionManager.getActiveEndpoint().getPieDevice();
        }
        return activeDevice;
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        boolean handled = true;
        if (pieProvisionManager.isRegistrationInProgress()) {
            LogUtils.info("OOBEWiFiSetupFragment", "Ignoring back button press because device registration has already started");
            Toast.makeText(activity, "Please wait until the device has finished registering.", Toast.LENGTH_SHORT).show();
        } else {
            pieProvisionManager.cancelPendingRequests();
            if (wifiSetupViewModel.step.get() == WifiSetupViewModel.Step.DETAILS) {
                clearInputErrors();
                wifiSetupViewModel.setSelectedNetwork((WifiNetwork) null);
                wifiSetupViewModel.step.set(WifiSetupViewModel.Step.SELECT);
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Sets the text before showing the view, so it never appears with stale text.
     */
    private void showLoadingMessage(@StringRes int message) {
        loadingView.setLoadingText(getString(message));
        loadingView.setVisibility(View.VISIBLE);
    }
}
