/*
 * Application subclass that sets up the app process and reacts to foreground and background
 * changes. onCreate initializes Firebase and LeakCanary, reads the version name and device serial,
 * installs a crash handler and builds the Dagger component. It then runs injection on a background
 * thread and joins that thread. The thread fills the manager fields, registers the
 * ActivityLifecycleTracker and subscribes this object to the EventBus, so the tracker's
 * BooleanState posts reach onApplicationVisibilityChanged, which starts or stops network, metrics
 * and live-stream work.
 */
package com.amazon.comppai;

import android.app.Application;
import android.content.pm.PackageManager;

import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.di.AppComponentImpl;
import com.amazon.comppai.di.AppModule;
import com.amazon.comppai.di.ApplicationComponent;
import com.amazon.comppai.diagnostics.CrashReporter;
import com.amazon.comppai.events.BooleanState;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.networking.NetworkChangeReceiver;
import com.amazon.comppai.networking.otalogpull.OTALogPullJobService;
import com.amazon.comppai.trials.DeviceStateManager;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.subscription.SubscriptionPollingManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.AndroidDeviceName;
import com.amazon.comppai.utils.DeviceUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.NetworkUtils;
import com.amazon.comppai.videoclips.VideoClipPollingManager;
import com.amazon.identity.auth.device.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.auth.device.api.SdkInitializer;
import com.amazon.livestream.audio.AudioFocusManager;
import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ComppaiApplication extends Application {

    /**
     * Volatile so readers on other threads see the latest value set by
     * onApplicationVisibilityChanged.
     */
    private volatile boolean inForeground = false;

    private volatile ApplicationComponent appComponent;

    /**
     * Set in the constructor, so it is non-null once Android has created the application object.
     */
    private static ComppaiApplication instance;

    private String versionName;
    private String deviceSerialNumber;

    /**
     * Package-private so ComppaiApplicationInjector can assign them; each stays null until the
     * background thread runs inject(this).
     */
    EventBus eventBus;
    NetworkChangeReceiver networkManager;
    AuthManager authenticationManager;
    DebugSettings settingsManager;
    VideoClipPollingManager videoClipManager;
    PieDeviceSyncManager pieDeviceManager;
    SubscriptionPollingManager subscriptionManager;
    ActivityLifecycleTracker activityLifecycleTracker;
    AppStartupTracker metricsManager;
    DeviceUtils deviceUtils;
    AudioFocusManager liveStreamManager;
    DeviceStateManager deviceStateManager;
    GeofenceManager geofenceManager;

    private RefWatcher refWatcher;

    public ComppaiApplication() {
        instance = this;
    }

    public static ComppaiApplication getInstance() {
        // A call made before the application object exists throws instead of returning null.
        if (instance == null) {
            throw new ComppaiNullPointerException();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppStartupTracker.markColdStart();

        // initialize Firebase
        FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId(getString(R.string.fcm_app_id)).build();
        // Firebase is set up before the LeakCanary check, so it also runs in the heap-analyzer
        // process, which then returns early and skips every later step.
        FirebaseApp.initializeApp(this, options);

        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        refWatcher = LeakCanary.install(this);

        // Logging starts before the remaining steps because initVersionAndSerial logs through
        // LogUtils when its serial lookup fails.
        LogUtils.initLogging(instance);
        LogUtils.logInfo("ComppaiApplication", "Comppai application started, process id:" + android.os.Process.myPid());
        initPlaceholder();
        initVersionAndSerial();
        installCrashHandler();
        // The component is built on the main thread, so the background thread's getAppComponent()
        // call finds it already set.
        getAppComponent();

        initializeInBackground();

    }

    private void initializeInBackground() {
        Thread background = new Thread(() -> {
            LogUtils.logDebug("ComppaiApplication", "Initializing Comppai application components in background ");
            // Order matters on this thread: inject(this) must come before the tracker registration
            // and the calls below, because activityLifecycleTracker, authenticationManager,
            // eventBus and metricsManager are null until it sets them.
            SdkInitializer.getInstance(this).initialize();

            // Inject dependencies
            getAppComponent().inject(this);

            // Track the activity lifecycle
            registerActivityLifecycleCallbacks(activityLifecycleTracker);

            // For a signed-out user, the cold-start mark set in onCreate is cleared.
            if (!authenticationManager.isCurrentUserSignedIn()) {
                AppStartupTracker.resetColdStart();
            }

            // Register with the event bus
            eventBus.register(this);
            metricsManager.recordDeviceId();

            LogUtils.logDebug("ComppaiApplication", "Finished initializing Comppai application components in background ");
        });
        background.start();
        // onCreate waits here so the tracker and the event-bus subscriber are in place before the
        // first activity starts.
        try {
            background.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; onCreate then returns without waiting, so the injected
            // fields may still be null when they are first read.
            Thread.currentThread().interrupt();
        }
    }

    /*
     * Initialize application version and serial
     */
    private void initVersionAndSerial() {
        // Get the app version
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback text used when the package manager cannot find this package.
            versionName = "COMPPAI_ANDROID_VERSION_NOT_DEFINED";
            e.printStackTrace();
        }

        // Obtain the device serial number, falling back to the Android secure id if it is not available.
        try {
            deviceSerialNumber = DeviceDataStore.getInstance(this).getValue("Device Serial Number");
        } catch (DeviceDataStoreException dde) {
            LogUtils.logError("ComppaiApplication", "Failed to get generated DSN from Map, falling back to Android secure id");
            deviceSerialNumber = AndroidDeviceName.getSecureId(this.getContentResolver());
        }
    }

    private void installCrashHandler() {
        // Becomes the handler for uncaught exceptions on any thread in the process that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
    }

    private void initPlaceholder() {
        // Initialize application
        // at this moment there are no initialization
    }

    /**
     * Publicly exposed accessor for the application's component graph.
     */
    public ApplicationComponent getAppComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside synchronized stops two threads from both building a component.
        if (appComponent == null) {
            synchronized (this) {
                if (appComponent == null) {
                    appComponent = AppComponentImpl.newBuilder().appModule(new AppModule(this)).build();
                }
            }
        }
        return appComponent;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on to Glide so its caches shrink under memory pressure.
        Glide.get(this).trimMemory(level);
    }

    /**
     * Handles application visibility change events.
     *
     * @param isInForeground Is the application in the foreground.
     */
    @Subscribe
    public void onApplicationVisibilityChanged(BooleanState isInForeground) {
        // Runs for each BooleanState posted on the bus, but only after eventBus.register(this) has
        // run in the background thread.
        inForeground = isInForeground.getValue();
        if (isInForeground.getValue()) {
            LogUtils.logInfo("ComppaiApplication", "Current network environment: " + NetworkUtils.getNetworkTypeName(getApplicationContext()));
            // The receiver is registered on the foreground branch and unregistered on the
            // background branch, so foreground and background posts need to alternate to keep
            // these calls paired.
            networkManager.register();

            OTALogPullJobService.scheduleJob(this, true);

            metricsManager.onAppOpened();

            deviceStateManager.reportAppVersion();
        } else {
            networkManager.unregister();

            metricsManager.onAppClosed();
        }
        // Runs on both branches so the live-stream manager always follows the current visibility.
        liveStreamManager.setActive(inForeground);
    }

    public boolean isInForeground() {
        return inForeground;
    }

}
