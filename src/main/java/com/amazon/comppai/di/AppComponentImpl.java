/*
 * Builds the application's dependency graph with Dagger library types and hands its objects out.
 * Builder collects five modules, and the constructor runs three passes that assign every provider
 * field and then every members injector, each pass reading fields the earlier ones set. A provider
 * wrapped in DoubleCheck, called scoped below, creates its object on the first get() and returns
 * that same object for the component's life; an unwrapped provider goes back to its factory on
 * every get(). Objects the platform constructs, such as activities, fragments, services, views and
 * tasks, call an inject overload that fills their members through the matching MembersInjector.
 * The get methods at the end return single bindings to callers outside the graph.
 */
package com.amazon.comppai.di;

import android.app.Application;
import android.app.NotificationManager;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;
import android.view.accessibility.AccessibilityManager;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.clouddrive.CloudDriveClient;
import com.amazon.comppai.ActivityLifecycleTracker;
import com.amazon.comppai.ActivityLifecycleTrackerFactory;
import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.ComppaiApplicationInjector;
import com.amazon.comppai.analytics.AppStartupTracker;
import com.amazon.comppai.analytics.AppStartupTrackerFactory;
import com.amazon.comppai.analytics.CameraSettingsMetrics;
import com.amazon.comppai.analytics.CameraSettingsMetricsFactory;
import com.amazon.comppai.analytics.GeofenceMetrics;
import com.amazon.comppai.analytics.GeofenceMetricsFactory;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.analytics.MetricsRecorderFactory;
import com.amazon.comppai.analytics.PieFsMetrics;
import com.amazon.comppai.analytics.PieFsMetricsFactory;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.authentication.AuthManagerFactory;
import com.amazon.comppai.authentication.DeregisterIntentService;
import com.amazon.comppai.authentication.DeregisterIntentService_MembersInjector;
import com.amazon.comppai.authentication.FeedbackWebViewClient;
import com.amazon.comppai.authentication.FeedbackWebViewClient_MembersInjector;
import com.amazon.comppai.authentication.MapTokenProvider;
import com.amazon.comppai.authentication.MapTokenProvider_MembersInjector;
import com.amazon.comppai.authentication.ThankYouWebViewClient;
import com.amazon.comppai.authentication.ThankYouWebViewClient_MembersInjector;
import com.amazon.comppai.diagnostics.DiagnosticsReporter;
import com.amazon.comppai.diagnostics.DiagnosticsReporterFactory;
import com.amazon.comppai.facerecognition.networking.FamiliarFaceThumbnailGlideModule;
import com.amazon.comppai.facerecognition.networking.ThumbnailFetcherMembersInjector;
import com.amazon.comppai.gcm.services.PieFcmListenerService;
import com.amazon.comppai.gcm.services.PieFcmListenerServiceMembersInjector;
import com.amazon.comppai.gcm.services.RegistrationIntentService;
import com.amazon.comppai.gcm.services.RegistrationIntentServiceMembersInjector;
import com.amazon.comppai.geofence.FetchAddressIntentService;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.geofence.GeofenceManager_Factory;
import com.amazon.comppai.geofence.GeofenceStartupJobService;
import com.amazon.comppai.geofence.GeofenceStartupJobService_MembersInjector;
import com.amazon.comppai.geofence.GeofenceStateStore;
import com.amazon.comppai.geofence.GeofenceStateStore_Factory;
import com.amazon.comppai.geofence.GeofenceTransitionJobIntentService;
import com.amazon.comppai.geofence.GeofenceTransitionJobIntentServiceMembersInjector;
import com.amazon.comppai.geofence.GeofenceTransitionReporterJobService;
import com.amazon.comppai.geofence.GeofenceTransitionReporterJobServiceMembersInjector;
import com.amazon.comppai.geofence.LocationUtils;
import com.amazon.comppai.geofence.LocationUtilsFactory;
import com.amazon.comppai.livestream.di.LiveStreamModule;
import com.amazon.comppai.livestream.di.LiveStreamModule_ProvideAudioFocusManagerFactory;
import com.amazon.comppai.livestream.di.LiveStreamModule_ProvideAudioManagerFactory;
import com.amazon.comppai.livestream.di.LiveStreamModule_ProvideClientConfigFactory;
import com.amazon.comppai.livestream.di.LiveStreamModule_ProvideCredentialProviderFactory;
import com.amazon.comppai.livestream.di.LiveStreamModule_ProvideLiveStreamClientFactory;
import com.amazon.comppai.livestream.di.LiveStreamModule_ProvideLogRedactorFactory;
import com.amazon.comppai.livestream.di.LiveStreamModule_ProvideTimingReporterFactory;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.livestream.metrics.LiveStreamMetricsFactory;
import com.amazon.comppai.livestream.ui.LiveStreamControlsView;
import com.amazon.comppai.livestream.ui.LiveStreamControlsViewMembersInjector;
import com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel;
import com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel_Factory;
import com.amazon.comppai.model.detection.DetectionConfig;
import com.amazon.comppai.model.detection.DetectionConfigFactory;
import com.amazon.comppai.networking.AccessTokenProvider;
import com.amazon.comppai.networking.NetworkChangeReceiver;
import com.amazon.comppai.networking.NetworkChangeReceiver_Factory;
import com.amazon.comppai.networking.PieHttpURLConnectionFactory;
import com.amazon.comppai.networking.PieHttpURLConnectionFactory_Factory;
import com.amazon.comppai.networking.adm.ADMMessageHandler;
import com.amazon.comppai.networking.adm.ADMMessageHandler_MembersInjector;
import com.amazon.comppai.networking.api.AppManagementService;
import com.amazon.comppai.networking.interceptors.AccessTokenInterceptor;
import com.amazon.comppai.networking.interceptors.AccessTokenInterceptorFactory;
import com.amazon.comppai.networking.interceptors.RequestIdInterceptor;
import com.amazon.comppai.networking.interceptors.RequestIdInterceptorFactory;
import com.amazon.comppai.networking.interceptors.UserAgentInterceptor;
import com.amazon.comppai.networking.interceptors.UserAgentInterceptorFactory;
import com.amazon.comppai.networking.logupload.LogUploadService;
import com.amazon.comppai.networking.logupload.LogUploader;
import com.amazon.comppai.networking.logupload.LogUploader_Factory;
import com.amazon.comppai.networking.otalogpull.OTALogPullJobService;
import com.amazon.comppai.networking.otalogpull.OTALogPullJobServiceMembersInjector;
import com.amazon.comppai.networking.pandaservice.PandaServiceClient;
import com.amazon.comppai.networking.pandaservice.PandaServiceClientFactory;
import com.amazon.comppai.networking.piefrontservice.DeviceApiFactory;
import com.amazon.comppai.networking.piefrontservice.PieDeviceTableFactory;
import com.amazon.comppai.networking.piefrontservice.PieFrontApiFactory;
import com.amazon.comppai.networking.piefrontservice.PieFsClient;
import com.amazon.comppai.networking.piefrontservice.PieFsDeviceApiFactory;
import com.amazon.comppai.networking.piefrontservice.PieFsDeviceInfoApiFactory;
import com.amazon.comppai.networking.piefrontservice.PieFsModule;
import com.amazon.comppai.networking.piefrontservice.PieFsServicesFactory;
import com.amazon.comppai.networking.piefrontservice.model.PieFrontApi;
import com.amazon.comppai.networking.piefrontservice.model2.DeviceApi;
import com.amazon.comppai.networking.piefrontservice.scheduling.ScheduleApi;
import com.amazon.comppai.networking.piefrontservice.subscription.SubscriptionService;
import com.amazon.comppai.networking.whisperjoin.DeviceDetailsProvider;
import com.amazon.comppai.networking.whisperjoin.EndpointSession;
import com.amazon.comppai.networking.whisperjoin.EndpointSessionMembersInjector;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager_Factory;
import com.amazon.comppai.networking.whisperjoin.ProvisioningEndpointConnectionHelper;
import com.amazon.comppai.networking.whisperjoin.ProvisioningEndpointConnectionHelper_Factory;
import com.amazon.comppai.networking.whisperjoin.WifiConfigurationStore;
import com.amazon.comppai.networking.whisperjoin.tasks.EventBusMembersInjector;
import com.amazon.comppai.networking.whisperjoin.tasks.FetchDeviceDetailsTask;
import com.amazon.comppai.networking.whisperjoin.tasks.FetchDeviceDetailsTaskInjector;
import com.amazon.comppai.networking.whisperjoin.tasks.LinkCodeTask;
import com.amazon.comppai.networking.whisperjoin.tasks.LinkCodeTaskInjector;
import com.amazon.comppai.networking.whisperjoin.tasks.RegisterLinkCodeTask;
import com.amazon.comppai.networking.whisperjoin.tasks.RegisterLinkCodeTaskInjector;
import com.amazon.comppai.networking.whisperjoin.tasks.SaveWifiConfigTask;
import com.amazon.comppai.networking.whisperjoin.tasks.SaveWifiConfigTaskInjector;
import com.amazon.comppai.networking.whisperjoin.tasks.SaveWifiTask;
import com.amazon.comppai.networking.whisperjoin.tasks.SaveWifiTaskInjector;
import com.amazon.comppai.networking.whisperjoin.tasks.SetupConnectionParamsTask;
import com.amazon.comppai.networking.whisperjoin.tasks.SetupConnectionParamsTaskInjector;
import com.amazon.comppai.networking.whisperjoin.tasks.StopProvisioningTask;
import com.amazon.comppai.networking.whisperjoin.tasks.WifiListTask;
import com.amazon.comppai.networking.whisperjoin.tasks.WifiListTaskInjector;
import com.amazon.comppai.networking.whisperjoin.tasks.WifiScanTask;
import com.amazon.comppai.networking.whisperjoin.tasks.WifiScanTaskInjector;
import com.amazon.comppai.notification.NotificationDispatcher;
import com.amazon.comppai.notification.NotificationDispatcherFactory;
import com.amazon.comppai.notification.NotificationPoster;
import com.amazon.comppai.notification.NotificationPosterFactory;
import com.amazon.comppai.notification.handlers.NotificationHandlerFactory;
import com.amazon.comppai.notification.handlers.NotificationHandlerFactoryProvider;
import com.amazon.comppai.notification.handlers.VideoClipSyncNotification;
import com.amazon.comppai.notification.handlers.VideoClipSyncNotificationMembersInjector;
import com.amazon.comppai.notification.services.NotificationRouterService;
import com.amazon.comppai.notification.services.NotificationRouterServiceInjector;
import com.amazon.comppai.piedevices.PieDeviceLiveData;
import com.amazon.comppai.piedevices.PieDeviceLiveDataFactory;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.PieDeviceSyncManagerFactory;
import com.amazon.comppai.piedevices.model.PieDeviceListProvider;
import com.amazon.comppai.piedevices.model.PieDeviceStorageMembersInjector;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorageFactory;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleDetailsViewModel;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleDetailsViewModelFactory;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleListViewModel;
import com.amazon.comppai.settings.schedule.viewmodel.ScheduleListView_MembersInjector;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsScheduleDetailsActivity;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsScheduleDetailsActivityMembersInjector;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsSchedulingActivity;
import com.amazon.comppai.settings.schedule.views.activities.CameraSettingsSchedulingActivityMembersInjector;
import com.amazon.comppai.settings.schedule.views.fragments.EmptyScheduleFragment;
import com.amazon.comppai.settings.schedule.views.fragments.ScheduleListFragment;
import com.amazon.comppai.settings.schedule.views.fragments.TimeZoneFragment;
import com.amazon.comppai.storage.AppDatabase;
import com.amazon.comppai.storage.PieDeviceFlags;
import com.amazon.comppai.storage.PreferenceStoreWrapper;
import com.amazon.comppai.storage.StorageFactory;
import com.amazon.comppai.storage.StorageFactoryProvider;
import com.amazon.comppai.subscription.SubscriptionInfoFactory;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.subscription.SubscriptionManagerFactory;
import com.amazon.comppai.subscription.SubscriptionPollingManager;
import com.amazon.comppai.subscription.SubscriptionPollingManagerFactory;
import com.amazon.comppai.subscription.SubscriptionStorage;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity_MembersInjector;
import com.amazon.comppai.subscription.ui.screens.DebugSubscriptionFragment;
import com.amazon.comppai.subscription.ui.screens.DebugSubscriptionFragmentInjector;
import com.amazon.comppai.subscription.ui.screens.SubscriptionDetailsFragment;
import com.amazon.comppai.subscription.ui.screens.SubscriptionDetailsFragmentInjector;
import com.amazon.comppai.subscription.ui.screens.SubscriptionWebFragment;
import com.amazon.comppai.subscription.ui.screens.SubscriptionWebFragmentInjector;
import com.amazon.comppai.subscription.ui.viewmodels.SubscriptionDetailsViewModel;
import com.amazon.comppai.subscription.ui.viewmodels.SubscriptionDetailsViewModel_MembersInjector;
import com.amazon.comppai.trials.DeviceStateManager;
import com.amazon.comppai.trials.TrialsReportHelperFactory;
import com.amazon.comppai.ui.common.views.widgets.ZoomableTextureView;
import com.amazon.comppai.ui.common.views.widgets.ZoomableTextureView_MembersInjector;
import com.amazon.comppai.ui.debug.DebugDeviceFlagsFragment;
import com.amazon.comppai.ui.debug.DebugDeviceFlagsFragment_MembersInjector;
import com.amazon.comppai.ui.debug.DebugLiveViewFragment;
import com.amazon.comppai.ui.debug.DebugLiveViewFragment_MembersInjector;
import com.amazon.comppai.ui.debug.DebugPieDeviceFragment;
import com.amazon.comppai.ui.debug.DebugPieDeviceFragment_MembersInjector;
import com.amazon.comppai.ui.debug.DebugPieFsConfigFragment;
import com.amazon.comppai.ui.debug.DebugPieFsConfigFragment_MembersInjector;
import com.amazon.comppai.ui.debug.DebugPreferencesFragment;
import com.amazon.comppai.ui.debug.DebugPreferencesFragment_MembersInjector;
import com.amazon.comppai.ui.error.ErrorFragment;
import com.amazon.comppai.ui.error.ErrorFragment_MembersInjector;
import com.amazon.comppai.ui.feedback.activities.CSFeedbackActivity;
import com.amazon.comppai.ui.feedback.activities.CSFeedbackActivity_MembersInjector;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity_MembersInjector;
import com.amazon.comppai.ui.feedback.adapter.FeedbackDeviceAdapter;
import com.amazon.comppai.ui.feedback.adapter.FeedbackDeviceAdapter_MembersInjector;
import com.amazon.comppai.ui.feedback.fragments.FeedbackAppNotFoundFragment;
import com.amazon.comppai.ui.feedback.fragments.FeedbackAppNotFoundFragmentMembersInjector;
import com.amazon.comppai.ui.feedback.fragments.UploadLogsFragment;
import com.amazon.comppai.ui.feedback.fragments.UploadLogsFragmentMembersInjector;
import com.amazon.comppai.ui.help.support.SupportCookieSetter;
import com.amazon.comppai.ui.help.support.SupportCookieSetterFactory;
import com.amazon.comppai.ui.help.support.SupportCookieSetterMembersInjector;
import com.amazon.comppai.ui.help.views.activitites.ContactCSActivity;
import com.amazon.comppai.ui.help.views.activitites.ContactCSActivityMembersInjector;
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;
import com.amazon.comppai.ui.intro.WelcomeCardTracker;
import com.amazon.comppai.ui.intro.WelcomeCardTrackerFactory;
import com.amazon.comppai.ui.intro.activity.IntroActivity;
import com.amazon.comppai.ui.intro.activity.IntroActivityMembersInjector;
import com.amazon.comppai.ui.main.VideoClipSwipeCallback;
import com.amazon.comppai.ui.main.VideoClipSwipeCallbackMembersInjector;
import com.amazon.comppai.ui.main.listener.MainScreenListener;
import com.amazon.comppai.ui.main.viewmodel.MainViewModel;
import com.amazon.comppai.ui.main.viewmodel.MainViewModelFactory;
import com.amazon.comppai.ui.main.views.MainActivitySwipeRefreshLayout;
import com.amazon.comppai.ui.main.views.MainActivitySwipeRefreshLayout_MembersInjector;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.main.views.activities.MainActivityMembersInjector;
import com.amazon.comppai.ui.main.views.adapters.NavigationAdapter;
import com.amazon.comppai.ui.main.views.device.DeviceMembersInjector;
import com.amazon.comppai.ui.main.views.device.MainFragment;
import com.amazon.comppai.ui.main.views.device.MainFragmentMembersInjector;
import com.amazon.comppai.ui.main.views.device.PieOtaFragment;
import com.amazon.comppai.ui.oobe.OobeMetrics;
import com.amazon.comppai.ui.oobe.OobeMetricsFactory;
import com.amazon.comppai.ui.oobe.OobeMetricsMembersInjector;
import com.amazon.comppai.ui.oobe.setup.CameraNameViewModel;
import com.amazon.comppai.ui.oobe.setup.CameraNameViewModelMembersInjector;
import com.amazon.comppai.ui.oobe.setup.ContinueViewModel;
import com.amazon.comppai.ui.oobe.setup.ContinueViewModelMembersInjector;
import com.amazon.comppai.ui.oobe.setup.DeviceNameViewModel;
import com.amazon.comppai.ui.oobe.setup.DeviceNameViewModelMembersInjector;
import com.amazon.comppai.ui.oobe.setup.WifiDetailsViewModel;
import com.amazon.comppai.ui.oobe.setup.WifiDetailsViewModelFactory;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity_MembersInjector;
import com.amazon.comppai.ui.oobe.views.activities.SignInActivity;
import com.amazon.comppai.ui.oobe.views.activities.SignInActivityMembersInjector;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivityMembersInjector;
import com.amazon.comppai.ui.oobe.views.adapters.DeviceListAdapter;
import com.amazon.comppai.ui.oobe.views.adapters.WifiNetworkItem;
import com.amazon.comppai.ui.oobe.views.fragments.AddCosmosCameraFragment;
import com.amazon.comppai.ui.oobe.views.fragments.AddCosmosCameraFragmentMembersInjector;
import com.amazon.comppai.ui.oobe.views.fragments.NameCameraFragment;
import com.amazon.comppai.ui.oobe.views.fragments.NameCameraFragmentMembersInjector;
import com.amazon.comppai.ui.oobe.views.fragments.OobeViewMembersInjector;
import com.amazon.comppai.ui.oobe.views.fragments.ScanDevicesFragment;
import com.amazon.comppai.ui.oobe.views.fragments.ScanDevicesFragmentInjector;
import com.amazon.comppai.ui.oobe.views.fragments.SetupCompleteFragment;
import com.amazon.comppai.ui.oobe.views.fragments.SetupCompleteFragmentInjector;
import com.amazon.comppai.ui.oobe.views.fragments.SplashFragment;
import com.amazon.comppai.ui.oobe.views.fragments.SplashFragmentInjector;
import com.amazon.comppai.ui.oobe.views.fragments.StartFragment;
import com.amazon.comppai.ui.oobe.views.fragments.StartFragmentInjector;
import com.amazon.comppai.ui.oobe.views.fragments.WifiSetupFragment;
import com.amazon.comppai.ui.ota.OtaUpdateGate;
import com.amazon.comppai.ui.ota.OtaUpdateGateFactory;
import com.amazon.comppai.ui.ota.views.activities.CheckUpdateTaskMembersInjector;
import com.amazon.comppai.ui.ota.views.activities.OTAActivity;
import com.amazon.comppai.ui.ota.views.activities.OTAActivityMembersInjector;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.ui.settings.DebugSettingsFactory;
import com.amazon.comppai.ui.settings.camera.AlexaNotificationsMembersInjector;
import com.amazon.comppai.ui.settings.camera.AlexaNotificationsViewModel;
import com.amazon.comppai.ui.settings.camera.CameraDetailsMembersInjector;
import com.amazon.comppai.ui.settings.camera.CameraDetailsViewModel;
import com.amazon.comppai.ui.settings.camera.CameraSensitivityPresenter;
import com.amazon.comppai.ui.settings.camera.CameraSensitivityPresenter_MembersInjector;
import com.amazon.comppai.ui.settings.camera.CameraSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.CameraSettingsViewModelMembersInjector;
import com.amazon.comppai.ui.settings.camera.GeofenceMembersInjector;
import com.amazon.comppai.ui.settings.camera.GeofenceViewModel;
import com.amazon.comppai.ui.settings.camera.IgnoreAreasMembersInjector;
import com.amazon.comppai.ui.settings.camera.IgnoreAreasViewModel;
import com.amazon.comppai.ui.settings.camera.NightVisionSettingsViewModel;
import com.amazon.comppai.ui.settings.camera.NightVisionSettingsViewModelMembersInjector;
import com.amazon.comppai.ui.settings.camera.NotificationSettingsPresenter;
import com.amazon.comppai.ui.settings.camera.NotificationSettingsPresenter_MembersInjector;
import com.amazon.comppai.ui.settings.camera.NotificationSettingsScreen_MembersInjector;
import com.amazon.comppai.ui.settings.camera.NotificationsSettingsViewModel;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStore;
import com.amazon.comppai.ui.settings.prefs.AppSettingsStoreProvider;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsActivityMembersInjector;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsGeofenceLocationPickerActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsGeofenceLocationPickerActivityMembersInjector;
import com.amazon.comppai.ui.settings.views.activities.EventsAndNotificationsTogglesActivity;
import com.amazon.comppai.ui.settings.views.activities.EventsAndNotificationsTogglesActivityMembersInjector;
import com.amazon.comppai.ui.settings.views.fragments.CameraAlexaNotificationsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraAlexaNotificationsFragmentMembersInjector;
import com.amazon.comppai.ui.settings.views.fragments.CameraDetailsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraDetailsFragmentMembersInjector;
import com.amazon.comppai.ui.settings.views.fragments.CameraNotificationsSettingsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSensitivityFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSensitivityFragmentMembersInjector;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsGeofenceFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsGeofenceFragmentMembersInjector;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsMainFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsMainFragmentInjector;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsNightVisionLightsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsNightVisionLightsFragmentInjector;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsNotificationsFragmentOld;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsNotificationsFragmentOldMembersInjector;
import com.amazon.comppai.ui.settings.views.fragments.CameraZonesFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraZonesFragmentMembersInjector;
import com.amazon.comppai.ui.settings.views.fragments.NotificationsSettingsFragmentMembersInjector;
import com.amazon.comppai.ui.settings.views.fragments.TouchEventFrameLayout;
import com.amazon.comppai.ui.settings.views.fragments.TouchEventFrameLayoutMembersInjector;
import com.amazon.comppai.utils.AppExecutors;
import com.amazon.comppai.utils.ComppaiAutoStartReceiver;
import com.amazon.comppai.utils.ComppaiAutoStartReceiverMembersInjector;
import com.amazon.comppai.utils.DeviceUtils;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.LogUtilsMembersInjector;
import com.amazon.comppai.utils.Pollable;
import com.amazon.comppai.utils.SoundPlayer;
import com.amazon.comppai.utils.SoundPlayerFactory;
import com.amazon.comppai.videoclips.CacheDataSourceFactoryFactory;
import com.amazon.comppai.videoclips.CacheFactory;
import com.amazon.comppai.videoclips.CloudDriveClientFactory;
import com.amazon.comppai.videoclips.LastUpdateStorageFactory;
import com.amazon.comppai.videoclips.MediaSourceFactoryFactory;
import com.amazon.comppai.videoclips.PendingDownloadsStorageFactory;
import com.amazon.comppai.videoclips.PreFetcherServiceInjector;
import com.amazon.comppai.videoclips.VideoClipManager;
import com.amazon.comppai.videoclips.VideoClipPollingManager;
import com.amazon.comppai.videoclips.VideoClipManagerFactory;
import com.amazon.comppai.videoclips.VideoClipPreFetcherService;
import com.amazon.comppai.videoclips.VideoClipTrackerFactory;
import com.amazon.comppai.videoclips.VideoClipsModule;
import com.amazon.comppai.videoclips.VideoClipsServiceFactory;
import com.amazon.comppai.videoclips.VideoPlayer;
import com.amazon.comppai.videoclips.actions.DeleteVideoClipTask;
import com.amazon.comppai.videoclips.actions.DeleteVideoClipTaskMembersInjector;
import com.amazon.comppai.videoclips.clouddrive.CloudDriveGlideInjector;
import com.amazon.comppai.videoclips.clouddrive.CloudDriveGlideModule;
import com.amazon.comppai.videoclips.clouddrive.CloudDriveMetrics;
import com.amazon.comppai.videoclips.clouddrive.CloudDriveMetricsProvider;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClient;
import com.amazon.comppai.videoclips.clouddrive.PieCloudDriveClientProvider;
import com.amazon.comppai.videoclips.clouddrive.VideoClipDownloadService;
import com.amazon.comppai.videoclips.clouddrive.VideoClipDownloadServiceInjector;
import com.amazon.comppai.videoclips.data.DatabaseClipCache;
import com.amazon.comppai.videoclips.networking.TranscodeService;
import com.amazon.comppai.videoclips.repository.VideoClipListLoader;
import com.amazon.comppai.videoclips.repository.VideoClipListLoaderFactory;
import com.amazon.comppai.videoclips.repository.VideoClipRepository;
import com.amazon.comppai.videoclips.ui.VideoPlaybackController;
import com.amazon.comppai.videoclips.ui.VideoPlaybackControllerInjector;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity_MembersInjector;
import com.amazon.comppai.videoclips.ui.adapter.EventActionListAdapter;
import com.amazon.comppai.videoclips.ui.adapter.EventActionListAdapterInjector;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipListAdapter;
import com.amazon.comppai.videoclips.ui.adapter.VideoClipListAdapterInjector;
import com.amazon.comppai.videoclips.ui.badge.BadgeTextFormatter;
import com.amazon.comppai.videoclips.ui.badge.BadgeTextFormatterMembersInjector;
import com.amazon.comppai.videoclips.ui.playback.VideoPlaybackFragment;
import com.amazon.comppai.videoclips.ui.playback.VideoPlaybackFragmentMembersInjector;
import com.amazon.comppai.videoclips.ui.views.VideoPlaybackControlsView;
import com.amazon.comppai.videoclips.ui.views.VideoPlaybackControlsViewMembersInjector;
import com.amazon.comppai.videoclips.viewmodels.VideoClipDetailsViewModel;
import com.amazon.comppai.videoclips.viewmodels.VideoClipDetailsViewModelFactory;
import com.amazon.comppai.videoclips.viewmodels.VideoClipListViewModel;
import com.amazon.comppai.videoclips.viewmodels.VideoClipListViewModelFactory;
import com.amazon.identity.auth.device.api.k;
import com.amazon.livestream.audio.AudioFocusManager;
import com.amazon.livestream.client.ClientConfig;
import com.amazon.livestream.client.LiveStreamClientFactory;
import com.amazon.livestream.credentials.CredentialProvider;
import com.amazon.livestream.logging.LogRedactor;
import com.amazon.livestream.metrics.TimingReporter;
import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;
import com.amazon.whisperjoin.provisioning.EndpointResolver;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.gms.location.GeofencingClient;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application's object graph: builds the modules' bindings and the classes' factories once,
 * keeps the app-wide ones as singletons (DoubleCheck) and fills each screen, service and view
 * through its MembersInjector. Written in the form dagger generates a component in.
 */
