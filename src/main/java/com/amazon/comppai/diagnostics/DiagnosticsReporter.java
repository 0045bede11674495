/*
 * Builds a plain-text diagnostics report covering package, app, permission, per-camera, device and
 * thread information. collect calls each add method to fill one shared map, sorted ignoring case.
 * appendSection then writes that map as a titled block and clears it, so each section starts from
 * an empty map and the add-then-append order matters. addCameraSettings instead appends its own
 * block per device. Any exception escaping an add method makes collect return an empty string.
 */
package com.amazon.comppai.diagnostics;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.ui.settings.prefs.MotionSensitivity;
import com.amazon.comppai.ui.settings.prefs.NotificationFrequency;
import com.amazon.comppai.utils.NetworkUtils;
import com.amazon.comppai.utils.OSUtils;
import com.amazon.comppai.utils.ResourceUtils;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Generate a report of all the key diagnostics information.
 */

public class DiagnosticsReporter {

    /**
     * Platform line separator used between report lines and sections; the thread dump value uses a
     * plain newline character instead.
     */
    private static String lineSeparator = System.getProperty("line.separator");
    private final Context context;
    private final DebugSettings settingsRepository;
    private final SubscriptionManager subscriptionManager;
    private final PieDeviceStorage pieDeviceStorage;
    private final DatabaseClipCache videoClipRepository;
    private final LocationUtils geofenceManager;

    /**
     * DiagnosticsReporterFactory calls this constructor with values taken from its providers.
     */
    DiagnosticsReporter(Context context, DebugSettings settingsRepository,
                        SubscriptionManager subscriptionManager, PieDeviceStorage pieDeviceStorage,
                        DatabaseClipCache videoClipRepository, LocationUtils geofenceManager) {
        this.context = context;
        this.settingsRepository = settingsRepository;
        this.subscriptionManager = subscriptionManager;
        this.pieDeviceStorage = pieDeviceStorage;
        this.videoClipRepository = videoClipRepository;
        this.geofenceManager = geofenceManager;
    }

