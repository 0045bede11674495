/*
 * Main debug menu. It inflates the debug preferences XML, wires click actions for uploading device
 * or app logs and for generating a link code, and refreshes the preference summaries from the
 * debug settings on each resume. Long-running actions report back through the event bus: the
 * fragment is subscribed from onCreatePreferences until onDestroy, and it shows a dialog or toast
 * when a log upload result or link-code result arrives. Device log upload first loads the device
 * list through a loader, then lets the user pick one device from a dialog.
 */
package com.amazon.comppai.ui.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.networking.whisperjoin.tasks.LinkCodeTask;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.piedevices.model.PieDeviceListProvider;
import com.amazon.comppai.whisperjoin.events.GenerateLinkCodeCompleteEvent;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.AndroidDeviceName;
import com.amazon.comppai.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugPreferencesFragment extends PreferenceFragmentCompat
        implements LoaderManager.LoaderCallbacks<List<PieDevice>> {

    /**
     * These fields are package-visible so the generated injector can assign them.
     */
    LogUtils logger;
    PieDeviceStorage pieDeviceStorage;
    DebugSettings settingsStore;
    EventBus eventBus;
    SubscriptionManager subscriptionManager;
    MetricsRecorder metricsRecorder;

    /**
     * The simple class name, used as the log tag for errors reported below.
     */
    public static final String TAG = DebugPreferencesFragment.class.getSimpleName();

    /**
     * @return a new instance of the preference fragment
     */
    public static DebugPreferencesFragment newInstance(final String pageId) {
        final DebugPreferencesFragment preferencesFragment = new DebugPreferencesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_id", pageId);
        preferencesFragment.setArguments(bundle);
        return preferencesFragment;
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // Must come before the bus registration below, because eventBus is one of the injected
        // fields.
        ComppaiApplication.getInstance().getAppComponent().inject(this);

        // Registered here and unregistered in onDestroy(). Each onCreatePreferences call registers again,
        // and the bus does not allow the same subscriber to register twice.
        eventBus.register(this);

        // Every findPreference call here and in onResume depends on these keys being present in
        // debug_menu.
        addPreferencesFromResource(R.xml.debug_menu);

        // This preference opens the device picker. Choosing a device uploads that device's logs.
        findPreference(DebugSettings.appUploadDeviceLogs).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        showDeviceLogsPicker();
                        return true;
                    }
                }
        );

        findPreference(DebugSettings.appUploadAppLogs).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The upload outcome arrives later as a bus event, handled by
                        // onLogUploadSuccessEvent or onLogUploadFailureEvent.
                        logger.uploadLogs();
                        return true;
                    }
                }
        );

        findPreference(DebugSettings.deviceGenerateLinkCode).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Runs a new task on each click; its result comes back as a
                        // GenerateLinkCodeCompleteEvent, handled by
                        // onGenerateLinkCodeCompleteEvent.
                        new LinkCodeTask().execute();
                        return true;
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume, so a value changed on a sub-screen is shown on return.
        findPreference(DebugSettings.piefsConfigScreen).setSummary(settingsStore.getPiefsEndpointUrl());

        Preference liveViewTurnScreen = findPreference(DebugSettings.liveViewTurnScreen);
        liveViewTurnScreen.setSummary(settingsStore.getTurnServerUrl());

        Preference liveViewStunScreen = findPreference(DebugSettings.liveViewStunScreen);
        liveViewStunScreen.setSummary(settingsStore.getStunServerUrl());

        //Clicking on the build version and AppID to copy to Clipboard
        final Preference appId = findPreference(DebugSettings.appId);
        appId.setSummary(ComppaiApplication.getInstance().getDeviceSerialNumber());

        final Preference appBuildVersion = findPreference(DebugSettings.appBuildVersion);
        appBuildVersion.setSummary(AndroidDeviceName.getAppVersion(getContext()));

        // One listener is shared by both rows. It copies whichever preference was clicked, using
        // its title as the clip label and its summary as the clip text.
        Preference.OnPreferenceClickListener listener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final ClipboardManager clipboardManager = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                final ClipData clip = ClipData.newPlainText(
                        preference.getTitle(), preference.getSummary());
                clipboardManager.setPrimaryClip(clip);

                Toast toast = Toast.makeText(
                        getContext(),
                        "Copied to clipboard",
                        Toast.LENGTH_SHORT);

                toast.show();
                return true;
            }
        };

        appBuildVersion.setOnPreferenceClickListener(listener);
        appId.setOnPreferenceClickListener(listener);

        Preference subscriptionConfigScreen = findPreference(DebugSettings.subscriptionConfigScreen);
        // The server plan id gets a fixed label; any other stored plan shows the manager's plan
        // name.
        if (settingsStore.getSubscriptionPlan().equals(getString(R.string.debug_subscription_plan_server_id))) {
            subscriptionConfigScreen.setSummary(R.string.debug_subscription_plan_server_name);
        } else {
            subscriptionConfigScreen.setSummary(subscriptionManager.getPlanName());
        }

        Preference pieOTAConfigScreen = findPreference(DebugSettings.pieOtaConfigScreen);
        pieOTAConfigScreen.setSummary(settingsStore.isPieOtaEnabled() ?
                "Simulation Enabled" : "Simulation Disabled");

        Preference metricsEnv = findPreference(DebugSettings.metricsEnvKey);
        // The recorder is switched to the new environment first; returning true then lets the
        // preference store the value.
        metricsEnv.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                metricsRecorder.setEnvironment((String) newValue);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreatePreferences.
        eventBus.unregister(this);
    }

    public void showDeviceLogsPicker() {
        // Uses the activity's loader manager with id 0. If a loader with that id already exists,
        // initLoader reuses it and delivers its last result again instead of loading anew.
        getActivity().getSupportLoaderManager().initLoader(0, null, DebugPreferencesFragment.this);
    }

    @Override
    public Loader<List<PieDevice>> onCreateLoader(int i, final Bundle bundle) {
        return new PieDeviceListProvider(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<PieDevice>> loader, final List<PieDevice> devices) {
        // An empty list only shows a toast, and no picker is opened.
        if (devices.isEmpty()) {
            Toast.makeText(getActivity(),
                    R.string.no_cameras,
                    Toast.LENGTH_SHORT).show();
        } else {
            final List<CharSequence> deviceLabels = new ArrayList<>();

            for (PieDevice device : devices) {
                // Labels are added in the same order as devices, so the dialog index i passed to
                // onClick picks the matching device.
                deviceLabels.add(getActivity().getString(R.string.debug_pie_device_name,
                        device.getFriendlyName(), device.getSerialNumber()));
            }
            // Sized to the label count, so toArray fills this array instead of allocating a new
            // one.
            final CharSequence[] sequences = new CharSequence[deviceLabels.size()];

            final String title = getActivity().getString(R.string.choose_device_log);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setItems(deviceLabels.toArray(sequences),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    PieDevice device = devices.get(i);
                                    logger.uploadDeviceLogs(device.getIdentifier());
                                }
                            });

            dialog.create().show();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<PieDevice>> loader) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogUploadSuccessEvent(LogUtils.KeyValuePair result) {
        final String title = getString(R.string.log_uploaded_successfully);
        final String message = getString(R.string.log_uploaded_message, result.key, result.value);
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), null)
                .create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogUploadFailureEvent(LogUtils.UploadFailedEvent result) {
        LogUtils.logError(TAG, result.getMessage());
        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGenerateLinkCodeCompleteEvent(GenerateLinkCodeCompleteEvent event) {
        // On success the link code goes to the clipboard. The toast names it by the fixed label
        // "LinkCode" and does not show the code itself.
        if (event.getSuccess()) {
            // get clipboard service
            ClipboardManager clipboard =
                    (ClipboardManager) ComppaiApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            String copyText = "LinkCode";

            // create new ClipData for clipboard
            ClipData clip = ClipData.newPlainText("LinkCode", event.getLinkCode());

            // set primary clip to clipboard
            clipboard.setPrimaryClip(clip);

            CharSequence toastText = com.amazon.comppai.utils.ResourceUtils
                    .getFormattedString(R.string.copied_to_clipboard, copyText);
            Toast.makeText(ComppaiApplication.getInstance(), toastText, Toast.LENGTH_SHORT).show();
        } else {
            // On failure the error code and message are logged and shown together in a long toast.
            String msg = String.format(
                    Locale.US,
                    "Failed to generate link code, error code: %d, %s",
                    event.getErrorCode(),
                    event.getMessage());
            LogUtils.logError(TAG, msg);
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }

    }
}