public final class AppComponentImpl implements ApplicationComponent {
  /**
   * Not wrapped in DoubleCheck, so every get() returns whatever the app module's ContextFactory
   * returns. Nearly every binding that needs the platform below is passed this provider rather
   * than a Context.
   */
  private Provider<Context> contextProvider;

  /**
   * Unscoped like the context; LiveStreamViewModel_Factory is the only factory in this graph that
   * receives it.
   */
  private Provider<Application> applicationProvider;

  /**
   * The component's one EventBus: it is scoped, so the managers, tasks, screens and views given
   * eventBusProvider all receive the same instance, and getEventBus returns that same object to
   * callers outside the graph.
   */
  private Provider<EventBus> eventBusProvider;

  /**
   * Scoped Gson shared by the storage factory, the converter factory, subscription storage, the
   * front-service and transcode APIs and the video clip download service; getGson returns the same
   * instance.
   */
  private Provider<Gson> gsonProvider;

  /**
   * Shared by AuthManager, subscription storage, the device, polling and clip managers, the clip
   * cache and several screens, which all receive the one instance.
   */
  private Provider<AppExecutors> appExecutorsProvider;

  /**
   * Every preference store below is opened through this one scoped StorageFactory, so it has to be
   * assigned before any of them.
   */
  private Provider<StorageFactory> storageFactoryProvider;

  /**
   * The ten PreferenceStoreWrapper fields share one type and are told apart only by the module
   * method that fills them, so passing one where another belongs still compiles. Each is scoped,
   * so a store is opened once and every consumer gets the same wrapper.
   */
  private Provider<PreferenceStoreWrapper> appStoreProvider;

  private Provider<PreferenceStoreWrapper> permanentStoreProvider;

  private Provider<PreferenceStoreWrapper> customerDataStoreProvider;

  private Provider<PreferenceStoreWrapper> debugStoreProvider;

  private Provider<PreferenceStoreWrapper> homeSettingsStoreProvider;

  private Provider<PreferenceStoreWrapper> geofenceStatePreferencesProvider;

  private Provider<PreferenceStoreWrapper> subscriptionStoreProvider;

  private Provider<PreferenceStoreWrapper> pieDevicesStoreProvider;

  private Provider<PreferenceStoreWrapper> lastUpdateStoreProvider;

  private Provider<PreferenceStoreWrapper> pendingDownloadsStoreProvider;

  /**
   * Unscoped Set built from eight of the ten scoped stores; the pie devices and pending downloads
   * stores are not among them. DeregisterIntentService is the only class injected with it.
   */
  private Provider<Set<PreferenceStoreWrapper>> allStoresProvider;

  /**
   * Scoped value from the app module's AmazonAuthFactory; AuthManagerFactory is its only consumer.
   */
  private Provider<k> mapAccountManagerProvider;

  private Provider<PandaServiceClient> pandaServiceClientProvider;

  /**
   * Scoped AuthManager. After the event bus it is the binding most often passed on: networking,
   * metrics, device sync, provisioning, video clips and most screens all share this one instance.
   */
  private Provider<AuthManager> authManagerProvider;

  /**
   * Unscoped. The app module derives it from the AuthManager, and both the OkHttp access-token
   * interceptor and the live-stream credential provider are built from this same provider.
   */
  private Provider<AccessTokenProvider> accessTokenProvider;

  private Provider<AccessTokenInterceptor> accessTokenInterceptorProvider;

  private Provider<RequestIdInterceptor> requestIdInterceptorProvider;

  private Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  /**
   * Scoped client without the three interceptors. Only okHttpClientProvider is built from it, so
   * no class in this graph is injected with it directly.
   */
  private Provider<OkHttpClient> baseOkHttpClientProvider;

  /**
   * Scoped client that adds the access-token, request-id and user-agent interceptors to the base
   * client. The APIs, live stream, video cache, thumbnail fetchers and download service all take
   * this provider, so they share one client and its interceptors.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<LogUploadService> logUploadServiceProvider;

  private Provider<AppManagementService> appManagementServiceProvider;

  /**
   * Scoped LogUtils from the app module, given to the two web view clients, the log pull job and
   * the debug preferences and upload-logs screens.
   */
  private Provider<LogUtils> logUtilsProvider;

  private Provider<MetricsFactory> metricsFactoryProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<AccessibilityManager> accessibilityManagerProvider;

  private Provider<Vibrator> vibratorProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  /**
   * Scoped PieDeviceFlags from the app module; LiveStreamControlsView is its only consumer.
   */
  private Provider<PieDeviceFlags> pieDeviceFlagsProvider;

  /**
   * Unscoped Integer provider. NotificationPoster, the geofence transition service and the video
   * clip download service each receive the provider itself rather than a number, so each get()
   * they make goes back to the app module's factory.
   */
  private Provider<Integer> notificationIdProvider;

  /**
   * Thirteen Provider<String> channel ids follow. Each is built by its own app-module factory from
   * the notification manager and the context, none is scoped so each get() runs that factory
   * again, and because they share one type two swapped arguments compile without complaint.
   */
  private Provider<String> defaultChannelIdProvider;

  private Provider<String> motionDetectedChannelIdProvider;

  private Provider<String> personDetectedChannelIdProvider;

  private Provider<String> petDetectedChannelIdProvider;

  private Provider<String> batchChannelIdProvider;

  private Provider<String> familiarFaceChannelIdProvider;

  private Provider<String> anomalousAudioChannelIdProvider;

  private Provider<String> babyCryingChannelIdProvider;

  private Provider<String> dogBarkingChannelIdProvider;

  private Provider<String> smokeAlarmChannelIdProvider;

  private Provider<String> glassBreakingChannelIdProvider;

  /**
   * Not passed to the notification handler factory; only the video clip download service injector
   * receives it, next to the default channel id.
   */
  private Provider<String> videoClipChannelIdProvider;

  private Provider<String> cameraAlertsChannelIdProvider;

  /**
   * Scoped database whose only consumer here is DatabaseClipCache, so clip reads and writes from
   * every class go through one AppDatabase instance.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  /**
   * Scoped; GeofenceManager and the geofence transition service share it.
   */
  private Provider<GeofencingClient> geofencingClientProvider;

  /**
   * Scoped DebugSettings over the debug store. Networking services, metrics, the live-stream
   * config, cloud drive, provisioning, OTA gating and many settings and debug screens all share
   * this one instance.
   */
  private Provider<DebugSettings> debugSettingsProvider;

  private Provider<DeviceUtils> deviceUtilsProvider;

  /**
   * Taken from DetectionConfigFactory.getInstance() and not wrapped here. The app settings store
   * and several notification settings classes receive it.
   */
  private Provider<DetectionConfig> detectionConfigProvider;

  private Provider<AppSettingsStore> appSettingsStoreProvider;

