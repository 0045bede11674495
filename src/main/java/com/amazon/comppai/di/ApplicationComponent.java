/*
 * Declares one inject overload for each class that receives dependencies: the application object,
 * background and job services, WhisperJoin provisioning tasks, activities, fragments, view models,
 * presenters, adapters and custom views. After these come accessors that hand out shared objects
 * such as the EventBus, Gson, the settings store and device storage. Every inject method takes an
 * object that already exists and returns nothing, so creating that object stays with its owner.
 * The overloads differ only in parameter type, so Java picks one at compile time from the static
 * type of the argument, never from its runtime class.
 */
package com.amazon.comppai.di;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.analytics.GeofenceMetrics;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.authentication.DeregisterIntentService;
import com.amazon.comppai.authentication.FeedbackWebViewClient;
import com.amazon.comppai.authentication.MapTokenProvider;
import com.amazon.comppai.authentication.ThankYouWebViewClient;
import com.amazon.comppai.facerecognition.networking.FamiliarFaceThumbnailGlideModule;
import com.amazon.comppai.gcm.services.PieFcmListenerService;
import com.amazon.comppai.gcm.services.RegistrationIntentService;
import com.amazon.comppai.geofence.FetchAddressIntentService;
import com.amazon.comppai.geofence.GeofenceStartupJobService;
import com.amazon.comppai.geofence.GeofenceTransitionJobIntentService;
import com.amazon.comppai.geofence.GeofenceTransitionReporterJobService;
import com.amazon.comppai.livestream.ui.LiveStreamControlsView;
import com.amazon.comppai.networking.PieHttpURLConnectionFactory;
import com.amazon.comppai.networking.adm.ADMMessageHandler;
import com.amazon.comppai.networking.otalogpull.OTALogPullJobService;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.networking.whisperjoin.tasks.FetchDeviceDetailsTask;
import com.amazon.comppai.networking.whisperjoin.tasks.LinkCodeTask;
import com.amazon.comppai.networking.whisperjoin.tasks.RegisterLinkCodeTask;
import com.amazon.comppai.networking.whisperjoin.tasks.SaveWifiConfigTask;
import com.amazon.comppai.networking.whisperjoin.tasks.SaveWifiTask;
import com.amazon.comppai.networking.whisperjoin.tasks.SetupConnectionParamsTask;
import com.amazon.comppai.networking.whisperjoin.tasks.StopProvisioningTask;
import com.amazon.comppai.networking.whisperjoin.tasks.WifiListTask;
import com.amazon.comppai.networking.whisperjoin.tasks.WifiScanTask;
import com.amazon.comppai.notification.handlers.VideoClipSyncNotification;
import com.amazon.comppai.notification.services.NotificationRouterService;
import com.amazon.comppai.piedevices.model.PieDeviceListProvider;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleListViewModel;
import com.amazon.comppai.settings.schedule.views.fragments.EmptyScheduleFragment;
import com.amazon.comppai.settings.schedule.views.fragments.ScheduleListFragment;
import com.amazon.comppai.settings.schedule.views.fragments.TimeZoneFragment;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsScheduleDetailsActivity;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsSchedulingActivity;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.subscription.ui.viewmodels.SubscriptionDetailsViewModel;
import com.amazon.comppai.subscription.ui.screens.DebugSubscriptionFragment;
import com.amazon.comppai.subscription.ui.screens.SubscriptionDetailsFragment;
import com.amazon.comppai.subscription.ui.screens.SubscriptionWebFragment;
import com.amazon.comppai.ui.common.views.widgets.ZoomableTextureView;
import com.amazon.comppai.ui.debug.DebugDeviceFlagsFragment;
import com.amazon.comppai.ui.debug.DebugLiveViewFragment;
import com.amazon.comppai.ui.debug.DebugPieDeviceFragment;
import com.amazon.comppai.ui.debug.DebugPieFsConfigFragment;
import com.amazon.comppai.ui.debug.DebugPreferencesFragment;
import com.amazon.comppai.ui.error.ErrorFragment;
import com.amazon.comppai.ui.feedback.activities.CSFeedbackActivity;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.feedback.adapter.FeedbackDeviceAdapter;
import com.amazon.comppai.ui.feedback.fragments.FeedbackAppNotFoundFragment;
import com.amazon.comppai.ui.feedback.fragments.UploadLogsFragment;
import com.amazon.comppai.ui.help.views.activitites.ContactCSActivity;
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;
import com.amazon.comppai.ui.intro.activity.IntroActivity;
import com.amazon.comppai.ui.main.VideoClipSwipeCallback;
import com.amazon.comppai.ui.main.views.MainActivitySwipeRefreshLayout;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.main.listener.MainScreenListener;
import com.amazon.comppai.ui.main.views.device.MainFragment;
import com.amazon.comppai.ui.main.views.device.PieOtaFragment;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.ui.oobe.setup.CameraNameViewModel;
import com.amazon.comppai.ui.oobe.setup.ContinueViewModel;
import com.amazon.comppai.ui.oobe.setup.DeviceNameViewModel;
import com.amazon.comppai.ui.oobe.views.adapters.DeviceListAdapter;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity;
import com.amazon.comppai.ui.oobe.views.activities.SignInActivity;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;
import com.amazon.comppai.ui.oobe.views.fragments.AddCosmosCameraFragment;
import com.amazon.comppai.ui.oobe.views.fragments.NameCameraFragment;
import com.amazon.comppai.ui.oobe.views.fragments.ScanDevicesFragment;
import com.amazon.comppai.ui.oobe.views.fragments.SetupCompleteFragment;
import com.amazon.comppai.ui.oobe.views.fragments.SplashFragment;
import com.amazon.comppai.ui.oobe.views.fragments.StartFragment;
import com.amazon.comppai.ui.oobe.views.fragments.WifiSetupFragment;
import com.amazon.comppai.ui.ota.views.activities.OTAActivity;
import com.amazon.comppai.ui.settings.camera.AlexaNotificationsViewModel;
import com.amazon.comppai.ui.settings.camera.CameraDetailsViewModel;
import com.amazon.comppai.ui.settings.camera.CameraSensitivityPresenter;
import com.amazon.comppai.ui.settings.camera.CameraSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.GeofenceViewModel;
import com.amazon.comppai.ui.settings.camera.IgnoreAreasViewModel;
import com.amazon.comppai.ui.settings.camera.NightVisionSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.NotificationSettingsPresenter;
import com.amazon.comppai.ui.settings.camera.NotificationsSettingsViewModel;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsGeofenceLocationPickerActivity;
import com.amazon.comppai.ui.settings.views.activities.EventsAndNotificationsTogglesActivity;
import com.amazon.comppai.ui.settings.views.fragments.CameraAlexaNotificationsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraDetailsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraNotificationsSettingsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSensitivityFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsGeofenceFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsMainFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsNightVisionLightsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsNotificationsFragmentOld;
import com.amazon.comppai.ui.settings.views.fragments.CameraZonesFragment;
import com.amazon.comppai.ui.settings.views.fragments.TouchEventFrameLayout;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.ComppaiAutoStartReceiver;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.videoclips.VideoClipPreFetcherService;
import com.amazon.comppai.videoclips.actions.DeleteVideoClipTask;
import com.amazon.comppai.videoclips.clouddrive.CloudDriveGlideModule;
import com.amazon.comppai.videoclips.clouddrive.VideoClipDownloadService;
import com.amazon.comppai.videoclips.ui.VideoPlaybackController;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;
import com.amazon.comppai.videoclips.ui.adapter.EventActionListAdapter;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipListAdapter;
import com.amazon.comppai.videoclips.ui.badge.BadgeTextFormatter;
import com.amazon.comppai.videoclips.ui.playback.VideoPlaybackFragment;
import com.amazon.comppai.videoclips.ui.views.VideoPlaybackControlsView;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * If one listed class extends another, a reference typed as the subclass selects the subclass
 * overload, while the same object held as the superclass selects the superclass one. An argument
 * whose type is neither listed nor a subtype of a listed type does not compile. Two overloads with
 * the same parameter type cannot coexist, so each type appears only once.
 */
