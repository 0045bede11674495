/*
 * Builds the signed-in main screen from the stored cameras and keeps it in step with them through
 * EventBus events. onCreate runs its setup in a fixed order: inject, leave for the welcome screen
 * when nobody is signed in, bind the layout and view model, fill the pager from PieDeviceStorage,
 * jump to a camera named in the intent, refresh the plan, start the camera sync, and only then
 * register for events. The view model calls back through MainScreenListener for drawer entries.
 * The zoomed and microphoneHeld flags together decide whether the pager can be swiped.
 */
package com.amazon.comppai.ui.main.views.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.ActivityLifecycleTracker;
import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.authentication.DeregisterIntentService;
import com.amazon.comppai.databinding.MainActivityBinding;
import com.amazon.comppai.events.CustomerEmailUpdatedEvent;
import com.amazon.comppai.events.Flag;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.events.ToggleState;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.model.DeviceIdentifier;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.ui.common.views.activities.BaseActivity;
import com.amazon.comppai.ui.common.views.lifecycle.Suspendable;
import com.amazon.comppai.ui.configuration.ConfigurationChangeListener;
import com.amazon.comppai.ui.debug.preferences.activities.DebugActivity;
import com.amazon.comppai.ui.error.ErrorManager;
import com.amazon.comppai.ui.error.ErrorType;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;
import com.amazon.comppai.ui.main.listener.MainScreenListener;
import com.amazon.comppai.ui.main.viewmodel.MainViewModel;
import com.amazon.comppai.ui.main.views.adapters.MainPagerAdapter;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;
import com.amazon.comppai.ui.ota.OtaUpdateGate;
import com.amazon.comppai.ui.ota.views.activities.OTAActivity;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsActivity;
import com.amazon.comppai.videoclips.actions.VideoClipIdentifierHolder;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import javax.inject.Inject;

/**
 * The main screen of a signed-in user: one page per camera (its live view and clips) with the
 * navigation drawer beside them. It follows the stored cameras, pauses the camera sync while clips
 * are deleted, and goes back to the welcome screen when the user is signed out.
 */