  /**
   * Scoped storage over the subscription store, Gson and the executors. SubscriptionManager and
   * SubscriptionPollingManager are both built on this one instance, so they read and write the
   * same stored subscription data.
   */
  private Provider<SubscriptionStorage> subscriptionStorageProvider;

  private Provider<SubscriptionManager> subscriptionManagerProvider;

  /**
   * Scoped MetricsRecorder. Every analytics binding (startup, camera settings, geofence, front
   * service, live stream, cloud drive, OOBE, welcome cards, clip tracking) is built on this one
   * recorder, and getPreferenceStore returns it.
   */
  private Provider<MetricsRecorder> metricsRecorderProvider;

  private Provider<AppStartupTracker> appStartupTrackerProvider;

  private Provider<CameraSettingsMetrics> cameraSettingsMetricsProvider;

  private Provider<GeofenceMetrics> geofenceMetricsProvider;

  private Provider<PieFsMetrics> pieFsMetricsProvider;

  private Provider<LiveStreamMetrics> liveStreamMetricsProvider;

  /**
   * Scoped and built from no inputs; the application and MainActivity receive the same tracker.
   */
  private Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

  /**
   * Scoped, built by TrialsReportHelperFactory from AuthManager and the executors; the application
   * and SignInActivity share it.
   */
  private Provider<DeviceStateManager> deviceStateManagerProvider;

  /**
   * Scoped device storage over the pie devices store. The front-service client, sync and polling
   * managers, geofencing, diagnostics and many screens share this one instance, and
   * getPieDeviceStorage returns it.
   */
  private Provider<PieDeviceStorage> pieDeviceStorageProvider;

  private Provider<DeviceApi> deviceApiProvider;

  private Provider<PieFrontApi> pieFrontApiProvider;

  private Provider<SubscriptionService> subscriptionServiceProvider;

  private Provider<ScheduleApi> scheduleApiProvider;

  /**
   * Scoped client that joins the four front-service APIs with auth, device storage, metrics, the
   * bus, the executors and the app store. Device sync, subscription polling, geofencing and most
   * settings screens send their calls through this instance.
   */
  private Provider<PieFsClient> pieFsClientProvider;

  private Provider<NotificationHandlerFactory> notificationHandlerFactoryProvider;

  /**
   * Scoped dispatcher built on the notification handler factory, the recorder, auth and the
   * context. The device sync manager, the FCM and ADM receivers and the camera settings main
   * screen share it.
   */
  private Provider<NotificationDispatcher> notificationDispatcherProvider;

  private Provider<NotificationPoster> notificationPosterProvider;

  /**
   * Scoped. Application, sign-in, main and debug screens share it, and it is one of the three
   * members of pollablesProvider.
   */
  private Provider<PieDeviceSyncManager> pieDeviceSyncManagerProvider;

  /**
   * Unscoped: each get() calls PieDeviceLiveDataFactory again. LiveStreamViewModel_Factory is its
   * only consumer.
   */
  private Provider<PieDeviceLiveData> pieDeviceLiveDataProvider;

  private Provider<SubscriptionPollingManager> subscriptionPollingManagerProvider;

  private Provider<PieHttpURLConnectionFactory> pieHttpURLConnectionFactoryProvider;

  /**
   * Scoped receiver shared by the application and the live-stream view model.
   */
  private Provider<NetworkChangeReceiver> networkChangeReceiverProvider;

  private Provider<LogUploader> logUploaderProvider;

  private Provider<GeofenceStateStore> geofenceStateStoreProvider;

  private Provider<GeofenceManager> geofenceManagerProvider;

  private Provider<LocationUtils> locationUtilsProvider;

  /**
   * Scoped; the provisioning connection helper and every EndpointSession injected through this
   * component share one resolver.
   */
  private Provider<EndpointResolver> endpointResolverProvider;

  /**
   * Unscoped: WifiListTask and SaveWifiConfigTask receive the provider, so each get() they make
   * builds through the whisper-join module again.
   */
  private Provider<CredentialLockerClient> credentialLockerClientProvider;

  /**
   * Unscoped; getWhisperJoinMetrics calls it directly, so each call reaches the whisper-join
   * module's factory rather than an object cached here.
   */
  private Provider<WhisperJoinSetupAttemptMetrics> whisperJoinSetupAttemptMetricsProvider;

  private Provider<ProvisioningEndpointConnectionHelper> provisioningEndpointConnectionHelperProvider;

  private Provider<PieProvisioningManager> pieProvisioningManagerProvider;

  /**
   * Filled from DeviceDetailsProvider.provider() and not wrapped here; only the WifiSetupFragment
   * injector reads it.
   */
  private Provider<WifiConfigurationStore> wifiConfigurationStoreProvider;

  private Provider<AudioManager> audioManagerProvider;

  private Provider<CredentialProvider> credentialProvider;

  private Provider<LogRedactor> logRedactorProvider;

  private Provider<TimingReporter> timingReporterProvider;

  private Provider<ClientConfig> clientConfigProvider;

  private Provider<AudioFocusManager> audioFocusManagerProvider;

  /**
   * Scoped, built from the client config and the shared OkHttp client; only the live-stream view
   * model takes it.
   */
  private Provider<LiveStreamClientFactory> liveStreamClientFactoryProvider;

  private Provider<CloudDriveClient> cloudDriveClientProvider;

  private Provider<CloudDriveMetrics> cloudDriveMetricsProvider;

  /**
   * Scoped, built from the cloud drive client, the customer data store, cloud drive metrics and
   * the executors. Clip polling, the repository, the prefetcher, downloads, thumbnails and the
   * playback screens share it.
   */
  private Provider<PieCloudDriveClient> pieCloudDriveClientProvider;

  /**
   * Scoped clip cache over the AppDatabase. The polling manager, repository, diagnostics and every
   * clip screen and task share it.
   */
  private Provider<DatabaseClipCache> databaseClipCacheProvider;

  /**
   * Scoped poller built by VideoClipManagerFactory. It is also a member of pollablesProvider and
   * is injected into the application and into VideoClipSyncNotification.
   */
  private Provider<VideoClipPollingManager> videoClipPollingManagerProvider;

  /**
   * Scoped, built by VideoClipTrackerFactory from the recorder alone. Delete tasks, the details
   * activity, playback and badge formatting share it.
   */
  private Provider<VideoClipManager> videoClipManagerProvider;

  private Provider<VideoClipRepository> videoClipRepositoryProvider;

  private Provider<VideoClipListLoader> videoClipListLoaderProvider;

  /**
   * Scoped ExoPlayer Cache from the video clips module; the cache data source factory and the
   * player engine are both built on this one instance.
   */
  private Provider<Cache> cacheProvider;

  private Provider<CacheDataSourceFactory> cacheDataSourceFactoryProvider;

  private Provider<VideoPlayer.PlayerEngine> playerEngineProvider;

  private Provider<TranscodeService> transcodeServiceProvider;

  /**
   * Unscoped set of the three scoped pollers: video clips, subscription and device sync.
   * MainActivitySwipeRefreshLayout is its only consumer, and whatever set it returns is made from
   * those same three objects.
   */
  private Provider<Set<Pollable>> pollablesProvider;

  private Provider<DiagnosticsReporter> diagnosticsReporterProvider;

  private Provider<OtaUpdateGate> otaUpdateGateProvider;

  private Provider<OobeMetrics> oobeMetricsProvider;

  private Provider<WelcomeCardTracker> welcomeCardTrackerProvider;

  private Provider<SupportCookieSetter> supportCookieSetterProvider;

  private Provider<SoundPlayer> soundPlayerProvider;

  /**
   * Unscoped: each get() constructs a new NavigationAdapter, so nothing in this graph shares one
   * adapter between main view models.
   */
  private Provider<NavigationAdapter> navigationAdapterProvider;

  /**
   * Unscoped too: each get() constructs a fresh WifiNetworkItem for WifiDetailsViewModelFactory.
   */
  private Provider<WifiNetworkItem> wifiNetworkItemProvider;

  /**
   * The six view model providers are unscoped, so each get() goes back to its factory. Only three
   * are reachable through the ViewModelFactory map; the main, schedule details and wifi details
   * ones are passed straight to screen injectors.
   */
  private Provider<MainViewModel> mainViewModelProvider;

  private Provider<ScheduleDetailsViewModel> scheduleDetailsViewModelProvider;

  private Provider<WifiDetailsViewModel> wifiDetailsViewModelProvider;

  private Provider<LiveStreamViewModel> liveStreamViewModelProvider;

  private Provider<VideoClipListViewModel> videoClipListViewModelProvider;

  private Provider<VideoClipDetailsViewModel> videoClipDetailsViewModelProvider;

  /**
   * Maps each view model class to its provider. Getting the map creates no view model; an entry's
   * provider runs only when its own get() is called.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Built over the three-entry map; MainFragment and VideoClipDetailsActivity are the only classes
   * injected with it.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Each members injector below is built once in initialize3 and then reused by its inject
   * overload for every object passed in.
   */
  private MembersInjector<ComppaiApplication> comppaiApplicationMembersInjector;

  private MembersInjector<DeregisterIntentService> deregisterIntentServiceMembersInjector;

  private MembersInjector<FeedbackWebViewClient> feedbackWebViewClientMembersInjector;

  private MembersInjector<ThankYouWebViewClient> thankYouWebViewClientMembersInjector;

  private MembersInjector<MapTokenProvider> mapTokenProviderMembersInjector;

  /**
   * Uses only the shared OkHttp client.
   */
  private MembersInjector<FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher>
      thumbnailFetcherMembersInjector;

  private MembersInjector<PieFcmListenerService> pieFcmListenerServiceMembersInjector;

  private MembersInjector<RegistrationIntentService> registrationIntentServiceMembersInjector;

  private MembersInjector<GeofenceStartupJobService> geofenceStartupJobServiceMembersInjector;

  private MembersInjector<GeofenceTransitionJobIntentService>
      geofenceTransitionJobIntentServiceMembersInjector;

  private MembersInjector<GeofenceTransitionReporterJobService>
      geofenceTransitionReporterJobServiceMembersInjector;

  private MembersInjector<LiveStreamControlsView> liveStreamControlsViewMembersInjector;

  private MembersInjector<ADMMessageHandler> aDMMessageHandlerMembersInjector;

  private MembersInjector<OTALogPullJobService> oTALogPullJobServiceMembersInjector;

  private MembersInjector<FetchDeviceDetailsTask> fetchDeviceDetailsTaskMembersInjector;

  private MembersInjector<LinkCodeTask> linkCodeTaskMembersInjector;

  private MembersInjector<WifiListTask> wifiListTaskMembersInjector;

  private MembersInjector<WifiScanTask> wifiScanTaskMembersInjector;

  private MembersInjector<RegisterLinkCodeTask> registerLinkCodeTaskMembersInjector;

  private MembersInjector<SaveWifiConfigTask> saveWifiConfigTaskMembersInjector;

  private MembersInjector<SaveWifiTask> saveWifiTaskMembersInjector;

  private MembersInjector<SetupConnectionParamsTask> setupConnectionParamsTaskMembersInjector;

  private MembersInjector<StopProvisioningTask> stopProvisioningTaskMembersInjector;

  private MembersInjector<EndpointSession> endpointSessionMembersInjector;

  private MembersInjector<VideoClipSyncNotification> videoClipSyncNotificationMembersInjector;

  private MembersInjector<NotificationRouterService> notificationRouterServiceMembersInjector;

  private MembersInjector<PieDeviceListProvider> pieDeviceListProviderMembersInjector;

  private MembersInjector<ScheduleListViewModel> scheduleListViewModelMembersInjector;

  private MembersInjector<CameraSettingsScheduleDetailsActivity>
      cameraSettingsScheduleDetailsActivityMembersInjector;

  private MembersInjector<CameraSettingsSchedulingActivity>
      cameraSettingsSchedulingActivityMembersInjector;

  private MembersInjector<DebugSubscriptionFragment> debugSubscriptionFragmentMembersInjector;

  private MembersInjector<SubscriptionDetailsFragment> subscriptionDetailsFragmentMembersInjector;

  private MembersInjector<SubscriptionWebFragment> subscriptionWebFragmentMembersInjector;

  private MembersInjector<SubscriptionActivity> subscriptionActivityMembersInjector;

  private MembersInjector<SubscriptionDetailsViewModel>
      subscriptionDetailsViewModelMembersInjector;

  private MembersInjector<DebugDeviceFlagsFragment> debugDeviceFlagsFragmentMembersInjector;

  private MembersInjector<DebugPreferencesFragment> debugPreferencesFragmentMembersInjector;

  private MembersInjector<DebugLiveViewFragment> debugLiveViewFragmentMembersInjector;

  private MembersInjector<DebugPieFsConfigFragment> debugPieFsConfigFragmentMembersInjector;

  private MembersInjector<DebugPieDeviceFragment> debugPieDeviceFragmentMembersInjector;

  private MembersInjector<ErrorFragment> errorFragmentMembersInjector;

  private MembersInjector<ZoomableTextureView> zoomableTextureViewMembersInjector;

  private MembersInjector<FeedbackDeviceAdapter> feedbackDeviceAdapterMembersInjector;

  private MembersInjector<CSFeedbackActivity> cSFeedbackActivityMembersInjector;

  private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;

  private MembersInjector<FeedbackAppNotFoundFragment> feedbackAppNotFoundFragmentMembersInjector;

  private MembersInjector<UploadLogsFragment> uploadLogsFragmentMembersInjector;

  private MembersInjector<ContactCSActivity> contactCSActivityMembersInjector;

  private MembersInjector<IntroActivity> introActivityMembersInjector;

  private MembersInjector<VideoClipSwipeCallback> videoClipSwipeCallbackMembersInjector;

  private MembersInjector<MainActivitySwipeRefreshLayout>
      mainActivitySwipeRefreshLayoutMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<MainFragment> mainFragmentMembersInjector;

  private MembersInjector<PieOtaFragment> pieOtaFragmentMembersInjector;

  private MembersInjector<ContinueViewModel> continueViewModelMembersInjector;

  private MembersInjector<CameraNameViewModel> cameraNameViewModelMembersInjector;

  private MembersInjector<DeviceNameViewModel> deviceNameViewModelMembersInjector;

  /**
   * Assigned in initialize2 rather than initialize3 because OobeMetricsFactory takes it when
   * oobeMetricsProvider is built. The same injector also serves inject(OobeMetrics).
   */
  private MembersInjector<OobeMetrics> oobeMetricsMembersInjector;

  private MembersInjector<CameraOOBEActivity> cameraOOBEActivityMembersInjector;

  private MembersInjector<SignInActivity> signInActivityMembersInjector;

  private MembersInjector<WelcomeActivity> welcomeActivityMembersInjector;

  private MembersInjector<AddCosmosCameraFragment> addCosmosCameraFragmentMembersInjector;

  private MembersInjector<NameCameraFragment> nameCameraFragmentMembersInjector;

  private MembersInjector<ScanDevicesFragment> scanDevicesFragmentMembersInjector;

  private MembersInjector<SetupCompleteFragment> setupCompleteFragmentMembersInjector;

  private MembersInjector<SplashFragment> splashFragmentMembersInjector;

  private MembersInjector<StartFragment> startFragmentMembersInjector;

  private MembersInjector<WifiSetupFragment> wifiSetupFragmentMembersInjector;

  private MembersInjector<OTAActivity.CheckUpdateTask> checkUpdateTaskMembersInjector;

  private MembersInjector<OTAActivity> oTAActivityMembersInjector;

  private MembersInjector<IgnoreAreasViewModel> ignoreAreasViewModelMembersInjector;

  private MembersInjector<AlexaNotificationsViewModel> alexaNotificationsViewModelMembersInjector;

  private MembersInjector<CameraDetailsViewModel> cameraDetailsViewModelMembersInjector;

  private MembersInjector<GeofenceViewModel> geofenceViewModelMembersInjector;

  private MembersInjector<CameraSettingsViewModel> cameraSettingsViewModelMembersInjector;

  private MembersInjector<NightVisionSettingsViewModel>
      nightVisionSettingsViewModelMembersInjector;

  private MembersInjector<NotificationsSettingsViewModel>
      notificationsSettingsViewModelMembersInjector;

  private MembersInjector<NotificationSettingsPresenter>
      notificationSettingsPresenterMembersInjector;

  private MembersInjector<CameraSensitivityPresenter> cameraSensitivityPresenterMembersInjector;

  private MembersInjector<CameraSettingsActivity> cameraSettingsActivityMembersInjector;

  private MembersInjector<CameraSettingsGeofenceLocationPickerActivity>
      cameraSettingsGeofenceLocationPickerActivityMembersInjector;

  private MembersInjector<EventsAndNotificationsTogglesActivity>
      eventsAndNotificationsTogglesActivityMembersInjector;

  private MembersInjector<CameraSettingsNotificationsFragmentOld>
      cameraSettingsNotificationsFragmentOldMembersInjector;

  private MembersInjector<CameraSensitivityFragment> cameraSensitivityFragmentMembersInjector;

  private MembersInjector<CameraZonesFragment> cameraZonesFragmentMembersInjector;

  private MembersInjector<TouchEventFrameLayout> touchEventFrameLayoutMembersInjector;

  private MembersInjector<CameraAlexaNotificationsFragment>
      cameraAlexaNotificationsFragmentMembersInjector;

