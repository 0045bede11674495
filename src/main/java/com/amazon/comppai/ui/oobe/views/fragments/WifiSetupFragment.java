/*
 * Runs the Wi-Fi step of device setup. It scans the networks the connected device can see, lets
 * the user pick one or type the details, checks the credentials, and sends the chosen
 * configuration to the device. Event bus callbacks chain the steps: scan events fill the view
 * model's list, then a save result starts link-code generation, then registration, then a settings
 * update through pieFrontService, and finishSetup posts a ValueHolder to move on. The view model
 * wifiSetupState holds the shared UI state, and the provisioning manager's active endpoint is read
 * again at each step, posting a Bluetooth connection error when it is gone.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.authentication.DeregisterIntentService;
import com.amazon.comppai.events.TargetWithLabel;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.events.WifiSelectedEvent;
import com.amazon.comppai.whisperjoin.events.GenerateLinkCodeCompleteEvent;
import com.amazon.comppai.whisperjoin.events.RegisterWithLinkCodeCompleteEvent;
import com.amazon.comppai.whisperjoin.events.SaveWifiNetworkCompleteEvent;
import com.amazon.comppai.whisperjoin.events.WifiConfigurationsEvent;
import com.amazon.comppai.whisperjoin.events.WifiScanEvent;
import com.amazon.comppai.networking.ResponseCallback;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.networking.whisperjoin.WifiConfigurationStore;
import com.amazon.comppai.networking.whisperjoin.helpers.WifiNetworkWrapper;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.PieDeviceConfig;
import com.amazon.comppai.ui.common.views.fragment.BindingFragment;
import com.amazon.comppai.ui.common.views.lifecycle.ActivityAware;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.ui.oobe.setup.WifiDetailsViewModel;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.SpanUtils;
import com.amazon.whisperjoin.utils.InputValidator;
import com.amazon.whisperjoin.wifi.WifiConfiguration;
import com.amazon.whisperjoin.wifi.WifiKeyManagement;
import com.amazon.whisperjoin.wifi.WifiScanResult;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for handling WiFi setup, dynamically showing list views or form views.
 */
public class WifiSetupFragment extends BindingFragment implements ActivityAware {

    /**
     * Log tag used by every log call in this fragment.
     */
    private static final String TAG = "OOBEWiFiSetupFragment";

    private TextView selectMessageView;
    private TextView savePasswordText;

    private TextInputLayout passwordLayout;
    private TextInputEditText passwordEditText;

    private TextInputLayout ssidLayout;
    private TextInputEditText ssidEditText;

    private Spinner securitySpinner;
    private RecyclerView networkRecyclerView;
    private View wifiDetailsView;
    private LoadingView loadingView;

    @Inject
    WifiConfigurationStore wifiLockerStore;
    @Inject
    PieProvisioningManager pieProvisionManager;
    @Inject
    EventBus eventBus;
    @Inject
    PieDeviceStorage pieDeviceStorage;
    @Inject
    AppStartupTracker setupMetrics;
    @Inject
    PieFsClient pieFrontService;
    @Inject
    OobeMetrics oobeAnalytics;

    @Inject
    WifiDetailsViewModel wifiSetupState;

    /**
     * Device being edited, loaded from storage through the "device_identifier" argument. It is
     * null during first-time setup. When set, it takes precedence in getActivePieDevice and
     * receives the saved Wi-Fi name instead of the endpoint session.
     */
    private PieDevice activePieDevice;

    /**
     * Height of the details panel, read on the first layout pass and then kept while it is
     * non-zero, so later size changes of the panel don't move the threshold used for isHidden.
     */
    private int detailsHeight = 0;

    /**
     * True only when the argument named a device that storage actually returned. It selects the
     * edit-specific loading text, error type, registration mode and the extra retry callback for
     * the settings update.
     */
    private boolean isEditingWifi = false;

    /**
     * Link-code generation retries left. It is set to 5 in onCreate and decremented after each
     * retry, so one failing request is tried at most six times before the error event is posted.
     */
    private int linkCodeRetriesLeft;