public class MainActivity extends BaseActivity
        implements MainScreenListener, ConfigurationChangeListener, Suspendable {

    private static final String TAG = "MainScreen";
    /** The serial number of the camera to show, from a notification or DeviceSelector. */
    public static final String EXTRA_PIE_DEVICE_ID = "com.amazon.comppai.PIE_DEVICE_ID";
    /**
     * Request code for the update check; onActivityResult compares against it to tell that result
     * apart from others.
     */
    private static final int REQUEST_CHECK_FOR_UPDATE = 1;

    @Inject
    AuthManager authManager;
    @Inject
    PieDeviceSyncManager pieDeviceSyncManager;
    @Inject
    PieDeviceStorage pieDeviceStorage;
    @Inject
    MetricsRecorder metricsRecorder;
    @Inject
    PieFsClient pieFsClient;
    @Inject
    AppSettingsStore appSettingsStore;
    @Inject
    LiveStreamMetrics liveStreamMetrics;
    @Inject
    DebugSettings debugSettings;
    @Inject
    SubscriptionManager subscriptionManager;
    @Inject
    OtaUpdateGate otaUpdateGate;
    @Inject
    AppStartupTracker appStartupTracker;
    @Inject
    MainViewModel mainViewModel;
    @Inject
    GeofenceManager geofenceManager;
    @Inject
    ActivityLifecycleTracker activityLifecycleTracker;
    @Inject
    LocationUtils locationUtils;

    /**
     * One pool for the whole activity, handed out unchanged by getRecycledViewPool.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private EventBus eventBus;
    private MainActivityBinding binding;
    private MainPagerAdapter pagerAdapter;
    private ErrorManager errorManager;
    /**
     * Set by ToggleState events; together with microphoneHeld it decides paging, see
     * updateTouchEnabled.
     */
    private boolean zoomed;
    /**
     * Set by Flag events while the microphone button is held.
     */
    private boolean microphoneHeld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the sign-in check, which reads the injected authManager.
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        eventBus = ComppaiApplication.getInstance().getAppComponent().getEventBus();
        // Leaving here skips the layout and the event registration, so binding stays null and the
        // other callbacks check it before use.
        if (!authManager.isCurrentUserSignedIn()) {
            showWelcome(false);
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        binding.setViewModel(mainViewModel);
        // The view model reports drawer taps back through the MainScreenListener methods below.
        mainViewModel.setListener(this);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.pageIndicator.setViewPager(binding.viewPager);
        // The toolbar shows the current camera's name, so each page change refreshes it.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        binding.drawerToggle.setOnClickListener(v -> {
            binding.drawerLayout.openDrawer(GravityCompat.START);
            // The view model's drawer flag is kept in step by hand, here and in closeDrawer.
            mainViewModel.setDrawerOpen(true);
        });
        errorManager = new ErrorManager(getSupportFragmentManager(), R.id.error_fragment);
        TextView signOut = findViewById(R.id.sign_out);
        signOut.setText(mainViewModel.getSignOutLabel());
        signOut.setOnClickListener(mainViewModel.signOutClickListener);

        // The pager must hold the cameras before showRequestedDevice can find the requested serial
        // number among them.
        showDevices();
        showRequestedDevice(getIntent());
        subscriptionManager.refreshPlan();
        pieDeviceSyncManager.start();
        // Registration comes last, so no event handler runs before binding, pagerAdapter and
        // errorManager exist.
        eventBus.register(this);
        // When the gate allows a check, the update screen opens over this one, and its result is
        // read in onActivityResult.
        if (otaUpdateGate.canCheckForUpdate()) {
            startActivityForResult(OTAActivity.createIntent(), REQUEST_CHECK_FOR_UPDATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update screen ends with RESULT_OK when there is nothing to update; left with an
        // update on offer, it closes the app.
        if (requestCode == REQUEST_CHECK_FOR_UPDATE && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // eventBus is set even when onCreate left early, but registration happened only on the
        // signed-in path, hence the check.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // binding is null when onCreate sent the user to the welcome screen; back then behaves
        // normally.
        if (binding != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While signed in, a new intent can switch the pager to another camera; on the early-exit
        // path there is no pager to switch.
        if (binding != null) {
            showRequestedDevice(intent);
        }
    }

    private void showRequestedDevice(Intent intent) {
        String serialNumber = intent.getStringExtra(EXTRA_PIE_DEVICE_ID);
        // A null serial number ends the loop at once. Every match sets the page, so with two equal
        // serials the last would win; no match leaves the page unchanged.
        for (int i = 0; serialNumber != null && i < pagerAdapter.getCount(); i++) {
            if (serialNumber.equals(pagerAdapter.getDeviceAt(i).getSerialNumber())) {
                binding.viewPager.setCurrentItem(i);
            }
        }
    }

    private void showWelcome(boolean signedOut) {
        Intent intent = new Intent(this, WelcomeActivity.class).putExtra(WelcomeActivity.EXTRA_SIGNED_OUT, signedOut);
        // Clearing the task means back from the welcome screen cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showDevices() {
        // Called on creation and again on every PieDeviceStorage.Sentinel event; the pager and the
        // drawer's view model get the same list, then the title follows the current page.
        List<PieDevice> devices = pieDeviceStorage.getAllDevices();
        pagerAdapter.setDevices(devices);
        mainViewModel.setDevices(devices);
        updateTitle();
    }

    private void updateTitle() {
        // getDeviceAt returns null for an out-of-range page. For example, current item 0 with no
        // cameras falls back to the app name.
        PieDevice device = pagerAdapter.getDeviceAt(binding.viewPager.getCurrentItem());
        binding.toolbarTitle.setText(device != null ? device.getFriendlyName() : getString(R.string.app_name));
    }

    private void closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        mainViewModel.setDrawerOpen(false);
    }

    private void updateTouchEnabled() {
        // Paging works only while both flags are false; zoomed or microphoneHeld being true turns
        // touch off.
        binding.viewPager.setTouchEnabled(!zoomed && !microphoneHeld);
    }

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    // Suspendable: camera sync pauses while a page changes its clips

    @Override
    public void suspend() {
        // Only stops polling; resume restarts the sync with start, the same call onCreate uses.
        pieDeviceSyncManager.stopPolling();
    }

    @Override
    public void resume() {
        pieDeviceSyncManager.start();
    }

    // MainScreenListener: the drawer's entries

    @Override
    public void onDeviceSelected(DeviceIdentifier deviceIdentifier) {
        // Finds the page by identifier equality rather than serial number; with no match the page
        // stays, but the drawer closes either way.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (pagerAdapter.getDeviceAt(i).getIdentifier().equals(deviceIdentifier)) {
                binding.viewPager.setCurrentItem(i);
            }
        }
        closeDrawer();
    }

    @Override
    public void onFeedbackClicked() {
        closeDrawer();
        startActivity(FeedbackActivity.newIntent());
    }

    @Override
    public void onDebugClicked() {
        closeDrawer();
        startActivity(new Intent(this, DebugActivity.class));
    }

    @Override
    public void onSignOutClicked() {
        closeDrawer();
        // Only queues deregistration; this method itself neither leaves the screen nor finishes
        // the activity.
        DeregisterIntentService.enqueueDeregister(this, true);
    }

    @Override
    public void onCameraSettingsClicked() {
        // Opens settings for the camera on the current page and does nothing when there is none;
        // the drawer is left as it is.
        PieDevice device = pagerAdapter.getDeviceAt(binding.viewPager.getCurrentItem());
        if (device != null) {
            startActivity(CameraSettingsActivity.createIntent(this, device.getIdentifier()));
        }
    }

    @Override
    public void onAddCameraClicked() {
        closeDrawer();
        startActivity(new Intent(this, CameraOOBEActivity.class));
    }

    @Override
    public void onSubscriptionsClicked() {
        closeDrawer();
        startActivity(SubscriptionActivity.createIntent(this, "pieapp_devhome_swa_1"));
    }

    @Override
    public void onHelpClicked() {
        closeDrawer();
        startActivity(HelpActivity.newIntent(this));
    }

    // Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignOut(Toggle signOut) {
        // Like the handlers below, this one is delivered on the main thread, so it may touch
        // views. Any Toggle event goes to the welcome screen with the signed-out flag true and
        // finishes this activity.
        showWelcome(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToVideoClipEvent(VideoClipIdentifierHolder event) {
        // MainAdapter posts this event when a clip is tapped outside selection mode; the details
        // screen opens with true as its second argument.
        startActivity(VideoClipDetailsActivity.createIntent(event.videoClipIdentifier, true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent event) {
        // The connection error appears when the network goes away and is hidden again when it
        // returns.
        if (event.networkAvailable) {
            errorManager.hideError(ErrorType.INTERNET_CONNECTION_ERROR);
        } else {
            errorManager.showError(ErrorType.INTERNET_CONNECTION_ERROR, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomerEmailUpdatedEvent(CustomerEmailUpdatedEvent event) {
        // Only asks the view model to refresh the drawer header; nothing in the event is read.
        mainViewModel.refreshHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPieDevicesChangedEvent(PieDeviceStorage.Sentinel event) {
        // Nothing in the Sentinel event is read; the whole list is reloaded from storage.
        showDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZoomEvent(ToggleState zoomState) {
        zoomed = zoomState.getEnabled();
        // The toolbar is hidden for as long as the zoom lasts.
        binding.toolbar.setVisibility(zoomed ? View.GONE : View.VISIBLE);
        updateTouchEnabled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicrophoneButtonHeldEvent(Flag microphoneState) {
        // Unlike the zoom, a held button leaves the toolbar as it is.
        microphoneHeld = microphoneState.enabled;
        updateTouchEnabled();
    }
}