  private MembersInjector<CameraDetailsFragment> cameraDetailsFragmentMembersInjector;

  private MembersInjector<CameraSettingsGeofenceFragment>
      cameraSettingsGeofenceFragmentMembersInjector;

  private MembersInjector<CameraSettingsMainFragment> cameraSettingsMainFragmentMembersInjector;

  private MembersInjector<CameraSettingsNightVisionLightsFragment>
      cameraSettingsNightVisionLightsFragmentMembersInjector;

  private MembersInjector<CameraNotificationsSettingsFragment>
      cameraNotificationsSettingsFragmentMembersInjector;

  private MembersInjector<ComppaiAutoStartReceiver> comppaiAutoStartReceiverMembersInjector;

  private MembersInjector<LogUtils> logUtilsMembersInjector;

  private MembersInjector<VideoClipPreFetcherService> videoClipPreFetcherServiceMembersInjector;

  private MembersInjector<DeleteVideoClipTask> deleteVideoClipTaskMembersInjector;

  private MembersInjector<CloudDriveGlideModule.VideoClipModelLoaderFactory.VideoClipThumbnailFetcher>
      videoClipThumbnailFetcherMembersInjector;

  private MembersInjector<VideoClipDownloadService> videoClipDownloadServiceMembersInjector;

  private MembersInjector<EventActionListAdapter> eventActionListAdapterMembersInjector;

  private MembersInjector<VideoClipListAdapter> videoClipListAdapterMembersInjector;

  private MembersInjector<VideoClipDetailsActivity> videoClipDetailsActivityMembersInjector;

  private MembersInjector<VideoPlaybackFragment> videoPlaybackFragmentMembersInjector;

  private MembersInjector<VideoPlaybackController> videoPlaybackControllerMembersInjector;

  private MembersInjector<BadgeTextFormatter> badgeTextFormatterMembersInjector;

  private MembersInjector<VideoPlaybackControlsView> videoPlaybackControlsViewMembersInjector;

  /**
   * Only Builder.build calls this, passing itself, so builder is never null here; the assert runs
   * only when assertions are enabled.
   */
  private AppComponentImpl(Builder builder) {
    assert builder != null;
    // The three passes must run in this order. initialize2 reads fields that initialize assigns
    // (context, auth, debug settings, the OkHttp client), and initialize3 reads fields from both,
    // so a pass run early would hand null fields to the factories.
    initialize(builder);
    initialize2(builder);
    initialize3(builder);
  }