    /**
     * The report is assigned to data only after every section is written, so if any step throws,
     * the stack trace is printed, the partial output is discarded and an empty string is returned.
     */
    public String collect() {
        String data = "";
        try {
            // Keys sort ignoring case, so entries appear alphabetically rather than in insertion
            // order, and keys differing only by case would overwrite each other; for example the
            // camera keys print as audioPlay, audioRecord, camera On/Off, Home/Away,
            // insideGeofence and so on.
            Map<String, String> diagnosticInfo = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            // 5000 is only the starting capacity; the builder grows as the thread dump and other
            // sections are appended.
            final StringBuilder internalResult = new StringBuilder(5000);

            internalResult.append("Application state when collecting the log:").append(lineSeparator).append(lineSeparator);

            addPackageDetails(diagnosticInfo);
            appendSection("Package Details", diagnosticInfo, internalResult);

            addAppDetails(diagnosticInfo);
            appendSection("App Details", diagnosticInfo, internalResult);

            addRuntimePermissions(diagnosticInfo);
            appendSection("Runtime Permissions", diagnosticInfo, internalResult);

            // Writes its own sections, one per stored device, so no appendSection call follows;
            // with no devices nothing is written for cameras.
            addCameraSettings(diagnosticInfo, internalResult);

            addDeviceDetails(diagnosticInfo);
            appendSection("Device Details", diagnosticInfo, internalResult);

            addThreadDump(diagnosticInfo);
            appendSection("All threads dump", diagnosticInfo, internalResult);

            internalResult.append(lineSeparator);

            data = internalResult.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Writes the title with a colon, one key:value line per entry and a blank line. Clearing the
     * map afterwards keeps one section's keys out of the next. An empty map still yields the title
     * and the blank line.
     */
    private void appendSection(String title, Map<String, String> diagnosticInfo, StringBuilder internalResult) {
        internalResult.append(title).append(":").append(lineSeparator);
        for (Map.Entry<String, String> item : diagnosticInfo.entrySet()) {
            internalResult.append(item.getKey()).append(":").append(item.getValue()).append(lineSeparator);
        }
        internalResult.append(lineSeparator);
        diagnosticInfo.clear();
    }

    /**
     * Values go straight into the map, so a null from any getter is kept and later printed as the
     * text null by the StringBuilder.
     */
    private void addAppDetails(Map<String, String> results) {
        results.put("appEndpoint", settingsRepository.getPiefsEndpointUrl());
        results.put("appConnectivity", NetworkUtils.getNetworkDescription(ComppaiApplication.getInstance().getApplicationContext()));
        results.put("appWifi", NetworkUtils.getWifiSsid());
        results.put("appLocationMode", geofenceManager.describeLocationMode(geofenceManager.readLocationMode(ComppaiApplication.getInstance())));
        results.put("subscriptionId", subscriptionManager.getPlanId());
        results.put("subscriptionName", subscriptionManager.getPlanName());
        // Gives true when the stored subscription plan differs from the debug plan id resource,
        // including when the stored plan is null.
        results.put("subscriptionDebugSettingsOverride",
                String.valueOf(!ResourceUtils.getString(R.string.debug_subscription_plan_server_id).equals(settingsRepository.getSubscriptionPlan())));
        results.put("numberOfVideoClips", String.valueOf(videoClipRepository.count()));
        results.put("numberOfPieDevices", String.valueOf(pieDeviceStorage.count()));
    }

    private void addRuntimePermissions(Map<String, String> results) {
        results.put("locationCoarse", permissionState(Manifest.permission.ACCESS_COARSE_LOCATION));
        results.put("locationFine", permissionState(Manifest.permission.ACCESS_FINE_LOCATION));
        results.put("microphone", permissionState(Manifest.permission.RECORD_AUDIO));
        results.put("storageRead", permissionState(Manifest.permission.READ_EXTERNAL_STORAGE));
        results.put("storageWrite", permissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Any result other than PERMISSION_GRANTED is reported as Denied.
     */
    private String permissionState(String permission) {
        int check = ContextCompat.checkSelfPermission(context, permission);
        return check == PackageManager.PERMISSION_GRANTED ? "Granted" : "Denied";
    }

    /**
     * Reuses the shared map for each device and appends one section per device; for example serial
     * ABC12345 gives the title Camera Settings for 345. A serial shorter than three characters
     * makes substring throw, which ends collect with an empty report.
     */
    private void addCameraSettings(Map<String, String> results, StringBuilder internalResult) {
        for (PieDevice pieDevice : pieDeviceStorage.getAllDevices()) {
            results.put("notificationsMotion", onOff(pieDevice.isDetectionTypeNotificationsEnabled(1)));
            results.put("notificationsPerson", onOff(pieDevice.isDetectionTypeNotificationsEnabled(2)));
            results.put("notificationsPet", onOff(pieDevice.isDetectionTypeNotificationsEnabled(3)));
            results.put("notificationsAnomalousAudio", onOff(pieDevice.isDetectionTypeNotificationsEnabled(4)));
            results.put("notificationsBabyCrying", onOff(pieDevice.isDetectionTypeNotificationsEnabled(5)));
            results.put("notificationsDogBarking", onOff(pieDevice.isDetectionTypeNotificationsEnabled(6)));
            results.put("notificationsSmokeAlarm", onOff(pieDevice.isDetectionTypeNotificationsEnabled(7)));
            results.put("notificationsGlassBreaking", onOff(pieDevice.isDetectionTypeNotificationsEnabled(8)));
            results.put("notificationsFrequency", NotificationFrequency.getFrequencyDescription(pieDevice.getNotificationInterval()));

            results.put("Home/Away", onOff(pieDevice.isLocationSettingEnabled()));
            results.put("audioRecord", onOff(pieDevice.isRecordAudioEnabled()));
            results.put("audioPlay", onOff(!pieDevice.isAudioMuted()));
            results.put("camera On/Off", onOff(!pieDevice.isPrivacyModeEnabled()));
            results.put("motionSensitivity", MotionSensitivity.getSensitivityName(pieDevice.getMotionSensitivity()));
            results.put("nightVisionLights", onOff(pieDevice.isNightVisionLightsEnabled()));
            results.put("rotateVideo", onOff(pieDevice.isVideoRotated()));
            // Stored as true or false text rather than On or Off, unlike the neighbouring flags.
            results.put("insideGeofence", String.valueOf(pieDevice.isInsideGeofenceZone()));
            // Section title uses only the last three characters of the device id
            appendSection("Camera Settings for " + pieDevice.getSerialNumber().substring(pieDevice.getSerialNumber().length() - 3), results, internalResult);
        }
    }

    /**
     * Leaves the map empty if the package manager or package info is missing or any lookup throws;
     * collect still prints the Package Details title with no entries.
     */
    private void addPackageDetails(Map<String, String> results) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) {
                return;
            }
            results.put("packageFilePath", context.getFilesDir().getAbsolutePath());
            results.put("packageName", packageInfo.packageName);
            results.put("packageVersionCode", Integer.toString(packageInfo.versionCode));
            results.put("packageVersionName", packageInfo.versionName);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Builds the whole dump as a single map value that starts with a newline, so it begins on the
     * line after threadDump:. For example, a thread with id 1 named main prints as Thread :
     * 1/main. If collection throws, the key is omitted and the section is left with only its
     * title.
     */
    private void addThreadDump(Map<String, String> results) {
        try {
            StringBuilder threadDump = new StringBuilder();
            Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> kv : threads.entrySet()) {
                Thread thread = kv.getKey();
                StackTraceElement[] stackElements = kv.getValue();

                threadDump.append("\n\tThread : ").append(thread.getId());
                // The slash and name are added only for a non-empty name; otherwise just the id is
                // shown.
                if (thread.getName() != null && !thread.getName().isEmpty()) {
                    threadDump.append("/").append(thread.getName());
                }
                threadDump.append("\n");

                threadDump.append("\tisAlive : ").append(thread.isAlive()).append("\n");
                threadDump.append("\tisInterrupted : ").append(thread.isInterrupted()).append("\n");
                threadDump.append("\tisDaemon : ").append(thread.isDaemon()).append("\n");

                for (StackTraceElement stackTraceElement : stackElements) {
                    threadDump.append("\t\tat ").append(stackTraceElement).append("\n");
                }
            }
            results.put("threadDump", threadDump.toString());
        } catch (Exception e) {
            // Ignore
        }
    }

    private void addDeviceDetails(Map<String, String> results) {
        results.put("androidVersion", Build.VERSION.RELEASE);
        results.put("androidBuildVersion", Build.VERSION.INCREMENTAL);
        results.put("deviceBoard", Build.BOARD);
        results.put("deviceBrand", Build.BRAND);
        results.put("deviceDisplay", Build.DISPLAY);
        results.put("deviceFingerPrint", Build.FINGERPRINT);
        results.put("deviceId", Build.ID);
        results.put("deviceManufacturer", Build.MANUFACTURER);
        results.put("deviceModel", Build.MODEL);
        results.put("deviceProduct", Build.PRODUCT);
        results.put("deviceTags", Build.TAGS);
        results.put("deviceTime", Long.toString(Build.TIME));
        results.put("deviceType", Build.TYPE);
        results.put("deviceUser", Build.USER);
        results.put("isLowMemoryClass", Boolean.toString(OSUtils.isLowMemoryDevice()));
        results.put("memoryClass", Integer.toString(OSUtils.getMemoryClass2()));
        results.put("totalInternalMemorySize", Long.toString(totalInternalMemorySize()));
        results.put("availableInternalMemorySize", Long.toString(availableInternalMemorySize()));

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The three mem entries are added only when the activity service is returned; otherwise
        // the section simply lacks them.
        if (activityManager != null) {
            ActivityManager.MemoryInfo activityManagerMemoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(activityManagerMemoryInfo);
            results.put("memAvail", Long.toString(activityManagerMemoryInfo.availMem));
            results.put("memLowFlag", Boolean.toString(activityManagerMemoryInfo.lowMemory));
            results.put("memLowThreshold", Long.toString(activityManagerMemoryInfo.threshold));
        }
        results.put("nativeHeapSize", Long.toString(Debug.getNativeHeapSize()));
        results.put("nativeHeapFreeSize", Long.toString(Debug.getNativeHeapAllocatedSize()));
        results.put("threadAllocCount", Long.toString(Debug.getThreadAllocCount()));
        results.put("threadAllocSize", Long.toString(Debug.getThreadAllocSize()));
        Debug.MemoryInfo m = new Debug.MemoryInfo();
        // Debug.getMemoryInfo fills m in place, so its fields are read only after this call.
        Debug.getMemoryInfo(m);
        results.put("memoryDalvikPrivateDirty", Integer.toString(m.dalvikPrivateDirty));
        results.put("memoryDalvikPss", Integer.toString(m.dalvikPss));
        results.put("memoryDalvikSharedDirty", Integer.toString(m.dalvikSharedDirty));
        results.put("memoryNativePrivateDirty", Integer.toString(m.nativePrivateDirty));
        results.put("memoryNativePss", Integer.toString(m.nativePss));
        results.put("memoryNativeSharedDirty", Integer.toString(m.nativeSharedDirty));
        results.put("memoryOtherPrivateDirty", Integer.toString(m.otherPrivateDirty));
        results.put("memoryOtherPss", Integer.toString(m.otherPss));
        results.put("memoryOtherSharedDirty", Integer.toString(m.otherSharedDirty));
    }

    /**
     * Both internal-memory sizes measure the file system holding the data directory, in bytes.
     */
    private static long availableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        return availableBytes(path);
    }

    private static long totalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        return totalBytes(path);
    }

    private static long availableBytes(File root) {
        StatFs stat = new StatFs(root.getPath());
        // Block counts are held as long before multiplying, so the product does not overflow int:
        // 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, beyond the int limit.
        long availBlocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        return availBlocks * blockSize;
    }

    /**
     * Same long multiplication as availableBytes, using the total block count instead of the
     * available one.
     */
    private static long totalBytes(File root) {
        StatFs stat = new StatFs(root.getPath());
        long totalBlocks = stat.getBlockCount();
        long blockSize = stat.getBlockSize();
        return totalBlocks * blockSize;
    }

    /**
     * The camera section negates audio muted and privacy mode before calling this, so audioPlay
     * and camera On/Off read On when audio plays and the camera is on.
     */
    private String onOff(boolean b) {
        return b ? "On" : "Off";
    }

}