    /**
     * Extra callback passed only in edit mode. It only logs the outcome of the retry, so neither
     * result changes the setup flow.
     */
    private static final ResponseCallback<Void> wifiNameRetryCallback = new ResponseCallback<Void>() {
        @Override
        public void onSuccess(Void response) {
            LogUtils.logInfo(TAG, "Successfully saved Wifi name to PieFS after retry.");
        }

        @Override
        public void onFailure(Exception exception) {
            LogUtils.logException(TAG, "Failed retry to save Wifi name to PieFS", exception);
        }
    };

    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen before any injected field is read; the endpoint check below
        // already uses pieProvisionManager.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        final EndpointSession endpoint = pieProvisionManager.getActiveEndpoint();
        if (endpoint != null) {
            LogUtils.logInfo(TAG, String.format("Serial of connected device: %s", LogUtils.scrubSuffix(endpoint.getSerialNumber())));
        } else {
            // With no endpoint, the rest of onCreate is skipped: no argument lookup, no helper
            // seeding, no keyboard mode and no retry count.
            reportMissingEndpoint();
            return;
        }

        final Bundle arguments = getArguments();
        // Edit mode needs both a non-empty identifier and a stored device for it; an unknown
        // identifier leaves isEditingWifi false.
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("device_identifier"))) {
            activePieDevice = pieDeviceStorage.getItem(arguments.getString("device_identifier"));
            isEditingWifi = activePieDevice != null;
        }

        // Seeds the view model with the network the session already holds as pending, which may be
        // null.
        WifiNetworkWrapper pendingWifiNetwork = endpoint.getPendingWifiNetwork();
        wifiSetupState.setHelper(pendingWifiNetwork);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Retry budget for onGenerateLinkCodeCompleteEvent.
        linkCodeRetriesLeft = 5;
    }

    /**
     * Attach text watchers to WiFi details text fields.
     */
    private void attachTextWatchers() {
        // These watchers copy typed text into the view model, which connectToNetwork later reads
        // through getSsid and getPassword. This runs from onViewCreated because the edit texts are
        // looked up in onCreateView.
        passwordEditText.addTextChangedListener(wifiSetupState.passwordWatcher);
        ssidEditText.addTextChangedListener(wifiSetupState.ssidWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the layout to wifiSetupState, so observable fields such as step, isBusy and
        // noNetworksFound drive what is shown.
        final View view = inflateBinding(inflater, container, R.layout.fragment_oobe_wifi_setup, wifiSetupState);

        selectMessageView = view.findViewById(R.id.wifi_select_message);

        savePasswordText = view.findViewById(R.id.save_password_text);

        passwordLayout = view.findViewById(R.id.wifi_password);
        passwordEditText = view.findViewById(R.id.password_text_input_edit_text);

        ssidLayout = view.findViewById(R.id.wifi_ssid);
        ssidEditText = view.findViewById(R.id.ssid_text_input_edit_text);

        securitySpinner = view.findViewById(R.id.wifi_security_spinner);
        networkRecyclerView = view.findViewById(R.id.recycler_view);

        wifiDetailsView = view.findViewById(R.id.wifi_details);

        loadingView = view.findViewById(R.id.loading_view);

        view.findViewById(R.id.connect_button).setOnClickListener(v -> onConnectClicked());

        // Both connect buttons, the fixed one and the one inside the scroll area, run the same
        // handler.
        view.findViewById(R.id.connect_button_in_scroll).setOnClickListener(v -> onConnectClicked());

        // The endpoint is checked again when the view is built; here it only logs or reports, and
        // the view is still built either way.
        final EndpointSession endpoint = pieProvisionManager.getActiveEndpoint();

        if (endpoint != null) {
            LogUtils.logInfo(TAG, String.format("Serial of connected device: %s", LogUtils.scrubSuffix(endpoint.getSerialNumber())));
        } else {
            reportMissingEndpoint();
        }

        // Starting text; setNoNetworksFound swaps it for the no-network text when a scan ends with
        // an empty list.
        showSelectMessage(R.string.wifi_setup_select_message);

        setupCredentialsLink();

        // Paired with the unregister in onDestroyView, so bus events arrive only while the view
        // fields are set.
        eventBus.register(this);

        // Runs on every layout pass and marks the details as hidden when the container is shorter
        // than the recorded panel height. For example, a 900 px panel in a 600 px container sets
        // isHidden to true, and in a 1200 px container sets it to false.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int containerHeight = getView().getHeight();
                if(detailsHeight == 0) {
                    detailsHeight = wifiDetailsView.getHeight();
                }
                wifiSetupState.isHidden.set(containerHeight < detailsHeight);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        view.findViewById(R.id.scan_again_button).setOnClickListener((v) -> rescanWifi());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        attachTextWatchers();
    }

    private void setupCredentialsLink() {
        // The link text is formatted into the message, and applySpan puts the URL span over that
        // substring; LinkMovementMethod makes the span tappable and setupLinkAccessibility exposes
        // it to accessibility tools.
        final String linkText = getString(R.string.wifi_setup_details_store_credentials_link_text);
        final String message = getString(R.string.wifi_setup_details_store_credentials, linkText);

        final URLSpan linkSpan = new URLSpan(getString(R.string.link_cloud_cam_setup));

        final CharSequence spannable = SpanUtils.applySpan(message, linkText, linkSpan);

        savePasswordText.setText(spannable);
        savePasswordText.setMovementMethod(LinkMovementMethod.getInstance());
        SpanUtils.setupLinkAccessibility(savePasswordText);
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement ActivityAwareCallback, or the cast throws
        // ClassCastException. Registering lets the host call isAttachedTo.
        super.onAttach(context);
        ((ActivityAwareCallback) context).register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((ActivityAwareCallback) getActivity()).unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Scans only when the list is empty, so coming back to the fragment keeps earlier results;
        // a START event would clear them.
        if (wifiSetupState.messages.get().isEmpty()) {
            startWifiScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan while the fragment is not in the foreground; onResume starts a new one
        // only when no results exist.
        pieProvisionManager.stopNetworkScan();
    }

    private void startWifiScan() {
        // isBusy stays true until the COMPLETE scan event, and the name stays editable until then
        // as well.
        wifiSetupState.isBusy.set(true);
        pieProvisionManager.startNetworkScan();
        wifiSetupState.isNameEditable.set(true);
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView while getView still returns the view; unregistering
        // stops bus events from reaching views that are being torn down.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        globalLayoutListener = null;
        eventBus.unregister(this);

        super.onDestroyView();
    }

    private void rescanWifi() {
        oobeAnalytics.recordEvent("OobeRescanWifiButton");
        startWifiScan();
    }

    /**
     * Clicking on the message in the select fragment text view allows user to manually enter SSID.
     */
    private void showSelectMessage(int messageId) {
        // The message format takes the clickable phrase as its argument, and the span covers only
        // that phrase, so tapping it starts manual entry.
        final String clickable = getString(R.string.wifi_setup_select_message_clickable_part);
        String message = getString(messageId, clickable);

        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onManualSetupClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link styling from the superclass but drops the underline.
                ds.setUnderlineText(false);
            }
        };

        final CharSequence spannable = SpanUtils.applySpan(message, clickable, clickableSpan);

        selectMessageView.setText(spannable);
        selectMessageView.setMovementMethod(LinkMovementMethod.getInstance());

        if (((AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled()) {
            // Textview is not clickable by default.
            // Set this to ensure manual wifi setup can be activated when Talkback is enabled.
            selectMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onManualSetupClicked();
                }
            });
        }
    }

    private void onManualSetupClicked() {
        oobeAnalytics.recordLoggedEvent("OobeAddWifiNetworkManuallyButton");
        final EndpointSession session = pieProvisionManager.getActiveEndpoint();

        // Security is reset to key management NONE, and the pending network is cleared.
        // proceedWithNetwork(null) then finds no helper and shows the DETAILS step for typing the
        // network in.
        resetWifiFields();
        if (session != null) {
            session.clearPendingWifiNetwork();
            proceedWithNetwork(null);
        } else {
            reportMissingEndpoint();
        }
    }

    /**
     * Resets the security selection.
     */
    private void resetWifiFields() {
        // Moves the spinner to its first entry and sets the view model's key management to NONE at
        // the same time.
        securitySpinner.setSelection(0);
        wifiSetupState.setKeyManagement(WifiKeyManagement.NONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWiFiSelectedEvent(WifiSelectedEvent event) {
        final EndpointSession session = pieProvisionManager.getActiveEndpoint();
        if (session != null) {
            // The event's content isn't read; the chosen network is taken from the session's
            // pending network.
            proceedWithNetwork(session.getPendingWifiNetwork());
        } else {
            reportMissingEndpoint();
        }
    }

    private void proceedWithNetwork(WifiNetworkWrapper network) {
        wifiSetupState.setHelper(network);

        // An open network or one that already carries a saved configuration connects right away. A
        // secured network without a configuration opens the details form for a password.
        if (hasPendingNetwork() || hasSavedNetwork()) {
            connectToNetwork();
        } else {
            wifiSetupState.step.set(WifiDetailsViewModel.Step.DETAILS);
        }
    }

    private boolean hasPendingNetwork() {
        // True only for a non-null helper whose network is not secured, so such a network needs no
        // password.
        return wifiSetupState.getHelper() != null && !wifiSetupState.getHelper().isSecured();
    }

    private boolean hasSavedNetwork() {
        // True when the helper already holds a WifiConfiguration, such as one matched from the
        // locker.
        return wifiSetupState.getHelper() != null && wifiSetupState.getHelper().hasWifiConfiguration();
    }

    /**
     * Keeps the networks stored in the Wi-Fi locker for matching scan results, and adds them to the
     * network list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiLockerNetworksEvent(WifiConfigurationsEvent event) {
        // Stored before the list is updated so findMatchingConfiguration can match later
        // SCAN_RESULT events against these configurations.
        wifiLockerStore.setConfigurations(event.getConfigurations());
        for (WifiConfiguration wifiConfiguration : event.getConfigurations()) {
            wifiSetupState.messages.get().addConfiguration(wifiConfiguration);
        }

        // One refresh after all configurations are added, rather than one per item.
        wifiSetupState.messages.get().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisibleNetworkDiscoveryEvent(WifiScanEvent event) {
        // The endpoint is used only for the log line; the switch below runs even when it is
        // missing.
        if (pieProvisionManager.getActiveEndpoint() != null) {
            LogUtils.logInfo(TAG, "VisibleNetworkDiscoveryEvent: " + event.getStatus() + " " + LogUtils.scrubSuffix(pieProvisionManager.getActiveEndpoint().getSerialNumber()));
        }
        switch (event.getStatus()) {
            case START:
                // A new scan clears the no-network state and the old results, so each scan starts
                // from an empty list.
                setNoNetworksFound(false);
                wifiSetupState.messages.get().clear();
                wifiSetupState.messages.get().notifyDataSetChanged();
                LogUtils.logInfo(TAG, "Network Scan has started");
                break;
            case SCAN_RESULT:
                WifiScanResult scanResult = event.getScanResult();
                // A scan result that matches a locker configuration is added together with that
                // configuration, which lets it connect without a password later.
                WifiConfiguration existingConfig = findMatchingConfiguration(scanResult);

                // If this returns non-null, it means the WifiScanResult was mapped to an existing WifiConfiguration
                if (existingConfig != null) {
                    wifiSetupState.messages.get().addMatchedScanResult(existingConfig, scanResult);
                } else {
                    wifiSetupState.messages.get().addScanResult(scanResult);
                }
                wifiSetupState.messages.get().notifyDataSetChanged();
                LogUtils.logInfo(TAG, String.format(Locale.US, "Scan result returned: ssid=%s, keyMgmt=%s",
                        LogUtils.scrub(scanResult.getSsid()), scanResult.getKeyMgmt()));
                break;
            case COMPLETE:
                LogUtils.logInfo(TAG, "Scan Complete");
                // Unlocks the UI; the no-network message appears only if neither scan results nor
                // locker configurations were added.
                wifiSetupState.isNameEditable.set(false);
                wifiSetupState.isBusy.set(false);
                if (wifiSetupState.messages.get().isEmpty()) {
                    setNoNetworksFound(true);
                }
                break;
            case ERROR:
                // Errors are only logged; the busy and editable flags keep their current values.
                LogUtils.logInfo(TAG, "Error scanning for WiFi networks");
                break;
        }
    }

    /**
     * Analytics are recorded only when the empty state is shown, not when it is cleared at each
     * scan start.
     */
    private void setNoNetworksFound(boolean show) {
        wifiSetupState.noNetworksFound.set(show);
        if (show) {
            showSelectMessage(R.string.wifi_setup_no_network_found_message);
            oobeAnalytics.recordEvent("OOBENoWiFiNetworksDiscovered");
        } else {
            showSelectMessage(R.string.wifi_setup_select_message);
        }
    }

    /**
     * Linear search that returns the first locker entry whose SSID and key management both equal
     * the scan result's. For example, a saved "Home" with WPA_PSK matches a scanned "Home" with
     * WPA_PSK but not one with WEP. It returns null when the locker is null or has no match.
     */
    private WifiConfiguration findMatchingConfiguration(WifiScanResult scanResult) {
        List<WifiConfiguration> locker = wifiLockerStore.getConfigurations();
        if (locker != null) {
            for (WifiConfiguration configuration : locker) {
                if (configuration.getSsid().equals(scanResult.getSsid())
                        && configuration.getKeyMgmt().equals(scanResult.getKeyMgmt())) {
                    return configuration;
                }
            }
        }
        return null;
    }

    private void reportMissingEndpoint() {
        // A new exception is passed so the log carries a stack trace; the posted error target uses
        // the Bluetooth connection error type.
        LogUtils.logException(TAG, "active endpoint is missing, perhaps the device disconnected",
                new IllegalStateException("active endpoint is missing"));
        eventBus.post(new TargetWithLabel(ErrorType.CAMERA_BLUETOOTH_CONNECTION_ERROR));
    }

    private void onConnectClicked() {
        oobeAnalytics.recordLoggedEvent("OobeWiFiConnectButton");
        connectToNetwork();
    }

    /**
     * Check for errors and finally connect the Pie Device to the selected WiFi
     * network.
     */
    private void connectToNetwork() {
        // Clear out any existing error messages
        clearErrors();

        WifiConfiguration wifiConfiguration = null;
        // The SSID is wrapped in double quotes before it is validated and used, so a typed MyNet
        // becomes "MyNet" with the quotes included.
        String displayName = wifiSetupState.getSsid();
        final String ssid = "\"" + displayName + "\"";
        if (!InputValidator.isValidSsid(ssid)) {
            handleConnectError(new Exception("Invalid SSID"));
            return;
        } else {
            final WifiKeyManagement keyManagement = wifiSetupState.getKeyManagement();
            switch (keyManagement) {
                case NONE:
                    // Each factory call gets priority 0 and, as its last argument, the current
                    // isSecurityEditable value.
                    wifiConfiguration = WifiConfiguration.createOpenWifiConfiguration(ssid, 0, wifiSetupState.isSecurityEditable.get());
                    break;
                case WEP:
                    // Check with and without quotes
                    String passwordUnquoted = wifiSetupState.getPassword();
                    if (InputValidator.isValidWEPWifiConfiguration(keyManagement, passwordUnquoted)) {
                        wifiConfiguration = WifiConfiguration.createWepWifiConfiguration(ssid, passwordUnquoted, 0, wifiSetupState.isSecurityEditable.get());
                    } else {
                        String passwordQuoted = "\"" + passwordUnquoted + "\"";
                        if (InputValidator.isValidWEPWifiConfiguration(keyManagement, passwordQuoted)) {
                            wifiConfiguration = WifiConfiguration.createWepWifiConfiguration(ssid, passwordQuoted, 0, wifiSetupState.isSecurityEditable.get());
                        } else {
                            handleConnectError(new Exception("Invalid WEP configuration"));
                            return;
                        }
                    }
                    break;
                case WPA_PSK:
                    // A WPA passphrase is always quoted before validation, unlike WEP.
                    String passphrase = "\"" + wifiSetupState.getPassword() + "\"";
                    if (InputValidator.isValidWPAWifiConfiguration(keyManagement, passphrase)) {
                        wifiConfiguration = WifiConfiguration.createWpaWifiConfiguration(ssid, passphrase, 0, wifiSetupState.isSecurityEditable.get());
                    } else {
                        handleConnectError(new Exception("Invalid WPA configuration"));
                        return;
                    }
                    break;
                case OTHER:
                    // The message matches none of handleConnectError's checks, so the generic
                    // failure dialog is shown.
                    handleConnectError(new Exception("Network configuration error"));
                    LogUtils.logWarn(TAG, "Network type not supported: " + keyManagement);
                    return;
            }

            // A new helper is built when there is none, or when, in manual entry, the current
            // helper rejects the new configuration. Otherwise the existing helper takes the
            // configuration.
            if (wifiSetupState.getHelper() == null || shouldUpdateNetwork(wifiConfiguration)) {
                wifiSetupState.setHelper(WifiNetworkWrapper.fromConfiguration(wifiConfiguration));
            } else {
                wifiSetupState.getHelper().applyConfiguration(wifiConfiguration);
            }

            OSUtils.hideKeyboard(getActivity());

            // Returns to the list with the chosen network highlighted, busy until the result
            // arrives.
            setNoNetworksFound(false);

            wifiSetupState.step.set(WifiDetailsViewModel.Step.SELECT);

            // update selected item in recycler view
            updateRecyclerSelection(true);

            wifiSetupState.isBusy.set(true);

            LogUtils.logInfo(TAG, "wifiConfiguration.isHidden(): " + wifiConfiguration.isHidden());

            // The result comes back as a SaveWifiNetworkCompleteEvent.
            pieProvisionManager.saveWifiNetwork(wifiConfiguration);
        }
    }


    private void updateRecyclerSelection(boolean status) {
        // selectNetwork returns the list position of the helper's network; the list scrolls there
        // only when selecting, and the call with false just removes the highlight.
        int position = wifiSetupState.messages.get().selectNetwork(
                wifiSetupState.getHelper(),
                status);
        if (status) {
            networkRecyclerView.scrollToPosition(position);
        }
    }

    private void clearErrors() {
        // Passing null clears and disables each error, because showLayoutError treats an empty
        // value as no error.
        showLayoutError(ssidLayout, null);
        showLayoutError(passwordLayout, null);
    }

    private boolean shouldUpdateNetwork(WifiConfiguration configuration) {
        // Only in manual entry can a configuration that the current helper rejects replace that
        // helper.
        return wifiSetupState.isManualEntry.get() && !wifiSetupState.getHelper().isConfigurationValid(configuration);
    }

    /**
     * Continues with device registration once the network was saved, or shows the error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveWifiNetworkCompleteEvent(SaveWifiNetworkCompleteEvent event) {
        final EndpointSession endpoint = pieProvisionManager.getActiveEndpoint();
        if (endpoint == null) {
            reportMissingEndpoint();
            return;
        }
        LogUtils.logInfo(TAG, "SaveWifiNetworkCompleteEvent: " + event + " " + LogUtils.scrubSuffix(endpoint.getSerialNumber()));
        // The highlight is removed on both success and failure.
        updateRecyclerSelection(false);
        if (event.getSuccess()) {
            // The SSID comes from the helper that connectToNetwork set. It is stored on the edited
            // device, or on the endpoint session during first-time setup.
            String ssid = wifiSetupState.getHelper().getSsid();
            LogUtils.logDebug(TAG, "Connected to " + LogUtils.scrub(ssid));

            if (activePieDevice != null) {
                activePieDevice.setWifiName(ssid);
            } else {
                endpoint.setWifiName(ssid);
            }

            // Once connected to a network, the user may want to save their credentials
            if (wifiSetupState.savePassword.get()) {
                // only save the credential if there is a security configuration
                if (wifiSetupState.getHelper().isSecured()) {
                    // Saved under the endpoint's serial number.
                    wifiLockerStore.saveConfiguration(endpoint.getSerialNumber(), wifiSetupState.getHelper().getWifiConfiguration());
                }
            }

            showLoading(isEditingWifi ? R.string.wifi_setup_configuring_device : R.string.wifi_setup_registering_device);

            // The result arrives as a GenerateLinkCodeCompleteEvent, where registration continues.
            pieProvisionManager.generateLinkCode();
        } else {
            // On failure the typed password is cleared and the UI unlocked before the error is
            // shown.
            wifiSetupState.setPassword("");
            wifiSetupState.isBusy.set(false);
            final Exception exception = event.getException();
            LogUtils.logException(TAG, "Error connecting Pie Device to WiFi", exception);
            handleConnectError(exception);
        }
    }

    /**
     * If there was an error with the connection, parse the exception and show appropriate error.
     *
     * @param e A connection exception
     */
    private void handleConnectError(Exception e) {
        // A null message falls back to the generic text, which matches no check below and so opens
        // the dialog.
        final String message = e.getMessage() != null ? e.getMessage() : "Network configuration error";
        LogUtils.logWarn(TAG, message);

        // The device's "StatusCode(-4)" text counts as a wrong password only when the chosen
        // security needs one. The other checks match the messages that connectToNetwork raises,
        // for example "Invalid WPA configuration" puts a password error naming WPA2 on the field.
        if (wifiSetupState.requiresPassword() && message.contains("StatusCode(-4)")) {
            // Incorrect password
            oobeAnalytics.recordEvent("OOBEIncorrectWiFiPassword");
            showLayoutError(passwordLayout, R.string.wifi_setup_details_password_error);
        } else if (message.contains("Invalid WEP configuration")) {
            showLayoutError(passwordLayout, getString(R.string.wifi_setup_details_password_invalid_type, getString(R.string.wep)));
        } else if (message.contains("Invalid WPA configuration")) {
            showLayoutError(passwordLayout, getString(R.string.wifi_setup_details_password_invalid_type, getString(R.string.wpa2)));
        } else if (message.contains("Invalid SSID")) {
            showLayoutError(ssidLayout, R.string.wifi_setup_invalid_ssid);
        } else {
            // The dialog path returns without changing the step; the field-error paths move to
            // DETAILS so the marked field is visible.
            showConnectFailedDialog();
            return;
        }

        wifiSetupState.step.set(WifiDetailsViewModel.Step.DETAILS);
    }

    /**
     * Shows error using string res in layout
     */
    private void showLayoutError(TextInputLayout layout, int messageId) {
        showLayoutError(layout, getString(messageId));
    }


    /**
     * Shows the given error in the layout, or clears it when empty.
     */
    private void showLayoutError(TextInputLayout layout, String error) {
        // Null or empty disables the error, which also hides the layout's error area.
        if (TextUtils.isEmpty(error) == true) {
            layout.setErrorEnabled(false);

        } else {
            layout.setErrorEnabled(true);
            layout.setError(error);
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
        LogUtils.logInfo(TAG, "Link Code :: " + LogUtils.scrub(event.getLinkCode()));
        if (event.getSuccess()) {
            // The edit flag is passed along so registration runs in the right mode; the result
            // comes back as a RegisterWithLinkCodeCompleteEvent.
            pieProvisionManager.registerWithLinkCode(event.getLinkCode(), isEditingWifi);
        } else {
            // A network failure whose message contains "401" (HTTP_UNAUTHORIZED) starts
            // deregistration instead of retrying.
            if (event.getErrorCode() == com.amazon.identity.auth.device.api.r.b_2.NETWORK_FAILURE.a()
                    && event.getMessage().contains(String.valueOf(HttpURLConnection.HTTP_UNAUTHORIZED))) {
                LogUtils.logWarn(TAG, "due to auth error logging out now " + event.getErrorCode() + " " + event.getMessage());
                DeregisterIntentService.startDeregister(ComppaiApplication.getInstance());
            } else if (linkCodeRetriesLeft > 0) {
                LogUtils.logWarn(TAG, "Could not generate link code. Number of retries remaining:" + linkCodeRetriesLeft);
                // Retries while the counter is above zero: with 5 left, five more requests follow
                // the first, and the sixth failure posts the error.
                pieProvisionManager.generateLinkCode();
                linkCodeRetriesLeft--;
            } else {
                postErrorEvent(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterWithLinkCodeCompleteEvent(RegisterWithLinkCodeCompleteEvent event) {
        LogUtils.logInfo(TAG, "Device registration event: " + event);

        final Integer registrationErrorCode = event.getRegistrationErrorCode();
        // The error code is turned into text for the error target and stays null when the event
        // carries none.
        final String codeMessage = registrationErrorCode != null ? String.valueOf(registrationErrorCode) : null;
        if (event.getSuccess()) {
            oobeAnalytics.recordRegistered();
            updatePieDevice();
        } else {
            if (registrationErrorCode != null) {
                // Recorded as an absolute value, so a code of -12 is recorded as 12.
                oobeAnalytics.recordRegistrationFailure(Math.abs(registrationErrorCode));
            }

            // Provisioning is reset before the error target is posted.
            pieProvisionManager.resetProvisioning();
            postErrorEvent(codeMessage);
        }
    }

    private void postErrorEvent(final String errorCodeMessage) {
        // Edit mode reports a Wi-Fi connection error and first-time setup a setup error; the code
        // text may be null.
        if (isEditingWifi) {
            eventBus.post(new TargetWithLabel(ErrorType.CAMERA_WIFI_CONNECTION_ERROR, errorCodeMessage));
        } else {
            eventBus.post(new TargetWithLabel(ErrorType.CAMERA_SETUP_ERROR, errorCodeMessage));
        }
    }

    private void updatePieDevice() {
        showLoading(R.string.wifi_setup_configuring_device);

        // Uses the same device lookup as finishSetup, so both work on the same device.
        final PieDevice endpointPieDevice = getActivePieDevice();
        if (endpointPieDevice == null) {
            reportMissingEndpoint();
            return;
        }

        // In edit mode with no Wi-Fi name, the settings update is skipped and setup finishes
        // directly.
        if (isEditingWifi && TextUtils.isEmpty(endpointPieDevice.getWifiName())) {
            LogUtils.logWarn(TAG, "Is editing Wi-Fi but Wi-Fi name is empty, skipping trying to update it"
                    + " in PieFS. Something is wrong, this should never happen.");
            finishSetup();
            return;
        }

        PieDeviceConfig deviceConfig = new PieDeviceConfig(endpointPieDevice);
        // The friendly name is sent as the display name only during first-time setup, so editing
        // Wi-Fi doesn't overwrite it.
        if (!isEditingWifi && !TextUtils.isEmpty(endpointPieDevice.getFriendlyName())) {
            deviceConfig.setDisplayName(endpointPieDevice.getFriendlyName());
        }
        // PieFsClient sends the config's firmwareVersion as the Wi-Fi name and upgradeAvailable
        // as addedInPieApp.
        if (!TextUtils.isEmpty(endpointPieDevice.getWifiName())) {
            deviceConfig.setWifiName(endpointPieDevice.getWifiName());
        }
        deviceConfig.setAddedInPieApp(true);

        // Both outcomes call finishSetup, so a failed settings update doesn't block the flow.
        ResponseCallback<Void> pieDeviceCallback = new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                LogUtils.logInfo(TAG, "Successfully saved device data to PieFS");
                finishSetup();
            }

            @Override
            public void onFailure(Exception exception) {
                // Setup is finished even if saving the data to PieFS fails.
                LogUtils.logException(TAG, "Failed to save initial device data to PieFS. Giving up trying.", exception);
                finishSetup();
            }
        };

        if (isEditingWifi) {
            // Only edit mode passes the extra retry callback.
            pieFrontService.updateDeviceSettings(deviceConfig, pieDeviceCallback, wifiNameRetryCallback);
        } else {
            pieFrontService.updateDeviceSettings(deviceConfig, pieDeviceCallback);
        }

    }

    private void finishSetup() {
        // The device is stored locally and tracked only when one can be found; provisioning is
        // finished either way.
        final PieDevice endpointPieDevice = getActivePieDevice();
        if (endpointPieDevice != null) {
            pieDeviceStorage.saveItem(endpointPieDevice);
            setupMetrics.trackDevice(endpointPieDevice.getIdentifier());
        }

        pieProvisionManager.finishProvisioning();

        LogUtils.logInfo(TAG, "Posting event to move to next step");
        // An empty ValueHolder is posted to move on to the next step.
        eventBus.post(new ValueHolder<>());
    }

    /**
     * Precedence: the edited device first, then the manager's last device when no endpoint exists,
     * then the active endpoint's device.
     */
    private PieDevice getActivePieDevice() {
        PieDevice endpointPieDevice = null;
        if (activePieDevice != null) {
            endpointPieDevice = activePieDevice;
        } else if (pieProvisionManager.getActiveEndpoint() == null) {
            LogUtils.logInfo(TAG, "pieProvisionManager.getActiveEndpoint() is null, use last active pie device for updating.");
            endpointPieDevice = pieProvisionManager.getPieDevice();
        } else {
            endpointPieDevice = pieProvisionManager.getActiveEndpoint().getPieDevice();
        }
        return endpointPieDevice;
    }

    @Override
    public boolean isAttachedTo(Activity activity) {
        // Returning true consumes the press. Once registration has started, only a toast is shown
        // and nothing else changes.
        if (pieProvisionManager.isRegistrationStarted()) {
            LogUtils.logDebug(TAG, "Ignoring back button press because device registration has already started");

            Toast.makeText(activity, "Please wait until the device has finished registering.", Toast.LENGTH_SHORT).show();

            return true;
        }
        // Pending requests are cancelled on any back press that isn't blocked.
        pieProvisionManager.cancelPendingRequests();
        // From DETAILS, back clears errors and the helper and returns to the list instead of
        // leaving the fragment.
        if (wifiSetupState.step.get() == WifiDetailsViewModel.Step.DETAILS) {
            clearErrors();
            wifiSetupState.setHelper(null);
            wifiSetupState.step.set(WifiDetailsViewModel.Step.SELECT);
            return true;
        }
        // False leaves the press to the activity.
        return false;
    }

    private void showLoading(int messageId) {
        // The loading view is made visible here and is not hidden again within this fragment.
        loadingView.setLoadingText(getString(messageId));
        loadingView.setVisibility(View.VISIBLE);
    }
}