  /**
   * The Builder starts with no modules set. build() requires appModule and supplies no-argument
   * defaults for the other four.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * The modules' bindings, the stores, networking and the app-wide managers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The context and the application are left unscoped; each get() asks the app module again.
    this.contextProvider = ContextFactory.create(builder.appModule);

    this.applicationProvider = ApplicationFactory.create(builder.appModule);

    // DoubleCheck makes the first get() create the object and every later get() return it. It
    // locks while creating, so two threads cannot each create one, and the same holds for every
    // DoubleCheck.provider below.
    this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create(builder.appModule));

    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.appModule));

    // AppExecutors is built with its no-argument constructor through this inline Factory;
    // DoubleCheck limits that constructor to one call per component.
    this.appExecutorsProvider =
        DoubleCheck.provider(
            new Factory<AppExecutors>() {
              @Override
              public AppExecutors get() {
                return new AppExecutors();
              }
            });

    // The storage factory needs the context and Gson, which are both assigned just above; each
    // store below reads storageFactoryProvider, which would still be null if this line moved after
    // them.
    this.storageFactoryProvider =
        DoubleCheck.provider(StorageFactoryProvider.create(contextProvider, gsonProvider));

    // The store factories come from three modules: the first seven from the app module, the pie
    // devices store from the front-service module and the last two from the video clips module.
    // When no front-service or video clips module is set, Builder.build provides a new one.
    this.appStoreProvider =
        DoubleCheck.provider(
            PreferencesStoreFactory.create(builder.appModule, storageFactoryProvider));

    this.permanentStoreProvider =
        DoubleCheck.provider(
            ProvideDeviceStorageFactory.create(builder.appModule, storageFactoryProvider));

    this.customerDataStoreProvider =
        DoubleCheck.provider(LocalStoreFactory.create(builder.appModule, storageFactoryProvider));

    this.debugStoreProvider =
        DoubleCheck.provider(CacheStoreFactory.create(builder.appModule, storageFactoryProvider));

    this.homeSettingsStoreProvider =
        DoubleCheck.provider(
            ProvideStorageFactory.create(builder.appModule, storageFactoryProvider));

    this.geofenceStatePreferencesProvider =
        DoubleCheck.provider(DaoFactory.create(builder.appModule, storageFactoryProvider));

    this.subscriptionStoreProvider =
        DoubleCheck.provider(
            ProvidePreferencesStorageFactory.create(builder.appModule, storageFactoryProvider));

    // Built through the front-service module; only PieDeviceStorageFactory reads this store.
    this.pieDevicesStoreProvider =
        DoubleCheck.provider(
            PieDeviceTableFactory.create(builder.pieFsModule, storageFactoryProvider));

    // The last-update store is also among the eight stores in allStoresProvider and is read by the
    // video clip poller.
    this.lastUpdateStoreProvider =
        DoubleCheck.provider(
            LastUpdateStorageFactory.create(builder.videoClipsModule, storageFactoryProvider));

    // Left out of allStoresProvider; its only consumer is the video clip download service
    // injector.
    this.pendingDownloadsStoreProvider =
        DoubleCheck.provider(
            PendingDownloadsStorageFactory.create(
                builder.videoClipsModule, storageFactoryProvider));

    // Cleared together on sign-out: the home settings are the default store, the video clips'
    // last update store is the cloud drive one.
    this.allStoresProvider =
        StorageSetFactory.create(
            builder.appModule,
            appStoreProvider,
            permanentStoreProvider,
            customerDataStoreProvider,
            debugStoreProvider,
            homeSettingsStoreProvider,
            geofenceStatePreferencesProvider,
            subscriptionStoreProvider,
            lastUpdateStoreProvider);

    // Scoped and built from the context. It has to be assigned before AuthManager, its only
    // consumer.
    this.mapAccountManagerProvider =
        DoubleCheck.provider(AmazonAuthFactory.create(builder.appModule, contextProvider));

    // Taken from a static provider and not wrapped here; AuthManager is its only consumer.
    this.pandaServiceClientProvider = PandaServiceClientFactory.provider();

    // AuthManager needs the account value, the bus, the panda client, the permanent store and the
    // executors, so each is assigned first. The access token, the metrics factory and every
    // signed-in service below are built on it in turn.
    this.authManagerProvider =
        DoubleCheck.provider(
            AuthManagerFactory.create(
                contextProvider,
                mapAccountManagerProvider,
                eventBusProvider,
                pandaServiceClientProvider,
                permanentStoreProvider,
                appExecutorsProvider));

    // Unscoped, so each get() asks the app module for a token source over the one shared
    // AuthManager. The interceptor below and the live-stream credential provider both hold this
    // provider.
    this.accessTokenProvider =
        NetworkingClientFactory.create(builder.appModule, authManagerProvider);

    // Unscoped; any interceptor that the scoped OkHttp client takes from it stays with that one
    // client.
    this.accessTokenInterceptorProvider =
        AccessTokenInterceptorFactory.create(accessTokenProvider);

    // The request-id and user-agent interceptors take no inputs, so their factories are reached
    // through getInstance() rather than create().
    this.requestIdInterceptorProvider = RequestIdInterceptorFactory.getInstance();

    this.userAgentInterceptorProvider = UserAgentInterceptorFactory.getInstance();

    // Scoped base client from the app module, built with no graph inputs.
    this.baseOkHttpClientProvider =
        DoubleCheck.provider(ProvideHttpClientFactory.create(builder.appModule));

    // The interceptor providers are positional arguments. OkHttpClientFactory decides how they are
    // added, and every HTTP user below takes this client rather than the base one.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                builder.appModule,
                baseOkHttpClientProvider,
                accessTokenInterceptorProvider,
                requestIdInterceptorProvider,
                userAgentInterceptorProvider));

    // Scoped converter factory over the shared Gson. The four front-service APIs, the transcode
    // service and the app management service take it.
    this.gsonConverterFactoryProvider =
        DoubleCheck.provider(RetrofitConverterFactory.create(builder.appModule, gsonProvider));

    // Scoped LogUtils from the app module, with no graph inputs.
    this.logUtilsProvider = DoubleCheck.provider(ProvideUtilsFactory.create(builder.appModule));

    // Takes AuthManager as well as the context, so it is assigned after it; only the
    // MetricsRecorder factory reads it.
    this.metricsFactoryProvider =
        DoubleCheck.provider(
            MetricsFactoryProvider.create(builder.appModule, contextProvider, authManagerProvider));

    // The system-service bindings here (connectivity, accessibility, vibrator, notification
    // managers) are unscoped; each get() goes back to the app module with the context.
    this.connectivityManagerProvider =
        ConnectivityManagerFactory.create(builder.appModule, contextProvider);

    this.accessibilityManagerProvider =
        AccessibilityManagerFactory.create(builder.appModule, contextProvider);

    this.vibratorProvider = VibratorFactory.create(builder.appModule, contextProvider);

    this.notificationManagerProvider =
        ProvideNotificationManagerFactory.create(builder.appModule, contextProvider);

    // NotificationManagerCompat comes from the app module's ProvideFragmentManagerFactory; only
    // the video clip download service injector reads it.
    this.notificationManagerCompatProvider =
        ProvideFragmentManagerFactory.create(builder.appModule, contextProvider);

    // Scoped and built from no inputs; it backs LiveStreamControlsView only.
    this.pieDeviceFlagsProvider =
        DoubleCheck.provider(ProvideDeviceDaoFactory.create(builder.appModule));

    // Unscoped: each get() hands out the next notification id.
    this.notificationIdProvider = ProvideVersionCodeFactory.create(builder.appModule);

    // The default channel id has more consumers than any other: the handler factory,
    // NotificationPoster, the geofence transition service and the download service.
    this.defaultChannelIdProvider =
        ProvideChannelIdFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.motionDetectedChannelIdProvider =
        NotificationIconFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.personDetectedChannelIdProvider =
        ProvideChannelNameFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.petDetectedChannelIdProvider =
        ProvideTagFactory.create(builder.appModule, notificationManagerProvider, contextProvider);

    this.batchChannelIdProvider =
        NotificationTextFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.familiarFaceChannelIdProvider =
        NotificationSoundFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.anomalousAudioChannelIdProvider =
        AnomalousAudioChannelIdFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.babyCryingChannelIdProvider =
        NotificationTitleFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.dogBarkingChannelIdProvider =
        NotificationTagFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.smokeAlarmChannelIdProvider =
        ProvideStringFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.glassBreakingChannelIdProvider =
        NotificationActionFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.videoClipChannelIdProvider =
        VideoClipChannelIdFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    this.cameraAlertsChannelIdProvider =
        NotificationGroupFactory.create(
            builder.appModule, notificationManagerProvider, contextProvider);

    // The database's creation callback clears the cloud drive checkpoint, which the cloud drive
    // client keeps in the customer data store.
    this.appDatabaseProvider =
        DoubleCheck.provider(
            AppDatabaseFactory.create(
                builder.appModule, contextProvider, customerDataStoreProvider));

    // Scoped geofencing client built from the context; it must exist before GeofenceManager and
    // the transition service injector use it.
    this.geofencingClientProvider =
        DoubleCheck.provider(LocationClientFactory.create(builder.appModule, contextProvider));

    // Built over the debug store, and assigned before the two services below and every other
    // binding that takes debugSettingsProvider.
    this.debugSettingsProvider =
        DoubleCheck.provider(DebugSettingsFactory.create(debugStoreProvider));

    // Both services find their base URL in the debug settings.
    this.logUploadServiceProvider =
        DoubleCheck.provider(NetworkClientFactory.create(
            builder.appModule, okHttpClientProvider, debugSettingsProvider));

    // Scoped; the OTA log pull job and OTAActivity.CheckUpdateTask share this one service.
    this.appManagementServiceProvider =
        DoubleCheck.provider(
            ProvideApiClientFactory.create(builder.appModule, okHttpClientProvider,
                gsonConverterFactoryProvider, debugSettingsProvider));

    // DeviceUtils is built inline from the context and the bus, and DoubleCheck keeps it to one
    // instance. The app settings store, the application and the live-stream view model share it.
    this.deviceUtilsProvider =
        DoubleCheck.provider(
            new Factory<DeviceUtils>() {
              @Override
              public DeviceUtils get() {
                return new DeviceUtils(contextProvider.get(), eventBusProvider.get());
              }
            });

    // The factory's single instance is used without a DoubleCheck wrapper.
    this.detectionConfigProvider = DetectionConfigFactory.getInstance();

    // Built on the home settings store, DeviceUtils and the detection config. getSettingsHelper
    // and several settings, playback and prefetch classes receive this one instance.
    this.appSettingsStoreProvider =
        DoubleCheck.provider(
            AppSettingsStoreProvider.create(
                homeSettingsStoreProvider, deviceUtilsProvider, detectionConfigProvider));

    // Built by SubscriptionInfoFactory from the subscription store, Gson and the executors.
    this.subscriptionStorageProvider =
        DoubleCheck.provider(
            SubscriptionInfoFactory.create(
                subscriptionStoreProvider, gsonProvider, appExecutorsProvider));

    // Built from debug settings, the bus and subscription storage, and it must precede the
    // MetricsRecorder, which takes it.
    this.subscriptionManagerProvider =
        DoubleCheck.provider(
            SubscriptionManagerFactory.create(
                debugSettingsProvider, eventBusProvider, subscriptionStorageProvider));

    // The recorder is built from the subscription manager, so the chain behind that manager (debug
    // settings, bus, storage) must never come to need the recorder, or the first get() would call
    // back into itself.
    this.metricsRecorderProvider =
        DoubleCheck.provider(
            MetricsRecorderFactory.newFactory(
                contextProvider,
                metricsFactoryProvider,
                authManagerProvider,
                debugSettingsProvider,
                subscriptionManagerProvider));

    // The startup tracker also needs AuthManager. The application, MainActivity, WifiSetupFragment
    // and the live-stream view model share it.
    this.appStartupTrackerProvider =
        DoubleCheck.provider(
            AppStartupTrackerFactory.newFactory(metricsRecorderProvider, authManagerProvider));

    // The four trackers from here on each wrap only the recorder and differ in which classes
    // receive them.
    this.cameraSettingsMetricsProvider =
        DoubleCheck.provider(CameraSettingsMetricsFactory.newFactory(metricsRecorderProvider));

    this.geofenceMetricsProvider =
        DoubleCheck.provider(GeofenceMetricsFactory.newFactory(metricsRecorderProvider));

    this.pieFsMetricsProvider =
        DoubleCheck.provider(PieFsMetricsFactory.newFactory(metricsRecorderProvider));

    this.liveStreamMetricsProvider =
        DoubleCheck.provider(LiveStreamMetricsFactory.create(metricsRecorderProvider));

    // Scoped and built from no inputs.
    this.activityLifecycleTrackerProvider =
        DoubleCheck.provider(ActivityLifecycleTrackerFactory.create());

    // Built by TrialsReportHelperFactory from AuthManager and the executors.
    this.deviceStateManagerProvider =
        DoubleCheck.provider(
            TrialsReportHelperFactory.create(authManagerProvider, appExecutorsProvider));

    // The noOp injector means the factory sets no further members after construction; every
    // create(...noOp()...) below follows the same pattern.
    this.pieDeviceStorageProvider =
        DoubleCheck.provider(
            PieDeviceStorageFactory.create(
                MembersInjectors.<PieDeviceStorage>noOp(), pieDevicesStoreProvider));

    // The four front-service APIs are built from the same four inputs: the OkHttp client,
    // converter factory, Gson and debug settings. They differ only in the module method, and each
    // is scoped, so one API object serves the whole app.
    this.deviceApiProvider =
        DoubleCheck.provider(
            DeviceApiFactory.create(
                builder.pieFsModule,
                okHttpClientProvider,
                gsonConverterFactoryProvider,
                gsonProvider,
                debugSettingsProvider));

    this.pieFrontApiProvider =
        DoubleCheck.provider(
            PieFrontApiFactory.create(
                builder.pieFsModule,
                okHttpClientProvider,
                gsonConverterFactoryProvider,
                gsonProvider,
                debugSettingsProvider));

    this.subscriptionServiceProvider =
        DoubleCheck.provider(
            PieFsDeviceInfoApiFactory.create(
                builder.pieFsModule,
                okHttpClientProvider,
                gsonConverterFactoryProvider,
                gsonProvider,
                debugSettingsProvider));

    this.scheduleApiProvider =
        DoubleCheck.provider(
            PieFsDeviceApiFactory.create(
                builder.pieFsModule,
                okHttpClientProvider,
                gsonConverterFactoryProvider,
                gsonProvider,
                debugSettingsProvider));

    // Takes all four APIs plus the live-stream metrics, so it comes after them; device sync,
    // subscription polling and the geofence services are built on it in turn.
    this.pieFsClientProvider =
        DoubleCheck.provider(
            PieFsServicesFactory.create(
                authManagerProvider,
                pieDeviceStorageProvider,
                pieFsMetricsProvider,
                eventBusProvider,
                appExecutorsProvider,
                deviceApiProvider,
                pieFrontApiProvider,
                subscriptionServiceProvider,
                scheduleApiProvider,
                appStoreProvider,
                liveStreamMetricsProvider));

    // The twelve channel ids are positional Provider<String> arguments. The camera alerts id is
    // passed second although it is built last, and the video clip id is not passed at all, so the
    // argument order here, not the field order, decides which id each handler receives.
    this.notificationHandlerFactoryProvider =
        DoubleCheck.provider(
            NotificationHandlerFactoryProvider.create(
                defaultChannelIdProvider,
                cameraAlertsChannelIdProvider,
                motionDetectedChannelIdProvider,
                personDetectedChannelIdProvider,
                petDetectedChannelIdProvider,
                batchChannelIdProvider,
                familiarFaceChannelIdProvider,
                anomalousAudioChannelIdProvider,
                babyCryingChannelIdProvider,
                dogBarkingChannelIdProvider,
                smokeAlarmChannelIdProvider,
                glassBreakingChannelIdProvider));

    // Built on the handler factory, the recorder, auth and the context; the device sync manager
    // takes it below, so it must be assigned first.
    this.notificationDispatcherProvider =
        DoubleCheck.provider(
            NotificationDispatcherFactory.create(
                notificationHandlerFactoryProvider,
                metricsRecorderProvider,
                authManagerProvider,
                contextProvider));

    // Takes the notification id provider itself, so each get() the poster makes goes back to the
    // app module.
    this.notificationPosterProvider =
        DoubleCheck.provider(
            NotificationPosterFactory.create(
                contextProvider,
                notificationManagerProvider,
                defaultChannelIdProvider,
                notificationIdProvider));

    // Takes the front-service client and the dispatcher, so both are assigned above. The same
    // scoped manager is listed in pollablesProvider and injected into the screens.
    this.pieDeviceSyncManagerProvider =
        DoubleCheck.provider(
            PieDeviceSyncManagerFactory.create(
                MembersInjectors.<PieDeviceSyncManager>noOp(),
                pieFsClientProvider,
                pieDeviceStorageProvider,
                eventBusProvider,
                authManagerProvider,
                metricsRecorderProvider,
                debugSettingsProvider,
                notificationDispatcherProvider,
                appExecutorsProvider,
                appStoreProvider));

    // Unscoped: each get() calls the factory again. The live-stream view model is its only
    // consumer.
    this.pieDeviceLiveDataProvider =
        PieDeviceLiveDataFactory.create(
            MembersInjectors.<PieDeviceLiveData>noOp(),
            eventBusProvider,
            pieDeviceStorageProvider);

    // Shares subscription storage with SubscriptionManager and the device storage with the sync
    // manager.
    this.subscriptionPollingManagerProvider =
        DoubleCheck.provider(
            SubscriptionPollingManagerFactory.create(
                MembersInjectors.<SubscriptionPollingManager>noOp(),
                eventBusProvider,
                authManagerProvider,
                pieFsClientProvider,
                pieDeviceStorageProvider,
                subscriptionStorageProvider,
                appExecutorsProvider));

    // Scoped. The cloud drive client is built on it, and getNetworkManager returns the same
    // instance.
    this.pieHttpURLConnectionFactoryProvider =
        DoubleCheck.provider(
            PieHttpURLConnectionFactory_Factory.create(authManagerProvider, contextProvider));

    // Scoped receiver built from the context and the bus.
    this.networkChangeReceiverProvider =
        DoubleCheck.provider(
            NetworkChangeReceiver_Factory.create(
                MembersInjectors.<NetworkChangeReceiver>noOp(),
                contextProvider,
                eventBusProvider));

    // Built from the log upload service and the bus; the LogUtils injector is its only consumer.
    this.logUploaderProvider =
        DoubleCheck.provider(LogUploader_Factory.create(logUploadServiceProvider, eventBusProvider));

    // Scoped store over the geofence state preferences; GeofenceManager and the transition service
    // share it.
    this.geofenceStateStoreProvider =
        DoubleCheck.provider(
            GeofenceStateStore_Factory.create(
                MembersInjectors.<GeofenceStateStore>noOp(), geofenceStatePreferencesProvider));

    // Joins device storage, the state store, the geofencing client, the notification poster,
    // geofence metrics and the bus. The application, MainActivity and the camera settings screens
    // receive this one instance.
    this.geofenceManagerProvider =
        DoubleCheck.provider(
            GeofenceManager_Factory.create(
                contextProvider,
                pieDeviceStorageProvider,
                geofenceStateStoreProvider,
                geofencingClientProvider,
                notificationPosterProvider,
                geofenceMetricsProvider,
                eventBusProvider));

    // Built from the geofence metrics alone.
    this.locationUtilsProvider =
        DoubleCheck.provider(LocationUtilsFactory.create(geofenceMetricsProvider));
  }

  /**
   * Provisioning, live view, video clips, the view models and the remaining helpers.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {

    // Scoped resolver from the whisper-join module, which Builder.build creates when none is set.
    this.endpointResolverProvider =
        DoubleCheck.provider(
            EndpointResolverFactory.create(builder.whisperJoinModule, contextProvider));

    // Unscoped: each get() builds through the whisper-join module from the context and
    // AuthManager.
    this.credentialLockerClientProvider =
        CredentialLockerClientFactory.create(
            builder.whisperJoinModule, contextProvider, authManagerProvider);

    // Unscoped, built from the context and AuthManager; getWhisperJoinMetrics is its only reader.
    this.whisperJoinSetupAttemptMetricsProvider =
        WhisperJoinMetricsFactory.create(
            builder.whisperJoinModule, contextProvider, authManagerProvider);

    // Built from the bus and the resolver, and it has to precede the provisioning manager, which
    // takes it.
    this.provisioningEndpointConnectionHelperProvider =
        DoubleCheck.provider(
            ProvisioningEndpointConnectionHelper_Factory.create(
                eventBusProvider, endpointResolverProvider));

    // Scoped. The OOBE activity, fragments and view models share it, and getWhisperJoinService
    // returns it.
    this.pieProvisioningManagerProvider =
        DoubleCheck.provider(
            PieProvisioningManager_Factory.create(
                contextProvider,
                provisioningEndpointConnectionHelperProvider,
                eventBusProvider,
                authManagerProvider,
                debugSettingsProvider));

    // Taken from a static provider and not wrapped here.
    this.wifiConfigurationStoreProvider = DeviceDetailsProvider.provider();

    // Unscoped; the video playback fragment is its only consumer.
    this.audioManagerProvider =
        LiveStreamModule_ProvideAudioManagerFactory.create(
            builder.liveStreamModule, contextProvider);

    // Built from the access-token provider rather than from AuthManager, so live stream and the
    // OkHttp interceptor draw tokens from the same source.
    this.credentialProvider =
        DoubleCheck.provider(
            LiveStreamModule_ProvideCredentialProviderFactory.create(
                builder.liveStreamModule, accessTokenProvider));

    // Scoped redactor from the live-stream module, with no graph inputs.
    this.logRedactorProvider =
        DoubleCheck.provider(
            LiveStreamModule_ProvideLogRedactorFactory.create(builder.liveStreamModule));

    // Built on the live-stream metrics, which in turn wrap the shared recorder.
    this.timingReporterProvider =
        DoubleCheck.provider(
            LiveStreamModule_ProvideTimingReporterFactory.create(
                builder.liveStreamModule, liveStreamMetricsProvider));

    // Combines the context, debug settings, credential provider, redactor and timing reporter. The
    // audio focus manager and the live-stream client factory are both built on this one config.
    this.clientConfigProvider =
        DoubleCheck.provider(
            LiveStreamModule_ProvideClientConfigFactory.create(
                builder.liveStreamModule,
                contextProvider,
                debugSettingsProvider,
                credentialProvider,
                logRedactorProvider,
                timingReporterProvider));

    // Scoped. The application, the live-stream view model, the playback fragment and the playback
    // controller share one audio focus manager.
    this.audioFocusManagerProvider =
        DoubleCheck.provider(
            LiveStreamModule_ProvideAudioFocusManagerFactory.create(
                builder.liveStreamModule, clientConfigProvider));

    // Also takes the shared OkHttp client.
    this.liveStreamClientFactoryProvider =
        DoubleCheck.provider(
            LiveStreamModule_ProvideLiveStreamClientFactory.create(
                builder.liveStreamModule, clientConfigProvider, okHttpClientProvider));

    // Built through the video clips module from the HTTP connection factory and debug settings;
    // only the Pie wrapper below uses it.
    this.cloudDriveClientProvider =
        DoubleCheck.provider(
            CloudDriveClientFactory.create(
                builder.videoClipsModule, pieHttpURLConnectionFactoryProvider, debugSettingsProvider));

    // Wraps the shared recorder.
    this.cloudDriveMetricsProvider =
        DoubleCheck.provider(CloudDriveMetricsProvider.create(metricsRecorderProvider));

    // The four inputs are all scoped, so the one client created here keeps the same store, metrics
    // and executors for the component's life.
    this.pieCloudDriveClientProvider =
        DoubleCheck.provider(
            PieCloudDriveClientProvider.create(
                cloudDriveClientProvider,
                customerDataStoreProvider,
                cloudDriveMetricsProvider,
                appExecutorsProvider));

    // Fully qualified because the repository package has a factory with the same simple name, used
    // for videoClipRepositoryProvider below. This one builds the DatabaseClipCache over the
    // AppDatabase and the executors.
    this.databaseClipCacheProvider =
        DoubleCheck.provider(
            com.amazon.comppai.videoclips.data.VideoClipRepositoryFactory.create(
                MembersInjectors.<DatabaseClipCache>noOp(),
                appDatabaseProvider,
                appExecutorsProvider));

    // Built from the cloud drive client, the clip cache, the last-update store, the bus, auth and
    // the executors, all assigned before this line.
    this.videoClipPollingManagerProvider =
        DoubleCheck.provider(
            VideoClipManagerFactory.create(
                MembersInjectors.<VideoClipPollingManager>noOp(),
                contextProvider,
                pieCloudDriveClientProvider,
                databaseClipCacheProvider,
                lastUpdateStoreProvider,
                eventBusProvider,
                authManagerProvider,
                appExecutorsProvider));

    // Built from the recorder alone.
    this.videoClipManagerProvider =
        DoubleCheck.provider(VideoClipTrackerFactory.create(metricsRecorderProvider));

    // The repository package's factory, built from the clip cache, the executors and the cloud
    // drive client.
    this.videoClipRepositoryProvider =
        DoubleCheck.provider(
            com.amazon.comppai.videoclips.repository.VideoClipRepositoryFactory.create(
                databaseClipCacheProvider, appExecutorsProvider, pieCloudDriveClientProvider));

    // Scoped, so both clip view models load through one loader.
    this.videoClipListLoaderProvider =
        DoubleCheck.provider(VideoClipListLoaderFactory.create(videoClipRepositoryProvider));

    // Scoped cache from the video clips module and the context; both consumers below must come
    // after it.
    this.cacheProvider =
        DoubleCheck.provider(CacheFactory.create(builder.videoClipsModule, contextProvider));

    // Built from the shared OkHttp client and the cache; the prefetch service is its only
    // consumer.
    this.cacheDataSourceFactoryProvider =
        DoubleCheck.provider(
            CacheDataSourceFactoryFactory.create(
                builder.videoClipsModule, okHttpClientProvider, cacheProvider));

    // Built from the context, the OkHttp client and the same cache; VideoClipDetailsActivity is
    // its only consumer.
    this.playerEngineProvider =
        DoubleCheck.provider(
            MediaSourceFactoryFactory.create(
                builder.videoClipsModule, contextProvider, okHttpClientProvider, cacheProvider));

    // Built from the same four inputs as the front-service APIs; the download service injector
    // reads it.
    this.transcodeServiceProvider =
        DoubleCheck.provider(
            VideoClipsServiceFactory.create(
                builder.videoClipsModule,
                okHttpClientProvider,
                gsonConverterFactoryProvider,
                gsonProvider,
                debugSettingsProvider));

    // The three pollers must all be assigned above, because ProvideSetFactory receives their
    // current field values.
    this.pollablesProvider =
        ProvideSetFactory.create(
            builder.appModule,
            videoClipPollingManagerProvider,
            subscriptionPollingManagerProvider,
            pieDeviceSyncManagerProvider);

    // Built from debug settings, subscription, device storage, the clip cache and location
    // utilities; the LogUtils injector is its only consumer.
    this.diagnosticsReporterProvider =
        DoubleCheck.provider(
            DiagnosticsReporterFactory.create(
                contextProvider,
                debugSettingsProvider,
                subscriptionManagerProvider,
                pieDeviceStorageProvider,
                databaseClipCacheProvider,
                locationUtilsProvider));

    // Built from debug settings alone; MainActivity and CheckUpdateTask share it.
    this.otaUpdateGateProvider =
        DoubleCheck.provider(OtaUpdateGateFactory.create(debugSettingsProvider));

    // Built here because oobeMetricsProvider on the next statement needs it.
    this.oobeMetricsMembersInjector = OobeMetricsMembersInjector.create(metricsRecorderProvider);

    // The factory runs this injector over each OobeMetrics it makes, so the scoped instance
    // carries the recorder.
    this.oobeMetricsProvider =
        DoubleCheck.provider(OobeMetricsFactory.create(oobeMetricsMembersInjector));

    // Built from the recorder; IntroActivity is its only consumer.
    this.welcomeCardTrackerProvider =
        DoubleCheck.provider(WelcomeCardTrackerFactory.create(metricsRecorderProvider));

    // Unscoped: each get() builds a SupportCookieSetter and runs an injector over it that carries
    // the subscription manager.
    this.supportCookieSetterProvider =
        SupportCookieSetterFactory.create(
            SupportCookieSetterMembersInjector.create(subscriptionManagerProvider));

    // Scoped player built from the context and the bus; LiveStreamControlsView uses it.
    this.soundPlayerProvider =
        DoubleCheck.provider(SoundPlayerFactory.create(contextProvider, eventBusProvider));

    // An inline Factory with no DoubleCheck, so each get() constructs a new adapter.
    this.navigationAdapterProvider =
        new Factory<NavigationAdapter>() {
          @Override
          public NavigationAdapter get() {
            return new NavigationAdapter();
          }
        };

    // An inline Factory with no DoubleCheck, so each get() constructs a new item.
    this.wifiNetworkItemProvider =
        new Factory<WifiNetworkItem>() {
          @Override
          public WifiNetworkItem get() {
            return new WifiNetworkItem();
          }
        };

    // Unscoped. MainActivity's injector receives this provider, so MainViewModel is not taken from
    // the ViewModelFactory map.
    this.mainViewModelProvider =
        MainViewModelFactory.create(
            MembersInjectors.<MainViewModel>noOp(),
            authManagerProvider,
            pieDeviceStorageProvider,
            metricsRecorderProvider,
            navigationAdapterProvider);

    // Unscoped; only the schedule details activity injector takes it.
    this.scheduleDetailsViewModelProvider =
        ScheduleDetailsViewModelFactory.create(
            MembersInjectors.<ScheduleDetailsViewModel>noOp(),
            cameraSettingsMetricsProvider,
            pieFsClientProvider);

    // Unscoped; only the WifiSetupFragment injector takes it.
    this.wifiDetailsViewModelProvider =
        WifiDetailsViewModelFactory.create(
            MembersInjectors.<WifiDetailsViewModel>noOp(),
            metricsRecorderProvider,
            wifiNetworkItemProvider);

    // Ten inputs, all assigned earlier, among them the unscoped live data and the scoped audio
    // focus manager and network receiver.
    this.liveStreamViewModelProvider =
        LiveStreamViewModel_Factory.create(
            MembersInjectors.<LiveStreamViewModel>noOp(),
            deviceUtilsProvider,
            audioFocusManagerProvider,
            liveStreamClientFactoryProvider,
            pieFsClientProvider,
            applicationProvider,
            appStartupTrackerProvider,
            pieDeviceLiveDataProvider,
            networkChangeReceiverProvider,
            eventBusProvider);

    // Both clip view models take the one scoped loader, so they read the same loaded clip list.
    this.videoClipListViewModelProvider =
        VideoClipListViewModelFactory.create(
            MembersInjectors.<VideoClipListViewModel>noOp(), videoClipListLoaderProvider);

    // Shares the same loader as the list view model above.
    this.videoClipDetailsViewModelProvider =
        VideoClipDetailsViewModelFactory.create(
            MembersInjectors.<VideoClipDetailsViewModel>noOp(), videoClipListLoaderProvider);

    // The view models the screens look up through ViewModelProviders with the injected factory.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3)
            .put(LiveStreamViewModel.class, (Provider) liveStreamViewModelProvider)
            .put(VideoClipListViewModel.class, (Provider) videoClipListViewModelProvider)
            .put(VideoClipDetailsViewModel.class, (Provider) videoClipDetailsViewModelProvider)
            .build();

    // Unscoped. The map behind it was sized with builder(3) for its three entries, so adding a
    // view model means another put and a matching count.
    this.viewModelFactoryProvider =
        ViewModelFactoryProvider.create(mapOfClassOfAndProviderOfViewModelProvider);
  }

  /**
   * The members injectors of the classes the graph does not create itself.
   */
  @SuppressWarnings("unchecked")
  private void initialize3(final Builder builder) {

    // For each member set as a value rather than as a Provider, injection calls get(), so scoped
    // objects such as the three pollers and the geofence manager are created here if nothing asked
    // for them earlier.
    this.comppaiApplicationMembersInjector =
        ComppaiApplicationInjector.create(
            videoClipPollingManagerProvider,
            pieDeviceSyncManagerProvider,
            subscriptionPollingManagerProvider,
            eventBusProvider,
            debugSettingsProvider,
            networkChangeReceiverProvider,
            authManagerProvider,
            appStartupTrackerProvider,
            deviceUtilsProvider,
            audioFocusManagerProvider,
            deviceStateManagerProvider,
            geofenceManagerProvider,
            activityLifecycleTrackerProvider);

    // The only consumer of allStoresProvider; it also takes auth, the front-service client, device
    // storage and the bus.
    this.deregisterIntentServiceMembersInjector =
        DeregisterIntentService_MembersInjector.create(
            authManagerProvider,
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            allStoresProvider);

    // Takes LogUtils and device storage.
    this.feedbackWebViewClientMembersInjector =
        FeedbackWebViewClient_MembersInjector.create(logUtilsProvider, pieDeviceStorageProvider);

    // Takes LogUtils alone.
    this.thankYouWebViewClientMembersInjector =
        ThankYouWebViewClient_MembersInjector.create(logUtilsProvider);

    // Takes AuthManager alone.
    this.mapTokenProviderMembersInjector =
        MapTokenProvider_MembersInjector.create(authManagerProvider);

    // Takes only the shared OkHttp client.
    this.thumbnailFetcherMembersInjector =
        ThumbnailFetcherMembersInjector.create(okHttpClientProvider);

    // Takes only the notification dispatcher.
    this.pieFcmListenerServiceMembersInjector =
        PieFcmListenerServiceMembersInjector.create(notificationDispatcherProvider);

    // Takes the bus and the front-service client.
    this.registrationIntentServiceMembersInjector =
        RegistrationIntentServiceMembersInjector.create(eventBusProvider, pieFsClientProvider);

    // Takes only the geofence manager.
    this.geofenceStartupJobServiceMembersInjector =
        GeofenceStartupJobService_MembersInjector.create(geofenceManagerProvider);

    // Besides the notification poster, it takes the default channel id and the notification id
    // provider directly, so it can read both through its own get() calls.
    this.geofenceTransitionJobIntentServiceMembersInjector =
        GeofenceTransitionJobIntentServiceMembersInjector.create(
            pieDeviceStorageProvider,
            geofenceManagerProvider,
            geofenceStateStoreProvider,
            pieFsClientProvider,
            geofencingClientProvider,
            debugSettingsProvider,
            notificationPosterProvider,
            geofenceMetricsProvider,
            defaultChannelIdProvider,
            notificationIdProvider);

    // Takes the front-service client, the recorder, the bus, debug settings and the notification
    // poster.
    this.geofenceTransitionReporterJobServiceMembersInjector =
        GeofenceTransitionReporterJobServiceMembersInjector.create(
            pieFsClientProvider,
            metricsRecorderProvider,
            eventBusProvider,
            debugSettingsProvider,
            notificationPosterProvider);

    // Takes the bus, live-stream metrics, vibrator, device flags and the sound player.
    this.liveStreamControlsViewMembersInjector =
        LiveStreamControlsViewMembersInjector.create(
            eventBusProvider,
            liveStreamMetricsProvider,
            vibratorProvider,
            pieDeviceFlagsProvider,
            soundPlayerProvider);

    // Takes the same dispatcher as the FCM listener, so both push paths hand notifications to one
    // instance.
    this.aDMMessageHandlerMembersInjector =
        ADMMessageHandler_MembersInjector.create(
            eventBusProvider, pieFsClientProvider, notificationDispatcherProvider);

    // Takes the app management service, auth, LogUtils, device storage and the executors.
    this.oTALogPullJobServiceMembersInjector =
        OTALogPullJobServiceMembersInjector.create(
            appManagementServiceProvider,
            authManagerProvider,
            logUtilsProvider,
            pieDeviceStorageProvider,
            appExecutorsProvider);

    // The provisioning task injectors each take only the providers that task uses; most need only
    // the bus.
    this.fetchDeviceDetailsTaskMembersInjector =
        FetchDeviceDetailsTaskInjector.create(eventBusProvider);

    this.linkCodeTaskMembersInjector =
        LinkCodeTaskInjector.create(eventBusProvider, authManagerProvider);

    // Takes the unscoped credential locker provider, so the task obtains a client with its own
    // get().
    this.wifiListTaskMembersInjector =
        WifiListTaskInjector.create(credentialLockerClientProvider, eventBusProvider);

    this.wifiScanTaskMembersInjector = WifiScanTaskInjector.create(eventBusProvider);

    this.registerLinkCodeTaskMembersInjector =
        RegisterLinkCodeTaskInjector.create(eventBusProvider, pieFsClientProvider);

    // Takes the context and the credential locker, but not the bus.
    this.saveWifiConfigTaskMembersInjector =
        SaveWifiConfigTaskInjector.create(contextProvider, credentialLockerClientProvider);

    this.saveWifiTaskMembersInjector = SaveWifiTaskInjector.create(eventBusProvider);

    this.setupConnectionParamsTaskMembersInjector =
        SetupConnectionParamsTaskInjector.create(eventBusProvider);

    // StopProvisioningTask is filled by EventBusMembersInjector, which takes only the bus.
    this.stopProvisioningTaskMembersInjector = EventBusMembersInjector.create(eventBusProvider);

    // Takes the shared endpoint resolver.
    this.endpointSessionMembersInjector =
        EndpointSessionMembersInjector.create(endpointResolverProvider);

    // Takes the scoped video clip poller.
    this.videoClipSyncNotificationMembersInjector =
        VideoClipSyncNotificationMembersInjector.create(videoClipPollingManagerProvider);

    this.notificationRouterServiceMembersInjector =
        NotificationRouterServiceInjector.create(metricsRecorderProvider);

    // PieDeviceListProvider is filled by PieDeviceStorageMembersInjector from the shared device
    // storage.
    this.pieDeviceListProviderMembersInjector =
        PieDeviceStorageMembersInjector.create(pieDeviceStorageProvider);

    // ScheduleListViewModel is filled by ScheduleListView_MembersInjector from the recorder, the
    // bus and camera settings metrics.
    this.scheduleListViewModelMembersInjector =
        ScheduleListView_MembersInjector.create(
            metricsRecorderProvider, eventBusProvider, cameraSettingsMetricsProvider);

    // Takes the unscoped schedule details view model provider, so each get() it makes builds a new
    // view model.
    this.cameraSettingsScheduleDetailsActivityMembersInjector =
        CameraSettingsScheduleDetailsActivityMembersInjector.create(
            scheduleDetailsViewModelProvider);

    // Takes the front-service client and device storage.
    this.cameraSettingsSchedulingActivityMembersInjector =
        CameraSettingsSchedulingActivityMembersInjector.create(
            pieFsClientProvider, pieDeviceStorageProvider);

    // Takes the subscription manager and debug settings.
    this.debugSubscriptionFragmentMembersInjector =
        DebugSubscriptionFragmentInjector.create(
            subscriptionManagerProvider, debugSettingsProvider);

    // Takes the subscription poller as well as the manager, the bus and the recorder.
    this.subscriptionDetailsFragmentMembersInjector =
        SubscriptionDetailsFragmentInjector.create(
            subscriptionManagerProvider,
            subscriptionPollingManagerProvider,
            eventBusProvider,
            metricsRecorderProvider);

    // Takes the subscription manager, the bus and the recorder.
    this.subscriptionWebFragmentMembersInjector =
        SubscriptionWebFragmentInjector.create(
            subscriptionManagerProvider, eventBusProvider, metricsRecorderProvider);

    // Takes the subscription manager alone.
    this.subscriptionActivityMembersInjector =
        SubscriptionActivity_MembersInjector.create(subscriptionManagerProvider);

    // Takes the same three providers as the web fragment above.
    this.subscriptionDetailsViewModelMembersInjector =
        SubscriptionDetailsViewModel_MembersInjector.create(
            subscriptionManagerProvider, eventBusProvider, metricsRecorderProvider);

    // Takes the front-service client and the device sync manager.
    this.debugDeviceFlagsFragmentMembersInjector =
        DebugDeviceFlagsFragment_MembersInjector.create(
            pieFsClientProvider, pieDeviceSyncManagerProvider);

    // Takes six providers, from LogUtils to the recorder.
    this.debugPreferencesFragmentMembersInjector =
        DebugPreferencesFragment_MembersInjector.create(
            logUtilsProvider,
            pieDeviceStorageProvider,
            debugSettingsProvider,
            eventBusProvider,
            subscriptionManagerProvider,
            metricsRecorderProvider);

    // Takes the front-service client and debug settings.
    this.debugLiveViewFragmentMembersInjector =
        DebugLiveViewFragment_MembersInjector.create(pieFsClientProvider, debugSettingsProvider);

    // Takes debug settings alone.
    this.debugPieFsConfigFragmentMembersInjector =
        DebugPieFsConfigFragment_MembersInjector.create(debugSettingsProvider);

    // Takes device storage, the sync manager, debug settings and the bus.
    this.debugPieDeviceFragmentMembersInjector =
        DebugPieDeviceFragment_MembersInjector.create(
            pieDeviceStorageProvider,
            pieDeviceSyncManagerProvider,
            debugSettingsProvider,
            eventBusProvider);

    // Takes the bus and the recorder.
    this.errorFragmentMembersInjector =
        ErrorFragment_MembersInjector.create(eventBusProvider, metricsRecorderProvider);

    // Takes the bus alone.
    this.zoomableTextureViewMembersInjector =
        ZoomableTextureView_MembersInjector.create(eventBusProvider);

    // Takes the bus alone.
    this.feedbackDeviceAdapterMembersInjector =
        FeedbackDeviceAdapter_MembersInjector.create(eventBusProvider);

    // Takes the bus alone.
    this.cSFeedbackActivityMembersInjector =
        CSFeedbackActivity_MembersInjector.create(eventBusProvider);

    // Takes the bus, device storage and auth.
    this.feedbackActivityMembersInjector =
        FeedbackActivity_MembersInjector.create(
            eventBusProvider, pieDeviceStorageProvider, authManagerProvider);

    // Takes the bus alone.
    this.feedbackAppNotFoundFragmentMembersInjector =
        FeedbackAppNotFoundFragmentMembersInjector.create(eventBusProvider);

    // Takes the bus, LogUtils and device storage.
    this.uploadLogsFragmentMembersInjector =
        UploadLogsFragmentMembersInjector.create(
            eventBusProvider, logUtilsProvider, pieDeviceStorageProvider);

    // Takes the unscoped cookie setter provider, so each get() yields a newly built and injected
    // setter.
    this.contactCSActivityMembersInjector =
        ContactCSActivityMembersInjector.create(supportCookieSetterProvider);

    // Takes the welcome card tracker and the app store.
    this.introActivityMembersInjector =
        IntroActivityMembersInjector.create(welcomeCardTrackerProvider, appStoreProvider);

    // Takes the cloud drive client and the clip cache.
    this.videoClipSwipeCallbackMembersInjector =
        VideoClipSwipeCallbackMembersInjector.create(
            pieCloudDriveClientProvider, databaseClipCacheProvider);

    // Its only input is the set of three pollers.
    this.mainActivitySwipeRefreshLayoutMembersInjector =
        MainActivitySwipeRefreshLayout_MembersInjector.create(pollablesProvider);

    // Takes fifteen providers, among them the unscoped MainViewModel provider.
    this.mainActivityMembersInjector =
        MainActivityMembersInjector.create(
            authManagerProvider,
            pieDeviceSyncManagerProvider,
            pieDeviceStorageProvider,
            metricsRecorderProvider,
            pieFsClientProvider,
            appSettingsStoreProvider,
            liveStreamMetricsProvider,
            debugSettingsProvider,
            subscriptionManagerProvider,
            otaUpdateGateProvider,
            appStartupTrackerProvider,
            mainViewModelProvider,
            geofenceManagerProvider,
            activityLifecycleTrackerProvider,
            locationUtilsProvider);

    // The raw Provider cast skips the compile-time check on the element type, so a mismatch would
    // surface only as a ClassCastException when the injector reads the value. The same applies to
    // VideoClipDetailsActivity below.
    this.mainFragmentMembersInjector =
        MainFragmentMembersInjector.create(
            eventBusProvider,
            pieCloudDriveClientProvider,
            subscriptionManagerProvider,
            metricsRecorderProvider,
            (Provider) viewModelFactoryProvider,
            databaseClipCacheProvider,
            liveStreamMetricsProvider);

    // PieOtaFragment is filled by DeviceMembersInjector from the sync manager and the bus.
    this.pieOtaFragmentMembersInjector =
        DeviceMembersInjector.create(pieDeviceSyncManagerProvider, eventBusProvider);

    // Takes the bus alone.
    this.continueViewModelMembersInjector =
        ContinueViewModelMembersInjector.create(eventBusProvider);

    // Takes device storage alone.
    this.cameraNameViewModelMembersInjector =
        CameraNameViewModelMembersInjector.create(pieDeviceStorageProvider);

    // Takes the bus and the provisioning manager.
    this.deviceNameViewModelMembersInjector =
        DeviceNameViewModelMembersInjector.create(
            eventBusProvider, pieProvisioningManagerProvider);

    // Takes the bus, OOBE metrics and the provisioning manager.
    this.cameraOOBEActivityMembersInjector =
        CameraOOBEActivity_MembersInjector.create(
            eventBusProvider, oobeMetricsProvider, pieProvisioningManagerProvider);

    // Takes nine providers; it is the only class here that takes the connectivity manager.
    this.signInActivityMembersInjector =
        SignInActivityMembersInjector.create(
            pieDeviceSyncManagerProvider,
            authManagerProvider,
            pieFsClientProvider,
            connectivityManagerProvider,
            eventBusProvider,
            metricsRecorderProvider,
            debugSettingsProvider,
            deviceStateManagerProvider,
            appStoreProvider);

    // Takes auth, the recorder and the subscription manager.
    this.welcomeActivityMembersInjector =
        WelcomeActivityMembersInjector.create(
            authManagerProvider, metricsRecorderProvider, subscriptionManagerProvider);

    // Takes the bus, front-service client, sync manager, subscription manager, recorder and device
    // storage.
    this.addCosmosCameraFragmentMembersInjector =
        AddCosmosCameraFragmentMembersInjector.create(
            eventBusProvider,
            pieFsClientProvider,
            pieDeviceSyncManagerProvider,
            subscriptionManagerProvider,
            metricsRecorderProvider,
            pieDeviceStorageProvider);

    // Takes the bus and OOBE metrics.
    this.nameCameraFragmentMembersInjector =
        NameCameraFragmentMembersInjector.create(eventBusProvider, oobeMetricsProvider);

    // Takes the provisioning manager, the bus, auth, location utilities and OOBE metrics.
    this.scanDevicesFragmentMembersInjector =
        ScanDevicesFragmentInjector.create(
            pieProvisioningManagerProvider,
            eventBusProvider,
            authManagerProvider,
            locationUtilsProvider,
            oobeMetricsProvider);

    // Takes the bus, OOBE metrics, device storage and the subscription manager.
    this.setupCompleteFragmentMembersInjector =
        SetupCompleteFragmentInjector.create(
            eventBusProvider,
            oobeMetricsProvider,
            pieDeviceStorageProvider,
            subscriptionManagerProvider);

    // Takes the bus alone.
    this.splashFragmentMembersInjector = SplashFragmentInjector.create(eventBusProvider);

    // Takes the bus, auth, OOBE metrics and the provisioning manager.
    this.startFragmentMembersInjector =
        StartFragmentInjector.create(
            eventBusProvider,
            authManagerProvider,
            oobeMetricsProvider,
            pieProvisioningManagerProvider);

    // WifiSetupFragment is filled by OobeViewMembersInjector, which takes eight providers ending
    // with the unscoped wifi details view model provider.
    this.wifiSetupFragmentMembersInjector =
        OobeViewMembersInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            wifiConfigurationStoreProvider,
            pieProvisioningManagerProvider,
            appStartupTrackerProvider,
            oobeMetricsProvider,
            wifiDetailsViewModelProvider);