public interface ApplicationComponent {

    /**
     * The application class gets its own overload like any other type, and the order of the
     * declarations has no effect on which method a call selects.
     */
    void inject(ComppaiApplication comppaiApplication);
    /**
     * Authentication types come first; MapTokenProvider is the class that LoadingWebViewClient
     * creates from a Context to build its superclass.
     */
    void inject(DeregisterIntentService deregisterIntentService);
    void inject(FeedbackWebViewClient feedbackWebViewClient);
    void inject(ThankYouWebViewClient thankYouWebViewClient);
    void inject(MapTokenProvider tokenProvider);
    /**
     * Nested classes are spelled out from their imported outer class, since only
     * FamiliarFaceThumbnailGlideModule is imported; the line break inside the type name does not
     * change the signature.
     */
    void inject(FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher
            thumbnailFetcher);
    /**
     * Push messaging, registration, address lookup and geofence job services each need a distinct
     * overload, even where they share a package.
     */
    void inject(PieFcmListenerService pieFcmListenerService);
    void inject(RegistrationIntentService registrationIntentService);
    void inject(FetchAddressIntentService fetchAddressIntentService);
    void inject(GeofenceStartupJobService geofenceStartupJobService);
    void inject(GeofenceTransitionJobIntentService intentService);
    void inject(GeofenceTransitionReporterJobService geofenceTransitionReporterJobService);
    /**
     * Views can be passed like any other object, because inject accepts any instance of the listed
     * type no matter how it was created.
     */
    void inject(LiveStreamControlsView liveStreamControlsView);
    /**
     * Here the parameter has the same name as its type; parameter names play no part in overload
     * selection, only the declared type does.
     */
    void inject(ADMMessageHandler ADMMessageHandler);
    void inject(OTALogPullJobService otaLogPullJobService);
    /**
     * Each WhisperJoin task gets its own line. A new task class needs its own overload unless it
     * extends one of the listed types, in which case a call typed as the new class falls back to
     * that supertype's method.
     */
    void inject(FetchDeviceDetailsTask fetchDeviceDetailsTask);
    void inject(LinkCodeTask linkCodeTask);
    void inject(WifiListTask wifiListTask);
    void inject(WifiScanTask wifiScanTask);
    void inject(RegisterLinkCodeTask registerLinkCodeTask);
    void inject(SaveWifiConfigTask saveWifiConfigTask);
    void inject(SaveWifiTask saveWifiTask);
    void inject(SetupConnectionParamsTask setupConnectionParamsTask);
    void inject(StopProvisioningTask stopProvisioningTask);
    /**
     * EndpointSession sits in the whisperjoin package beside the tasks, not in the tasks
     * subpackage, but it is injected the same way.
     */
    void inject(EndpointSession endpointSession);
    /**
     * Notification handling types and the device list provider.
     */
    void inject(VideoClipSyncNotification videoClipSyncNotification);
    void inject(NotificationRouterService notificationRouterService);
    void inject(PieDeviceListProvider pieDeviceListProvider);
    /**
     * Schedule settings: one view model, three fragments and two activities.
     */
    void inject(ScheduleListViewModel scheduleListViewModel);
    void inject(EmptyScheduleFragment emptyScheduleFragment);
    void inject(ScheduleListFragment scheduleListFragment);
    void inject(TimeZoneFragment timeZoneFragment);
    void inject(CameraSettingsScheduleDetailsActivity
                        cameraSettingsScheduleDetailsActivity);
    void inject(CameraSettingsSchedulingActivity cameraSettingsSchedulingActivity);
    /**
     * Subscription screens: three fragments, one activity and one view model. The first parameter
     * is named subscriptionDebugFragment for the type DebugSubscriptionFragment, which changes
     * nothing for callers.
     */
    void inject(DebugSubscriptionFragment subscriptionDebugFragment);
    void inject(SubscriptionDetailsFragment subscriptionDetailsFragment);
    void inject(SubscriptionWebFragment subscriptionWebFragment);
    void inject(SubscriptionActivity subscriptionActivity);
    void inject(SubscriptionDetailsViewModel subscriptionDetailsViewModel);
    /**
     * Five debug fragments, each with a separate overload.
     */
    void inject(DebugDeviceFlagsFragment debugDeviceFlagsFragment);
    void inject(DebugPreferencesFragment debugPreferencesFragment);
    void inject(DebugLiveViewFragment debugLiveViewFragment);
    void inject(DebugPieFsConfigFragment debugPieFsConfigFragment);
    void inject(DebugPieDeviceFragment debugPieDeviceFragment);
    /**
     * ErrorFragment and ZoomableTextureView stand alone, outside any feature group.
     */
    void inject(ErrorFragment errorFragment);
    void inject(ZoomableTextureView zoomableTextureView);
    /**
     * Feedback and help screens, plus FeedbackDeviceAdapter, which as an adapter takes the same
     * inject route as the screens.
     */
    void inject(FeedbackDeviceAdapter feedbackAdapter);
    void inject(CSFeedbackActivity csFeedbackActivity);
    void inject(FeedbackActivity feedbackActivity);
    void inject(FeedbackAppNotFoundFragment noCustomerServiceAppFragment);
    void inject(UploadLogsFragment uploadLogsFragment);
    void inject(ContactCSActivity contactCSActivity);
    void inject(HelpActivity helpActivity);
    /**
     * Main-screen types: the intro activity, a swipe callback, the refresh layout, a listener, the
     * main activity and two fragments.
     */
    void inject(IntroActivity introActivity);
    void inject(VideoClipSwipeCallback videoClipSwipeCallback);
    void inject(MainActivitySwipeRefreshLayout mainActivitySwipeRefreshLayout);
    void inject(MainScreenListener mainScreenListener);
    void inject(MainActivity mainActivity);
    void inject(MainFragment mainFragment);
    void inject(PieOtaFragment pieOtaFragment);
    /**
     * Setup-flow types: three naming view models, OobeMetrics, the device list adapter and three
     * setup activities.
     */
    void inject(ContinueViewModel continueViewModel);
    void inject(CameraNameViewModel cameraNameViewModel);
    void inject(DeviceNameViewModel deviceNameViewModel);
    void inject(OobeMetrics backgroundMetrics);
    void inject(DeviceListAdapter deviceListAdapter);
    void inject(CameraOOBEActivity cameraOOBEActivity);
    void inject(SignInActivity signInActivity);
    void inject(WelcomeActivity welcomeActivity);
    /**
     * All seven setup fragments share the parameter name fragment. This compiles because each
     * overload is a separate method with a different parameter type.
     */
    void inject(AddCosmosCameraFragment fragment);
    void inject(NameCameraFragment fragment);
    void inject(ScanDevicesFragment fragment);
    void inject(SetupCompleteFragment fragment);
    void inject(SplashFragment fragment);
    void inject(StartFragment fragment);
    void inject(WifiSetupFragment fragment);
    /**
     * OTAActivity.CheckUpdateTask is a nested type with its own overload, distinct from the one
     * for OTAActivity on the next line.
     */
    void inject(OTAActivity.CheckUpdateTask checkUpdateTask);
    void inject(OTAActivity otaActivity);
    /**
     * Camera settings view models and two presenters; several parameter names, such as
     * pieSensitivityPresenter, use words that differ from the type they hold.
     */
    void inject(IgnoreAreasViewModel cameraIgnoreAreaViewModel);
    void inject(AlexaNotificationsViewModel alexaNotificationsViewModel);
    void inject(CameraDetailsViewModel deviceDetailsViewModel);
    void inject(GeofenceViewModel cameraGeofenceViewModel);
    void inject(CameraSettingsViewModel cameraSettingsViewModel);
    void inject(NightVisionSettingsViewModel nightVisionSettingModel);
    void inject(NotificationsSettingsViewModel notificationsSettingsViewModel);
    void inject(NotificationSettingsPresenter pieEventsAndNotificationsPresenter);
    void inject(CameraSensitivityPresenter pieSensitivityPresenter);
    /**
     * Camera settings activities, then their fragments and TouchEventFrameLayout.
     * CameraSettingsNotificationsFragmentOld and CameraNotificationsSettingsFragment are different
     * types with separate overloads, so choose the right one when adding fields.
     */
    void inject(CameraSettingsActivity pieSettingsActivity);
    void inject(CameraSettingsGeofenceLocationPickerActivity
                        cameraSettingsGeofenceLocationPickerActivity);
    void inject(EventsAndNotificationsTogglesActivity eventsAndNotificationsTogglesActivity);
    void inject(CameraSettingsNotificationsFragmentOld pieSettingsNotificationsFragment);
    void inject(CameraSensitivityFragment pieSensitivityFragment);
    void inject(CameraZonesFragment pieZonesFragment);
    void inject(TouchEventFrameLayout touchEventDetectorFrameLayout);
    void inject(CameraAlexaNotificationsFragment cameraAlexaNotificationsFragment);
    void inject(CameraDetailsFragment cameraDetailsFragment);
    void inject(CameraSettingsGeofenceFragment cameraSettingsGeofenceFragment);
    void inject(CameraSettingsMainFragment cameraSettingsMainFragment);
    void inject(CameraSettingsNightVisionLightsFragment pieNightVisionLightsFragment);
    void inject(CameraNotificationsSettingsFragment pieEventsAndNotificationsFragment);
    /**
     * Utility types. LogUtils is both an injection target here and the type that
     * ProvideUtilsFactory supplies through provideLogger.
     */
    void inject(ComppaiAutoStartReceiver comppaiAutoStartReceiver);
    void inject(LogUtils reporter);
    /**
     * Video clip types: the pre-fetch and download services, the delete task, a thumbnail fetcher
     * nested two levels inside CloudDriveGlideModule, list adapters, detail and playback screens,
     * and playback controls.
     */
    void inject(VideoClipPreFetcherService videoClipPreFetcherService);
    void inject(DeleteVideoClipTask clipActionTask);
    void inject(CloudDriveGlideModule.VideoClipModelLoaderFactory
                                  .VideoClipThumbnailFetcher videoClipThumbnailFetcher);
    void inject(VideoClipDownloadService videoClipDownloadService);
    void inject(EventActionListAdapter eventActionListAdapter);
    void inject(VideoClipListAdapter videoClipListAdapter);
    void inject(VideoClipDetailsActivity videoClipDetailsActivity);
    void inject(VideoPlaybackFragment videoPlaybackFragment);
    void inject(VideoPlaybackController videoPlaybackController);
    void inject(BadgeTextFormatter badgeTextFormatter);
    void inject(VideoPlaybackControlsView videoPlaybackControlsView);

    /**
     * These accessors take no arguments and return a shared object directly. Go by the return
     * type, since several method names describe something other than the type returned.
     */
    EventBus getEventBus();
    Gson getGson();
    /**
     * Hands out the AppSettingsStore.
     */
    AppSettingsStore getSettingsHelper();
    /**
     * Hands out the MetricsRecorder.
     */
    MetricsRecorder getPreferenceStore();
    WhisperJoinSetupAttemptMetrics getWhisperJoinMetrics();
    PieDeviceStorage getPieDeviceStorage();
    /**
     * Hands out the PieHttpURLConnectionFactory.
     */
    PieHttpURLConnectionFactory getNetworkManager();
    /**
     * Hands out the AppExecutors.
     */
    AppExecutors getAppUtils();
    /**
     * Hands out the GeofenceMetrics.
     */
    GeofenceMetrics getLocalCache();

    /**
     * Hands out the PieProvisioningManager from the whisperjoin networking package.
     */
    PieProvisioningManager getWhisperJoinService();
}