    // Takes the app management service, the bus and the OTA gate.
    this.checkUpdateTaskMembersInjector =
        CheckUpdateTaskMembersInjector.create(
            appManagementServiceProvider, eventBusProvider, otaUpdateGateProvider);

    // Takes the executors alone.
    this.oTAActivityMembersInjector = OTAActivityMembersInjector.create(appExecutorsProvider);

    // IgnoreAreasViewModel is filled by IgnoreAreasMembersInjector; this settings view model
    // injector and the ones after it start with the recorder and the bus.
    this.ignoreAreasViewModelMembersInjector =
        IgnoreAreasMembersInjector.create(
            metricsRecorderProvider,
            eventBusProvider,
            pieFsClientProvider,
            pieDeviceStorageProvider);

    // Adds the subscription manager, debug settings and the detection config.
    this.alexaNotificationsViewModelMembersInjector =
        AlexaNotificationsMembersInjector.create(
            metricsRecorderProvider,
            eventBusProvider,
            subscriptionManagerProvider,
            debugSettingsProvider,
            detectionConfigProvider);

    // Takes the recorder and the bus only.
    this.cameraDetailsViewModelMembersInjector =
        CameraDetailsMembersInjector.create(metricsRecorderProvider, eventBusProvider);

    // Takes the recorder and the bus only.
    this.geofenceViewModelMembersInjector =
        GeofenceMembersInjector.create(metricsRecorderProvider, eventBusProvider);

    // Adds the subscription manager, the front-service client and debug settings.
    this.cameraSettingsViewModelMembersInjector =
        CameraSettingsViewModelMembersInjector.create(
            metricsRecorderProvider,
            eventBusProvider,
            subscriptionManagerProvider,
            pieFsClientProvider,
            debugSettingsProvider);

    // Adds the front-service client.
    this.nightVisionSettingsViewModelMembersInjector =
        NightVisionSettingsViewModelMembersInjector.create(
            metricsRecorderProvider, eventBusProvider, pieFsClientProvider);

    // NotificationsSettingsViewModel is filled by NotificationSettingsScreen_MembersInjector,
    // which also takes the app settings store and the detection config.
    this.notificationsSettingsViewModelMembersInjector =
        NotificationSettingsScreen_MembersInjector.create(
            metricsRecorderProvider,
            eventBusProvider,
            subscriptionManagerProvider,
            debugSettingsProvider,
            appSettingsStoreProvider,
            detectionConfigProvider);

    // Takes the recorder, the bus, the subscription manager and the detection config.
    this.notificationSettingsPresenterMembersInjector =
        NotificationSettingsPresenter_MembersInjector.create(
            metricsRecorderProvider,
            eventBusProvider,
            subscriptionManagerProvider,
            detectionConfigProvider);

    // Adds the front-service client and camera settings metrics.
    this.cameraSensitivityPresenterMembersInjector =
        CameraSensitivityPresenter_MembersInjector.create(
            metricsRecorderProvider,
            eventBusProvider,
            pieFsClientProvider,
            cameraSettingsMetricsProvider);

    // Takes seven providers, ending with the geofence manager.
    this.cameraSettingsActivityMembersInjector =
        CameraSettingsActivityMembersInjector.create(
            authManagerProvider,
            pieDeviceStorageProvider,
            pieFsClientProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider,
            subscriptionManagerProvider,
            geofenceManagerProvider);

    // Takes the recorder and location utilities.
    this.cameraSettingsGeofenceLocationPickerActivityMembersInjector =
        CameraSettingsGeofenceLocationPickerActivityMembersInjector.create(
            metricsRecorderProvider, locationUtilsProvider);

    // Takes the recorder, the detection config, the front-service client and device storage.
    this.eventsAndNotificationsTogglesActivityMembersInjector =
        EventsAndNotificationsTogglesActivityMembersInjector.create(
            metricsRecorderProvider,
            detectionConfigProvider,
            pieFsClientProvider,
            pieDeviceStorageProvider);

    // These camera settings fragment injectors share the same first five providers: front-service
    // client, device storage, bus, recorder and camera settings metrics. The geofence, main and
    // notifications fragments add more after those five.
    this.cameraSettingsNotificationsFragmentOldMembersInjector =
        CameraSettingsNotificationsFragmentOldMembersInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider);

    this.cameraSensitivityFragmentMembersInjector =
        CameraSensitivityFragmentMembersInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider);

    this.cameraZonesFragmentMembersInjector =
        CameraZonesFragmentMembersInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider);

    // Takes the bus alone.
    this.touchEventFrameLayoutMembersInjector =
        TouchEventFrameLayoutMembersInjector.create(eventBusProvider);

    this.cameraAlexaNotificationsFragmentMembersInjector =
        CameraAlexaNotificationsFragmentMembersInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider);

    this.cameraDetailsFragmentMembersInjector =
        CameraDetailsFragmentMembersInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider);

    // Adds the app settings store, the geofence manager and location utilities after the shared
    // five.
    this.cameraSettingsGeofenceFragmentMembersInjector =
        CameraSettingsGeofenceFragmentMembersInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider,
            appSettingsStoreProvider,
            geofenceManagerProvider,
            locationUtilsProvider);

    // Adds the dispatcher, the executors, the app settings store and the geofence manager after
    // the shared five.
    this.cameraSettingsMainFragmentMembersInjector =
        CameraSettingsMainFragmentInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider,
            notificationDispatcherProvider,
            appExecutorsProvider,
            appSettingsStoreProvider,
            geofenceManagerProvider);

    this.cameraSettingsNightVisionLightsFragmentMembersInjector =
        CameraSettingsNightVisionLightsFragmentInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider);

    // CameraNotificationsSettingsFragment is filled by
    // NotificationsSettingsFragmentMembersInjector, which adds the subscription manager and the
    // detection config.
    this.cameraNotificationsSettingsFragmentMembersInjector =
        NotificationsSettingsFragmentMembersInjector.create(
            pieFsClientProvider,
            pieDeviceStorageProvider,
            eventBusProvider,
            metricsRecorderProvider,
            cameraSettingsMetricsProvider,
            subscriptionManagerProvider,
            detectionConfigProvider);

    // Takes AuthManager alone.
    this.comppaiAutoStartReceiverMembersInjector =
        ComppaiAutoStartReceiverMembersInjector.create(authManagerProvider);

    // Fills LogUtils objects passed to inject(LogUtils) with the log uploader, the front-service
    // client, the bus, device storage and the diagnostics reporter.
    this.logUtilsMembersInjector =
        LogUtilsMembersInjector.create(
            logUploaderProvider,
            pieFsClientProvider,
            eventBusProvider,
            pieDeviceStorageProvider,
            diagnosticsReporterProvider);

    // Takes six providers, including the cache data source factory and the app settings store.
    this.videoClipPreFetcherServiceMembersInjector =
        PreFetcherServiceInjector.create(
            pieCloudDriveClientProvider,
            databaseClipCacheProvider,
            pieDeviceStorageProvider,
            appSettingsStoreProvider,
            cacheDataSourceFactoryProvider,
            authManagerProvider);

    // Takes the clip cache, the bus, the recorder and the scoped clip tracker.
    this.deleteVideoClipTaskMembersInjector =
        DeleteVideoClipTaskMembersInjector.create(
            databaseClipCacheProvider,
            eventBusProvider,
            metricsRecorderProvider,
            videoClipManagerProvider);

    // VideoClipThumbnailFetcher is filled by CloudDriveGlideInjector from the cloud drive client,
    // the clip cache and the OkHttp client.
    this.videoClipThumbnailFetcherMembersInjector =
        CloudDriveGlideInjector.create(
            pieCloudDriveClientProvider, databaseClipCacheProvider, okHttpClientProvider);

    // Takes thirteen providers, among them the compat notification manager, the notification id
    // provider, both the video clip and the default channel ids, the pending downloads store and
    // the transcode service.
    this.videoClipDownloadServiceMembersInjector =
        VideoClipDownloadServiceInjector.create(
            okHttpClientProvider,
            notificationManagerCompatProvider,
            eventBusProvider,
            notificationIdProvider,
            metricsRecorderProvider,
            pieCloudDriveClientProvider,
            databaseClipCacheProvider,
            pendingDownloadsStoreProvider,
            gsonProvider,
            videoClipChannelIdProvider,
            defaultChannelIdProvider,
            transcodeServiceProvider,
            pieFsMetricsProvider);

    // Takes the bus and the recorder.
    this.eventActionListAdapterMembersInjector =
        EventActionListAdapterInjector.create(eventBusProvider, metricsRecorderProvider);

    // Takes the recorder alone.
    this.videoClipListAdapterMembersInjector =
        VideoClipListAdapterInjector.create(metricsRecorderProvider);

    // Takes nine providers, among them the raw-cast ViewModelFactory and the scoped player engine.
    this.videoClipDetailsActivityMembersInjector =
        VideoClipDetailsActivity_MembersInjector.create(
            authManagerProvider,
            databaseClipCacheProvider,
            pieCloudDriveClientProvider,
            metricsRecorderProvider,
            videoClipManagerProvider,
            subscriptionManagerProvider,
            pieDeviceStorageProvider,
            (Provider) viewModelFactoryProvider,
            playerEngineProvider);

    // Takes nine providers, including the scoped audio focus manager and the unscoped
    // AudioManager.
    this.videoPlaybackFragmentMembersInjector =
        VideoPlaybackFragmentMembersInjector.create(
            eventBusProvider,
            videoClipManagerProvider,
            pieCloudDriveClientProvider,
            databaseClipCacheProvider,
            subscriptionManagerProvider,
            pieDeviceStorageProvider,
            appSettingsStoreProvider,
            audioFocusManagerProvider,
            audioManagerProvider);

    // Takes the clip tracker and the audio focus manager.
    this.videoPlaybackControllerMembersInjector =
        VideoPlaybackControllerInjector.create(videoClipManagerProvider, audioFocusManagerProvider);

    // Takes the clip tracker and debug settings.
    this.badgeTextFormatterMembersInjector =
        BadgeTextFormatterMembersInjector.create(videoClipManagerProvider, debugSettingsProvider);

    // The only class here that takes the accessibility manager.
    this.videoPlaybackControlsViewMembersInjector =
        VideoPlaybackControlsViewMembersInjector.create(
            metricsRecorderProvider, accessibilityManagerProvider);
  }

  @Override
  public void inject(ComppaiApplication comppaiApplication) {
    // The application's injected members keep their Java defaults until this runs.
    comppaiApplicationMembersInjector.injectMembers(comppaiApplication);
  }

  @Override
  public void inject(DeregisterIntentService deregisterIntentService) {
    deregisterIntentServiceMembersInjector.injectMembers(deregisterIntentService);
  }

  @Override
  public void inject(FeedbackWebViewClient feedbackWebViewClient) {
    feedbackWebViewClientMembersInjector.injectMembers(feedbackWebViewClient);
  }

  @Override
  public void inject(ThankYouWebViewClient thankYouWebViewClient) {
    thankYouWebViewClientMembersInjector.injectMembers(thankYouWebViewClient);
  }

  @Override
  public void inject(MapTokenProvider tokenProvider) {
    mapTokenProviderMembersInjector.injectMembers(tokenProvider);
  }

  @Override
  public void inject(
      FamiliarFaceThumbnailGlideModule.ThumbnailLoaderFactory.ThumbnailFetcher thumbnailFetcher) {
    thumbnailFetcherMembersInjector.injectMembers(thumbnailFetcher);
  }

  @Override
  public void inject(PieFcmListenerService pieFcmListenerService) {
    pieFcmListenerServiceMembersInjector.injectMembers(pieFcmListenerService);
  }

  @Override
  public void inject(RegistrationIntentService registrationIntentService) {
    registrationIntentServiceMembersInjector.injectMembers(registrationIntentService);
  }

  @Override
  public void inject(FetchAddressIntentService fetchAddressIntentService) {
    // FetchAddressIntentService receives nothing from the graph: the no-op injector leaves it
    // unchanged, so the call is harmless but sets no fields.
    MembersInjectors.<FetchAddressIntentService>noOp().injectMembers(fetchAddressIntentService);
  }

  @Override
  public void inject(GeofenceStartupJobService geofenceStartupJobService) {
    geofenceStartupJobServiceMembersInjector.injectMembers(geofenceStartupJobService);
  }

  @Override
  public void inject(GeofenceTransitionJobIntentService intentService) {
    geofenceTransitionJobIntentServiceMembersInjector.injectMembers(intentService);
  }

  @Override
  public void inject(GeofenceTransitionReporterJobService geofenceTransitionReporterJobService) {
    geofenceTransitionReporterJobServiceMembersInjector.injectMembers(
        geofenceTransitionReporterJobService);
  }

  @Override
  public void inject(LiveStreamControlsView liveStreamControlsView) {
    liveStreamControlsViewMembersInjector.injectMembers(liveStreamControlsView);
  }

  @Override
  public void inject(ADMMessageHandler ADMMessageHandler) {
    aDMMessageHandlerMembersInjector.injectMembers(ADMMessageHandler);
  }

  @Override
  public void inject(OTALogPullJobService otaLogPullJobService) {
    oTALogPullJobServiceMembersInjector.injectMembers(otaLogPullJobService);
  }

  @Override
  public void inject(FetchDeviceDetailsTask fetchDeviceDetailsTask) {
    fetchDeviceDetailsTaskMembersInjector.injectMembers(fetchDeviceDetailsTask);
  }

  @Override
  public void inject(LinkCodeTask linkCodeTask) {
    linkCodeTaskMembersInjector.injectMembers(linkCodeTask);
  }

  @Override
  public void inject(WifiListTask wifiListTask) {
    wifiListTaskMembersInjector.injectMembers(wifiListTask);
  }

  @Override
  public void inject(WifiScanTask wifiScanTask) {
    wifiScanTaskMembersInjector.injectMembers(wifiScanTask);
  }

  @Override
  public void inject(RegisterLinkCodeTask registerLinkCodeTask) {
    registerLinkCodeTaskMembersInjector.injectMembers(registerLinkCodeTask);
  }

  @Override
  public void inject(SaveWifiConfigTask saveWifiConfigTask) {
    saveWifiConfigTaskMembersInjector.injectMembers(saveWifiConfigTask);
  }

  @Override
  public void inject(SaveWifiTask saveWifiTask) {
    saveWifiTaskMembersInjector.injectMembers(saveWifiTask);
  }

  @Override
  public void inject(SetupConnectionParamsTask setupConnectionParamsTask) {
    setupConnectionParamsTaskMembersInjector.injectMembers(setupConnectionParamsTask);
  }

  @Override
  public void inject(StopProvisioningTask stopProvisioningTask) {
    stopProvisioningTaskMembersInjector.injectMembers(stopProvisioningTask);
  }

  @Override
  public void inject(EndpointSession endpointSession) {
    endpointSessionMembersInjector.injectMembers(endpointSession);
  }

  @Override
  public void inject(VideoClipSyncNotification videoClipSyncNotification) {
    videoClipSyncNotificationMembersInjector.injectMembers(videoClipSyncNotification);
  }

  @Override
  public void inject(NotificationRouterService notificationRouterService) {
    notificationRouterServiceMembersInjector.injectMembers(notificationRouterService);
  }

  @Override
  public void inject(PieDeviceListProvider pieDeviceListProvider) {
    pieDeviceListProviderMembersInjector.injectMembers(pieDeviceListProvider);
  }

  @Override
  public void inject(ScheduleListViewModel scheduleListViewModel) {
    scheduleListViewModelMembersInjector.injectMembers(scheduleListViewModel);
  }

  @Override
  public void inject(EmptyScheduleFragment emptyScheduleFragment) {
    // No-op: EmptyScheduleFragment gets no members from this graph.
    MembersInjectors.<EmptyScheduleFragment>noOp().injectMembers(emptyScheduleFragment);
  }

  @Override
  public void inject(ScheduleListFragment scheduleListFragment) {
    // No-op: ScheduleListFragment gets no members from this graph.
    MembersInjectors.<ScheduleListFragment>noOp().injectMembers(scheduleListFragment);
  }

  @Override
  public void inject(TimeZoneFragment timeZoneFragment) {
    // No-op: TimeZoneFragment gets no members from this graph.
    MembersInjectors.<TimeZoneFragment>noOp().injectMembers(timeZoneFragment);
  }

  @Override
  public void inject(CameraSettingsScheduleDetailsActivity cameraSettingsScheduleDetailsActivity) {
    cameraSettingsScheduleDetailsActivityMembersInjector.injectMembers(
        cameraSettingsScheduleDetailsActivity);
  }

  @Override
  public void inject(CameraSettingsSchedulingActivity cameraSettingsSchedulingActivity) {
    cameraSettingsSchedulingActivityMembersInjector.injectMembers(
        cameraSettingsSchedulingActivity);
  }

  @Override
  public void inject(DebugSubscriptionFragment subscriptionDebugFragment) {
    debugSubscriptionFragmentMembersInjector.injectMembers(subscriptionDebugFragment);
  }

  @Override
  public void inject(SubscriptionDetailsFragment subscriptionDetailsFragment) {
    subscriptionDetailsFragmentMembersInjector.injectMembers(subscriptionDetailsFragment);
  }

  @Override
  public void inject(SubscriptionWebFragment subscriptionWebFragment) {
    subscriptionWebFragmentMembersInjector.injectMembers(subscriptionWebFragment);
  }

  @Override
  public void inject(SubscriptionActivity subscriptionActivity) {
    subscriptionActivityMembersInjector.injectMembers(subscriptionActivity);
  }

  @Override
  public void inject(SubscriptionDetailsViewModel subscriptionDetailsViewModel) {
    subscriptionDetailsViewModelMembersInjector.injectMembers(subscriptionDetailsViewModel);
  }

  @Override
  public void inject(DebugDeviceFlagsFragment debugDeviceFlagsFragment) {
    debugDeviceFlagsFragmentMembersInjector.injectMembers(debugDeviceFlagsFragment);
  }

  @Override
  public void inject(DebugPreferencesFragment debugPreferencesFragment) {
    debugPreferencesFragmentMembersInjector.injectMembers(debugPreferencesFragment);
  }

  @Override
  public void inject(DebugLiveViewFragment debugLiveViewFragment) {
    debugLiveViewFragmentMembersInjector.injectMembers(debugLiveViewFragment);
  }

  @Override
  public void inject(DebugPieFsConfigFragment debugPieFsConfigFragment) {
    debugPieFsConfigFragmentMembersInjector.injectMembers(debugPieFsConfigFragment);
  }

  @Override
  public void inject(DebugPieDeviceFragment debugPieDeviceFragment) {
    debugPieDeviceFragmentMembersInjector.injectMembers(debugPieDeviceFragment);
  }

  @Override
  public void inject(ErrorFragment errorFragment) {
    errorFragmentMembersInjector.injectMembers(errorFragment);
  }

  @Override
  public void inject(ZoomableTextureView zoomableTextureView) {
    zoomableTextureViewMembersInjector.injectMembers(zoomableTextureView);
  }

  @Override
  public void inject(FeedbackDeviceAdapter feedbackAdapter) {
    feedbackDeviceAdapterMembersInjector.injectMembers(feedbackAdapter);
  }

  @Override
  public void inject(CSFeedbackActivity csFeedbackActivity) {
    cSFeedbackActivityMembersInjector.injectMembers(csFeedbackActivity);
  }

  @Override
  public void inject(FeedbackActivity feedbackActivity) {
    feedbackActivityMembersInjector.injectMembers(feedbackActivity);
  }

  @Override
  public void inject(FeedbackAppNotFoundFragment noCustomerServiceAppFragment) {
    feedbackAppNotFoundFragmentMembersInjector.injectMembers(noCustomerServiceAppFragment);
  }

  @Override
  public void inject(UploadLogsFragment uploadLogsFragment) {
    uploadLogsFragmentMembersInjector.injectMembers(uploadLogsFragment);
  }

  @Override
  public void inject(ContactCSActivity contactCSActivity) {
    contactCSActivityMembersInjector.injectMembers(contactCSActivity);
  }

  @Override
  public void inject(HelpActivity helpActivity) {
    // No-op: HelpActivity gets no members from this graph.
    MembersInjectors.<HelpActivity>noOp().injectMembers(helpActivity);
  }

  @Override
  public void inject(IntroActivity introActivity) {
    introActivityMembersInjector.injectMembers(introActivity);
  }

  @Override
  public void inject(VideoClipSwipeCallback videoClipSwipeCallback) {
    videoClipSwipeCallbackMembersInjector.injectMembers(videoClipSwipeCallback);
  }

  @Override
  public void inject(MainActivitySwipeRefreshLayout mainActivitySwipeRefreshLayout) {
    mainActivitySwipeRefreshLayoutMembersInjector.injectMembers(mainActivitySwipeRefreshLayout);
  }

  @Override
  public void inject(MainScreenListener mainScreenListener) {
    // No-op: MainScreenListener gets no members from this graph.
    MembersInjectors.<MainScreenListener>noOp().injectMembers(mainScreenListener);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(MainFragment mainFragment) {
    mainFragmentMembersInjector.injectMembers(mainFragment);
  }

  @Override
  public void inject(PieOtaFragment pieOtaFragment) {
    pieOtaFragmentMembersInjector.injectMembers(pieOtaFragment);
  }

  @Override
  public void inject(ContinueViewModel continueViewModel) {
    continueViewModelMembersInjector.injectMembers(continueViewModel);
  }

  @Override
  public void inject(CameraNameViewModel cameraNameViewModel) {
    cameraNameViewModelMembersInjector.injectMembers(cameraNameViewModel);
  }

  @Override
  public void inject(DeviceNameViewModel deviceNameViewModel) {
    deviceNameViewModelMembersInjector.injectMembers(deviceNameViewModel);
  }

  @Override
  public void inject(OobeMetrics backgroundMetrics) {
    // An OobeMetrics created outside the graph gets the same recorder as the scoped one from
    // oobeMetricsProvider, since both go through oobeMetricsMembersInjector.
    oobeMetricsMembersInjector.injectMembers(backgroundMetrics);
  }

  @Override
  public void inject(DeviceListAdapter deviceListAdapter) {
    // No-op: DeviceListAdapter gets no members from this graph.
    MembersInjectors.<DeviceListAdapter>noOp().injectMembers(deviceListAdapter);
  }

  @Override
  public void inject(CameraOOBEActivity cameraOOBEActivity) {
    cameraOOBEActivityMembersInjector.injectMembers(cameraOOBEActivity);
  }

  @Override
  public void inject(SignInActivity signInActivity) {
    signInActivityMembersInjector.injectMembers(signInActivity);
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
    welcomeActivityMembersInjector.injectMembers(welcomeActivity);
  }

  @Override
  public void inject(AddCosmosCameraFragment fragment) {
    addCosmosCameraFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NameCameraFragment fragment) {
    nameCameraFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ScanDevicesFragment fragment) {
    scanDevicesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SetupCompleteFragment fragment) {
    setupCompleteFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SplashFragment fragment) {
    splashFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(StartFragment fragment) {
    startFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(WifiSetupFragment fragment) {
    wifiSetupFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OTAActivity.CheckUpdateTask checkUpdateTask) {
    checkUpdateTaskMembersInjector.injectMembers(checkUpdateTask);
  }

  @Override
  public void inject(OTAActivity otaActivity) {
    oTAActivityMembersInjector.injectMembers(otaActivity);
  }

  @Override
  public void inject(IgnoreAreasViewModel cameraIgnoreAreaViewModel) {
    ignoreAreasViewModelMembersInjector.injectMembers(cameraIgnoreAreaViewModel);
  }

  @Override
  public void inject(AlexaNotificationsViewModel alexaNotificationsViewModel) {
    alexaNotificationsViewModelMembersInjector.injectMembers(alexaNotificationsViewModel);
  }

  @Override
  public void inject(CameraDetailsViewModel deviceDetailsViewModel) {
    cameraDetailsViewModelMembersInjector.injectMembers(deviceDetailsViewModel);
  }

  @Override
  public void inject(GeofenceViewModel cameraGeofenceViewModel) {
    geofenceViewModelMembersInjector.injectMembers(cameraGeofenceViewModel);
  }

  @Override
  public void inject(CameraSettingsViewModel cameraSettingsViewModel) {
    cameraSettingsViewModelMembersInjector.injectMembers(cameraSettingsViewModel);
  }

  @Override
  public void inject(NightVisionSettingsViewModel nightVisionSettingModel) {
    nightVisionSettingsViewModelMembersInjector.injectMembers(nightVisionSettingModel);
  }

  @Override
  public void inject(NotificationsSettingsViewModel notificationsSettingsViewModel) {
    notificationsSettingsViewModelMembersInjector.injectMembers(notificationsSettingsViewModel);
  }

  @Override
  public void inject(NotificationSettingsPresenter pieEventsAndNotificationsPresenter) {
    notificationSettingsPresenterMembersInjector.injectMembers(
        pieEventsAndNotificationsPresenter);
  }

  @Override
  public void inject(CameraSensitivityPresenter pieSensitivityPresenter) {
    cameraSensitivityPresenterMembersInjector.injectMembers(pieSensitivityPresenter);
  }

  @Override
  public void inject(CameraSettingsActivity pieSettingsActivity) {
    cameraSettingsActivityMembersInjector.injectMembers(pieSettingsActivity);
  }

  @Override
  public void inject(
      CameraSettingsGeofenceLocationPickerActivity cameraSettingsGeofenceLocationPickerActivity) {
    cameraSettingsGeofenceLocationPickerActivityMembersInjector.injectMembers(
        cameraSettingsGeofenceLocationPickerActivity);
  }

  @Override
  public void inject(EventsAndNotificationsTogglesActivity eventsAndNotificationsTogglesActivity) {
    eventsAndNotificationsTogglesActivityMembersInjector.injectMembers(
        eventsAndNotificationsTogglesActivity);
  }

  @Override
  public void inject(CameraSettingsNotificationsFragmentOld pieSettingsNotificationsFragment) {
    cameraSettingsNotificationsFragmentOldMembersInjector.injectMembers(
        pieSettingsNotificationsFragment);
  }

  @Override
  public void inject(CameraSensitivityFragment pieSensitivityFragment) {
    cameraSensitivityFragmentMembersInjector.injectMembers(pieSensitivityFragment);
  }

  @Override
  public void inject(CameraZonesFragment pieZonesFragment) {
    cameraZonesFragmentMembersInjector.injectMembers(pieZonesFragment);
  }

  @Override
  public void inject(TouchEventFrameLayout touchEventDetectorFrameLayout) {
    touchEventFrameLayoutMembersInjector.injectMembers(touchEventDetectorFrameLayout);
  }

  @Override
  public void inject(CameraAlexaNotificationsFragment cameraAlexaNotificationsFragment) {
    cameraAlexaNotificationsFragmentMembersInjector.injectMembers(
        cameraAlexaNotificationsFragment);
  }

  @Override
  public void inject(CameraDetailsFragment cameraDetailsFragment) {
    cameraDetailsFragmentMembersInjector.injectMembers(cameraDetailsFragment);
  }

  @Override
  public void inject(CameraSettingsGeofenceFragment cameraSettingsGeofenceFragment) {
    cameraSettingsGeofenceFragmentMembersInjector.injectMembers(cameraSettingsGeofenceFragment);
  }

  @Override
  public void inject(CameraSettingsMainFragment cameraSettingsMainFragment) {
    cameraSettingsMainFragmentMembersInjector.injectMembers(cameraSettingsMainFragment);
  }

  @Override
  public void inject(CameraSettingsNightVisionLightsFragment pieNightVisionLightsFragment) {
    cameraSettingsNightVisionLightsFragmentMembersInjector.injectMembers(
        pieNightVisionLightsFragment);
  }

  @Override
  public void inject(CameraNotificationsSettingsFragment pieEventsAndNotificationsFragment) {
    cameraNotificationsSettingsFragmentMembersInjector.injectMembers(
        pieEventsAndNotificationsFragment);
  }

  @Override
  public void inject(ComppaiAutoStartReceiver comppaiAutoStartReceiver) {
    comppaiAutoStartReceiverMembersInjector.injectMembers(comppaiAutoStartReceiver);
  }

  @Override
  public void inject(LogUtils reporter) {
    logUtilsMembersInjector.injectMembers(reporter);
  }

  @Override
  public void inject(VideoClipPreFetcherService videoClipPreFetcherService) {
    videoClipPreFetcherServiceMembersInjector.injectMembers(videoClipPreFetcherService);
  }

  @Override
  public void inject(DeleteVideoClipTask clipActionTask) {
    deleteVideoClipTaskMembersInjector.injectMembers(clipActionTask);
  }

  @Override
  public void inject(
      CloudDriveGlideModule.VideoClipModelLoaderFactory.VideoClipThumbnailFetcher
          videoClipThumbnailFetcher) {
    videoClipThumbnailFetcherMembersInjector.injectMembers(videoClipThumbnailFetcher);
  }

  @Override
  public void inject(VideoClipDownloadService videoClipDownloadService) {
    videoClipDownloadServiceMembersInjector.injectMembers(videoClipDownloadService);
  }

  @Override
  public void inject(EventActionListAdapter eventActionListAdapter) {
    eventActionListAdapterMembersInjector.injectMembers(eventActionListAdapter);
  }

  @Override
  public void inject(VideoClipListAdapter videoClipListAdapter) {
    videoClipListAdapterMembersInjector.injectMembers(videoClipListAdapter);
  }

  @Override
  public void inject(VideoClipDetailsActivity videoClipDetailsActivity) {
    videoClipDetailsActivityMembersInjector.injectMembers(videoClipDetailsActivity);
  }

  @Override
  public void inject(VideoPlaybackFragment videoPlaybackFragment) {
    videoPlaybackFragmentMembersInjector.injectMembers(videoPlaybackFragment);
  }

  @Override
  public void inject(VideoPlaybackController videoPlaybackController) {
    videoPlaybackControllerMembersInjector.injectMembers(videoPlaybackController);
  }

  @Override
  public void inject(BadgeTextFormatter badgeTextFormatter) {
    badgeTextFormatterMembersInjector.injectMembers(badgeTextFormatter);
  }

  @Override
  public void inject(VideoPlaybackControlsView videoPlaybackControlsView) {
    videoPlaybackControlsViewMembersInjector.injectMembers(videoPlaybackControlsView);
  }

  @Override
  public EventBus getEventBus() {
    // Returns the scoped bus, the same instance every injector received.
    return eventBusProvider.get();
  }

  @Override
  public Gson getGson() {
    // Returns the scoped Gson shared with storage and the APIs.
    return gsonProvider.get();
  }

  @Override
  public AppSettingsStore getSettingsHelper() {
    // Returns the scoped AppSettingsStore, creating it and its inputs on the first call.
    return appSettingsStoreProvider.get();
  }

  @Override
  public MetricsRecorder getPreferenceStore() {
    // Returns the scoped MetricsRecorder, the one all analytics bindings use; the first call also
    // creates its metrics factory, auth, debug settings and subscription manager if they do not
    // exist yet.
    return metricsRecorderProvider.get();
  }

  @Override
  public WhisperJoinSetupAttemptMetrics getWhisperJoinMetrics() {
    // The provider is unscoped, so every call reaches the whisper-join module's factory again
    // instead of returning a cached object.
    return whisperJoinSetupAttemptMetricsProvider.get();
  }

  @Override
  public PieDeviceStorage getPieDeviceStorage() {
    // Returns the scoped device storage shared with every injector that takes it.
    return pieDeviceStorageProvider.get();
  }

  @Override
  public PieHttpURLConnectionFactory getNetworkManager() {
    // Returns the scoped HTTP connection factory that the cloud drive client is built on.
    return pieHttpURLConnectionFactoryProvider.get();
  }

  @Override
  public AppExecutors getAppUtils() {
    // Returns the single AppExecutors built by the inline factory.
    return appExecutorsProvider.get();
  }

  @Override
  public GeofenceMetrics getLocalCache() {
    // Returns the scoped GeofenceMetrics that GeofenceManager and location utilities use.
    return geofenceMetricsProvider.get();
  }

  @Override
  public PieProvisioningManager getWhisperJoinService() {
    // Returns the scoped provisioning manager shared with the OOBE screens.
    return pieProvisioningManagerProvider.get();
  }

  /**
   * Collects the modules for one component; only the app module has to be supplied.
   */
  public static final class Builder {
    /**
     * Must be set before build(); build() supplies no-argument instances of the other four modules
     * when they are missing.
     */
    private AppModule appModule;

    private WhisperJoinModule whisperJoinModule;

    private PieFsModule pieFsModule;

    private LiveStreamModule liveStreamModule;

    private VideoClipsModule videoClipsModule;

    /**
     * Private, so newBuilder() is the only way to get a Builder.
     */
    private Builder() {}

    /**
     * Writes the default modules back into this Builder, so a second build() passes the same
     * module objects to a second component.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        // The message names the module by its canonical class name, for example
        // "com.amazon.comppai.di.AppModule must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (whisperJoinModule == null) {
        this.whisperJoinModule = new WhisperJoinModule();
      }
      if (pieFsModule == null) {
        this.pieFsModule = new PieFsModule();
      }
      if (liveStreamModule == null) {
        this.liveStreamModule = new LiveStreamModule();
      }
      if (videoClipsModule == null) {
        this.videoClipsModule = new VideoClipsModule();
      }
      // Each component makes its own DoubleCheck wrappers, so two components built from one
      // Builder hold separate singletons.
      return new AppComponentImpl(this);
    }

    public Builder appModule(AppModule appModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
      // here, not later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder whisperJoinModule(WhisperJoinModule whisperJoinModule) {
      // Same null check as above; calling this replaces the default whisper-join module that
      // build() would otherwise create.
      this.whisperJoinModule = Preconditions.checkNotNull(whisperJoinModule);
      return this;
    }

    public Builder pieFsModule(PieFsModule pieFsModule) {
      // Same null check; this module supplies the pie devices store and the four front-service
      // APIs.
      this.pieFsModule = Preconditions.checkNotNull(pieFsModule);
      return this;
    }

    public Builder liveStreamModule(LiveStreamModule liveStreamModule) {
      // Same null check; this module supplies the live-stream audio, credential, config and client
      // bindings.
      this.liveStreamModule = Preconditions.checkNotNull(liveStreamModule);
      return this;
    }

    public Builder videoClipsModule(VideoClipsModule videoClipsModule) {
      // Same null check; this module supplies two stores, the cloud drive client, the cache and
      // the player bindings.
      this.videoClipsModule = Preconditions.checkNotNull(videoClipsModule);
      return this;
    }
  }
}
