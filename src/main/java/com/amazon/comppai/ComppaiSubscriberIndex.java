/*
 * Maps each subscriber class to a fixed list of its EventBus handler methods, so EventBus can find
 * handlers from this table instead of scanning each class by reflection. The static block fills
 * one shared map through putIndex while the class initializes. After that, getSubscriberInfo only
 * reads the map, and EventBus calls it for each class when an object registers. Each entry gives a
 * handler by its method name string, the exact event class it takes and, in most entries, the
 * thread it must run on. Several event types, such as SubscriptionTier or NetworkStateChangeEvent,
 * are listed under many classes, so one post reaches every registered instance of each of them.
 */
package com.amazon.comppai;

import com.amazon.comppai.events.ArgsHolder;
import com.amazon.comppai.events.BooleanState;
import com.amazon.comppai.events.CancelSelectionModeEvent;
import com.amazon.comppai.events.CustomerEmailUpdatedEvent;
import com.amazon.comppai.events.BooleanHolder;
import com.amazon.comppai.events.DeviceHolder;
import com.amazon.comppai.events.DeviceOperationResult;
import com.amazon.comppai.events.FeedbackReportEvent;
import com.amazon.comppai.events.Flag;
import com.amazon.comppai.events.HamburgerOpenedEvent;
import com.amazon.comppai.events.HideErrorEvent;
import com.amazon.comppai.events.LabeledFlag;
import com.amazon.comppai.events.Mode;
import com.amazon.comppai.events.NetworkStateChangeEvent;
import com.amazon.comppai.events.OobeCompletedEvent;
import com.amazon.comppai.events.OtaErrorEvent;
import com.amazon.comppai.events.OtaHolder;
import com.amazon.comppai.events.SendFeedbackEvent;
import com.amazon.comppai.events.ShowSubscriptionRequiredDialogEvent;
import com.amazon.comppai.events.StatusMessage;
import com.amazon.comppai.events.StepUnresolvedEvent;
import com.amazon.comppai.events.Switch;
import com.amazon.comppai.events.TargetWithLabel;
import com.amazon.comppai.events.TimedDevice;
import com.amazon.comppai.events.Toggle;
import com.amazon.comppai.events.ToggleState;
import com.amazon.comppai.events.UpdateCameraWifiEvent;
import com.amazon.comppai.events.ValueHolder;
import com.amazon.comppai.events.WifiSelectedEvent;
import com.amazon.comppai.model.device.CodedLabel;
import com.amazon.comppai.model.device.DeviceWrapper;
import com.amazon.comppai.model.device.EnabledDevice;
import com.amazon.comppai.model.device.FlagHolder;
import com.amazon.comppai.whisperjoin.events.DeviceConnectedEvent;
import com.amazon.comppai.whisperjoin.events.EmptyEvent;
import com.amazon.comppai.whisperjoin.events.GenerateLinkCodeCompleteEvent;
import com.amazon.comppai.whisperjoin.events.PlaceholderEvent;
import com.amazon.comppai.whisperjoin.events.ProvisioningResult;
import com.amazon.comppai.whisperjoin.events.RegisterWithLinkCodeCompleteEvent;
import com.amazon.comppai.whisperjoin.events.ResultFlag;
import com.amazon.comppai.whisperjoin.events.SaveWifiNetworkCompleteEvent;
import com.amazon.comppai.whisperjoin.events.WifiConfigurationsEvent;
import com.amazon.comppai.whisperjoin.events.WifiScanEvent;
import com.amazon.comppai.model.detection.AudioFlag;
import com.amazon.comppai.model.detection.DetectionFlag;
import com.amazon.comppai.model.detection.DeviceEnabled;
import com.amazon.comppai.model.detection.DeviceRef;
import com.amazon.comppai.model.detection.DeviceSchedules;
import com.amazon.comppai.model.detection.DeviceSetting;
import com.amazon.comppai.model.detection.DeviceUpdate;
import com.amazon.comppai.events.settings.GoToAlexaNotificationsSettingsEvent;
import com.amazon.comppai.events.settings.GoToCameraScheduleSettingsEvent;
import com.amazon.comppai.events.settings.GoToCameraSensitivitySettingsEvent;
import com.amazon.comppai.events.settings.GoToGeofenceSettingsEvent;
import com.amazon.comppai.events.settings.GoToNightVisionLightsSettingsEvent;
import com.amazon.comppai.events.settings.GoToNotificationsSettingsEvent;
import com.amazon.comppai.events.settings.GoToTechnicalInfoSettingsEvent;
import com.amazon.comppai.events.settings.GoToZonesSettingsEvent;
import com.amazon.comppai.model.detection.SecondaryFlag;
import com.amazon.comppai.model.detection.SettingsChange;
import com.amazon.comppai.model.detection.SettingsRequest;
import com.amazon.comppai.model.detection.SettingsUpdate;
import com.amazon.comppai.model.detection.ViewHolder;
import com.amazon.comppai.geofence.GeofenceManager;
import com.amazon.comppai.livestream.ui.LiveStreamControlsView;
import com.amazon.comppai.livestream.viewmodels.LiveStreamViewModel;
import com.amazon.comppai.networking.whisperjoin.PieProvisioningManager;
import com.amazon.comppai.piedevices.PieDeviceLiveData;
import com.amazon.comppai.piedevices.PieDeviceSyncManager;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.piedevices.model.PieDeviceListProvider;
import com.amazon.comppai.settings.schedule.views.fragments.ScheduleListFragment;
import com.amazon.comppai.subscription.SubscriptionPollingManager;
import com.amazon.comppai.subscription.events.SubscriptionEntity;
import com.amazon.comppai.subscription.events.SubscriptionModel;
import com.amazon.comppai.subscription.events.SubscriptionTier;
import com.amazon.comppai.subscription.ui.activities.SubscriptionActivity;
import com.amazon.comppai.subscription.ui.screens.SubscriptionDetailsFragment;
import com.amazon.comppai.ui.debug.DebugPreferencesFragment;
import com.amazon.comppai.ui.feedback.activities.CSFeedbackActivity;
import com.amazon.comppai.ui.feedback.activities.FeedbackActivity;
import com.amazon.comppai.ui.feedback.events.DeviceEvent;
import com.amazon.comppai.ui.feedback.events.FeedbackAppInstalledEvent;
import com.amazon.comppai.ui.feedback.events.LogUploadStatusEvent;
import com.amazon.comppai.ui.feedback.fragments.UploadLogsFragment;
import com.amazon.comppai.ui.help.views.activitites.ContactCSActivity;
import com.amazon.comppai.ui.help.views.activitites.HelpActivity;
import com.amazon.comppai.ui.main.views.activities.MainActivity;
import com.amazon.comppai.ui.main.views.device.MainFragment;
import com.amazon.comppai.ui.main.views.device.PieOtaFragment;
import com.amazon.comppai.ui.oobe.views.activities.CameraOOBEActivity;
import com.amazon.comppai.ui.oobe.views.activities.OobeBaseActivity;
import com.amazon.comppai.ui.oobe.views.activities.SignInActivity;
import com.amazon.comppai.ui.oobe.views.activities.WelcomeActivity;
import com.amazon.comppai.ui.oobe.views.fragments.ScanDevicesFragment;
import com.amazon.comppai.ui.oobe.views.fragments.SplashFragment;
import com.amazon.comppai.ui.oobe.views.fragments.WifiSetupFragment;
import com.amazon.comppai.ui.ota.views.activities.OTAActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsActivity;
import com.amazon.comppai.ui.settings.views.activities.CameraSettingsGeofenceLocationPickerActivity;
import com.amazon.comppai.ui.settings.views.fragments.AbstractCameraSettingsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraAlexaNotificationsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraDetailsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraNotificationsSettingsFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsGeofenceFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsMainFragment;
import com.amazon.comppai.ui.settings.views.fragments.CameraSettingsNotificationsFragmentOld;
import com.amazon.comppai.utils.PollingTask;
import com.amazon.comppai.utils.SoundPlayer;
import com.amazon.comppai.utils.DeviceUtils;
import com.amazon.comppai.utils.LogUtils.KeyValuePair;
import com.amazon.comppai.utils.LogUtils.UploadFailedEvent;
import com.amazon.comppai.videoclips.VideoClipPollingManager;
import com.amazon.comppai.videoclips.actions.DeleteVideoClipTask;
import com.amazon.comppai.videoclips.actions.DeviceIdentifierHolder;
import com.amazon.comppai.videoclips.actions.VideoClipActions;
import com.amazon.comppai.videoclips.actions.VideoClipConstants;
import com.amazon.comppai.videoclips.actions.VideoClipEvents;
import com.amazon.comppai.videoclips.actions.VideoClipFlag;
import com.amazon.comppai.videoclips.actions.VideoClipIdentifierHolder;
import com.amazon.comppai.videoclips.ui.activities.VideoClipDetailsActivity;
import com.amazon.comppai.videoclips.ui.playback.VideoPlaybackFragment;
import com.amazon.comppai.videoclips.ui.views.VideoActionRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus uses this index only when an instance is passed to its builder through addIndex;
 * lookups then go through getSubscriberInfo below.
 */
public class ComppaiSubscriberIndex implements SubscriberInfoIndex {
   /**
    * Keyed by the exact subscriber class, not its supertypes, so a lookup for an unlisted subclass
    * gives null even when its parent is listed. It is written only during class initialization,
    * which the JVM completes before any other thread can read it, so later lookups need no
    * locking.
    */
   private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

   static {
      // Each SimpleSubscriberInfo takes the subscriber class, a flag passed as true in every entry
      // here, and the handler list. When a subscriber registers, EventBus looks up each name and
      // event type as a method declared in that class. Renaming a handler or changing its
      // parameter type without editing its entry therefore makes registration of that class throw.
      // PieDeviceStorage.Sentinel, handled here, is listed under seven classes in this table.
      putIndex(new SimpleSubscriberInfo(PieDeviceLiveData.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPieDevicesUpdated", PieDeviceStorage.Sentinel.class, ThreadMode.MAIN)}));
      // SubscriptionTier is handled by seven classes in this table: this one, MainFragment,
      // CameraSettingsMainFragment, VideoPlaybackFragment and the three notification settings
      // fragments. All of them take it on the main thread, so one post reaches every one of them
      // that is registered.
      putIndex(new SimpleSubscriberInfo(SubscriptionDetailsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSubscriptionPollingProgress", SubscriptionPollingManager.PollingResult.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSubscriptionDetailsChanged", SubscriptionTier.class, ThreadMode.MAIN)}));
      // ToggleState also reaches VideoClipDetailsActivity and MainActivity, and Flag also reaches
      // MainActivity, under a different method name there. Matching is by event class, so the
      // names need not agree across classes, but each must match the method in its own class.
      putIndex(new SimpleSubscriberInfo(MainFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSubscriptionDetailsChanged", SubscriptionTier.class, ThreadMode.MAIN), new SubscriberMethodInfo("onZoomEvent", ToggleState.class, ThreadMode.MAIN), new SubscriberMethodInfo("onMicrophoneHeldPressedEvent", Flag.class, ThreadMode.MAIN), new SubscriberMethodInfo("onScrollToLiveViewEvent", DeviceIdentifierHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onCancelSelectionModeEvent", CancelSelectionModeEvent.class, ThreadMode.MAIN)}));
      // Entries with no ThreadMode get EventBus's default mode, so the handler runs on whichever
      // thread posted the event. Handlers in PollingTask, SubscriptionPollingManager,
      // VideoClipPollingManager, ComppaiApplication and PieDeviceSyncManager must not assume they run on
      // the main thread.
      putIndex(new SimpleSubscriberInfo(PollingTask.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onApplicationVisibilityChanged", BooleanState.class), new SubscriberMethodInfo("onSignOut", Toggle.class)}));
      // Toggle is also handled by PollingTask, MainActivity and SignInActivity. Only PollingTask's
      // entry omits a thread mode, so its handler runs on the posting thread while the other three
      // are moved to the main thread.
      putIndex(new SimpleSubscriberInfo(WelcomeActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSignOutEvent", Toggle.class, ThreadMode.MAIN)}));
      // The last entry passes priority 0, the default, and sticky true. On registration this
      // fragment at once receives the most recent DeviceEnabled posted as sticky, if there is one.
      // ScheduleListFragment also takes DeviceEnabled but without sticky, so it sees only events
      // posted after it registers.
      putIndex(new SimpleSubscriberInfo(CameraSettingsMainFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onRemoveCameraEvent", DeviceRef.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPrivacyModeUpdated", DeviceOperationResult.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPieDevicesChanged", PieDeviceStorage.Sentinel.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSubscriptionDetailsChanged", SubscriptionTier.class, ThreadMode.MAIN), new SubscriberMethodInfo("onCameraSchedulingEnabledEvent", DeviceEnabled.class, ThreadMode.MAIN, 0, true)}));
      // With ThreadMode.MAIN, a post made on the main thread runs the handler inline before post
      // returns. A post from any other thread is queued to the main looper and runs later.
      putIndex(new SimpleSubscriberInfo(PieProvisioningManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onProvisioningEndpointDetailsChangedEvent", DeviceConnectedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onDiagnosticsDetailsFetchCompleteEvent", ProvisioningResult.class, ThreadMode.MAIN), new SubscriberMethodInfo("onConnectionParamsChangedEvent", ResultFlag.class, ThreadMode.MAIN)}));
      // NetworkStateChangeEvent is listed under eight classes. Every one except
      // VideoClipPollingManager receives it on the main thread.
      putIndex(new SimpleSubscriberInfo(CSFeedbackActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNetworkStateChange", NetworkStateChangeEvent.class, ThreadMode.MAIN)}));
      // SubscriptionModel is also handled by SubscriptionPollingManager and PieDeviceSyncManager
      // on the posting thread, so one post reaches this activity and both managers, possibly on
      // different threads.
      putIndex(new SimpleSubscriberInfo(SubscriptionActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGoToSubscriptionWebView", SubscriptionEntity.class, ThreadMode.MAIN), new SubscriberMethodInfo("onCloseScreen", SubscriptionModel.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(PieOtaFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onOTAProgressEvent", TimedDevice.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(VideoPlaybackFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onVolumeMuteStateChanged", Switch.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPieDeviceChangedEvent", PieDeviceStorage.Sentinel.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSubscriptionDetailsChanged", SubscriptionTier.class, ThreadMode.MAIN)}));
      // KeyValuePair and UploadFailedEvent are also handled by DebugPreferencesFragment, so if
      // both are registered at once, each result is delivered to both.
      putIndex(new SimpleSubscriberInfo(UploadLogsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogUploadSuccess", KeyValuePair.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLogUploadFailed", UploadFailedEvent.class, ThreadMode.MAIN)}));
      // Switch is also handled by VideoPlaybackFragment, under the same method name.
      putIndex(new SimpleSubscriberInfo(LiveStreamViewModel.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onVolumeMuteStateChanged", Switch.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(ContactCSActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNetworkStateChange", NetworkStateChangeEvent.class, ThreadMode.MAIN)}));
      // CameraOOBEActivity lists onStepCompleted and onStepUnresolved for the same two event
      // types. Because lookup is by exact class, each class needs its own entry to be found in
      // this table.
      putIndex(new SimpleSubscriberInfo(OobeBaseActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onStepCompleted", ValueHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onStepUnresolved", StepUnresolvedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onShowError", TargetWithLabel.class, ThreadMode.MAIN), new SubscriberMethodInfo("onHideError", HideErrorEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onNetworkStateChange", NetworkStateChangeEvent.class, ThreadMode.MAIN)}));
      // None of these three entries gives a thread mode. ArgsHolder also reaches
      // VideoClipPollingManager and PieDeviceSyncManager, and StatusMessage also reaches
      // GeofenceManager, again with no thread mode, so all of these handlers run on whatever
      // thread posted.
      putIndex(new SimpleSubscriberInfo(SubscriptionPollingManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onUserLoggedIn", ArgsHolder.class), new SubscriberMethodInfo("onPieDeviceSync", StatusMessage.class), new SubscriberMethodInfo("onCloseSubscriptionScreen", SubscriptionModel.class)}));
      // The delete click and the delete result arrive as different classes, VideoClipActions and
      // DeleteVideoClipTask, so each goes to its own method. DeviceIdentifierHolder also reaches
      // MainFragment.onScrollToLiveViewEvent.
      putIndex(new SimpleSubscriberInfo(VideoClipDetailsActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGoToLiveViewButtonClicked", DeviceIdentifierHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onDeleteButtonClicked", VideoClipActions.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSendFeedbackButtonClicked", SendFeedbackEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onDeleteVideoClipResult", DeleteVideoClipTask.class, ThreadMode.MAIN), new SubscriberMethodInfo("onDownloadButtonClicked", VideoClipEvents.class, ThreadMode.MAIN), new SubscriberMethodInfo("onShareButtonClicked", VideoClipConstants.class, ThreadMode.MAIN), new SubscriberMethodInfo("onZoomEvent", ToggleState.class, ThreadMode.MAIN)}));
      // WifiConfigurationsEvent is also handled by WifiSetupFragment, while EmptyEvent is listed
      // only under this class.
      putIndex(new SimpleSubscriberInfo(CameraOOBEActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onStepCompleted", ValueHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onStepUnresolved", StepUnresolvedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onBluetoothStateChange", BooleanHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onFeedbackReport", FeedbackReportEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onWifiLockerNetworksEvent", WifiConfigurationsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onWifiLockerNetworkErrorEvent", EmptyEvent.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(ScheduleListFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onCameraSchedulesUpdated", DeviceSchedules.class, ThreadMode.MAIN), new SubscriberMethodInfo("onCameraTimeZoneUpdated", DeviceSetting.class, ThreadMode.MAIN), new SubscriberMethodInfo("onCameraSchedulingEnabled", DeviceEnabled.class, ThreadMode.MAIN)}));
      // GenerateLinkCodeCompleteEvent is also handled by WifiSetupFragment, so one post reaches
      // both screens if both are registered.
      putIndex(new SimpleSubscriberInfo(DebugPreferencesFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogUploadSuccessEvent", KeyValuePair.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLogUploadFailureEvent", UploadFailedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGenerateLinkCodeCompleteEvent", GenerateLinkCodeCompleteEvent.class, ThreadMode.MAIN)}));
      // Sixteen handlers, the largest entry. Once a class has an entry, EventBus calls only the
      // methods listed in it, so a new handler method in this activity is never reached until it
      // is added here. LabeledFlag is also handled by SplashFragment.
      putIndex(new SimpleSubscriberInfo(CameraSettingsActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGoToUpdateCameraName", DeviceHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToNotificationsSettings", GoToNotificationsSettingsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToGeofenceSettings", GoToGeofenceSettingsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToCameraScheduleSettings", GoToCameraScheduleSettingsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToCameraSensitivitySettings", GoToCameraSensitivitySettingsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToNightVisionLightsSettings", GoToNightVisionLightsSettingsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToAlexaNotificationsSettings", GoToAlexaNotificationsSettingsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToZonesSettings", GoToZonesSettingsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToTechnicalInfoSettings", GoToTechnicalInfoSettingsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdateCameraWifi", UpdateCameraWifiEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdateAppSettingsFailedEvent", SettingsUpdate.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdateDeviceSettingsFailedEvent", SettingsChange.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdateAlexaSettingsFailedEvent", SettingsRequest.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdateEventsAndNotificationsFailedEvent", DeviceUpdate.class, ThreadMode.MAIN), new SubscriberMethodInfo("onShowSubscriptionRequiredDialogEvent", ShowSubscriptionRequiredDialogEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onShowLoadingEvent", LabeledFlag.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(LiveStreamControlsView.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHamburgerOpenedEvent", HamburgerOpenedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onMainActivityFocusChangedEvent", Mode.class, ThreadMode.MAIN), new SubscriberMethodInfo("onNetworkStateChange", NetworkStateChangeEvent.class, ThreadMode.MAIN)}));
      // ViewHolder goes to onShowNotificationFrequencySubMenu here and in
      // CameraSettingsNotificationsFragmentOld and CameraAlexaNotificationsFragment.
      putIndex(new SimpleSubscriberInfo(CameraNotificationsSettingsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onShowNotificationFrequencySubMenu", ViewHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSubscriptionDetailsChanged", SubscriptionTier.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(VideoActionRecyclerView.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onDisableTouchOnVideoActionListEvent", VideoClipFlag.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(ScanDevicesFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onDeviceDetailsFetchCompleted", PlaceholderEvent.class, ThreadMode.MAIN)}));
      // AudioFlag, DetectionFlag and SecondaryFlag are separate classes, so each reaches exactly
      // one of the three update handlers here.
      putIndex(new SimpleSubscriberInfo(CameraSettingsNotificationsFragmentOld.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onShowNotificationFrequencySubMenu", ViewHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdateMotionNotificationsEnabledEvent", AudioFlag.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdateHumanNotificationsEnabledEvent", DetectionFlag.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUpdatePetNotificationsEnabledEvent", SecondaryFlag.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSubscriptionDetailsChanged", SubscriptionTier.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSignOut", Toggle.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGoToVideoClipEvent", VideoClipIdentifierHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onNetworkStateChange", NetworkStateChangeEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onCustomerEmailUpdatedEvent", CustomerEmailUpdatedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPieDevicesChangedEvent", PieDeviceStorage.Sentinel.class, ThreadMode.MAIN), new SubscriberMethodInfo("onZoomEvent", ToggleState.class, ThreadMode.MAIN), new SubscriberMethodInfo("onMicrophoneButtonHeldEvent", Flag.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(AbstractCameraSettingsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPieDevicesChangedEvent", PieDeviceStorage.Sentinel.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(FeedbackActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTrialsAppInstalled", FeedbackAppInstalledEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSelectedFeedbackDevice", DeviceEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onUploadLogResult", LogUploadStatusEvent.class, ThreadMode.MAIN)}));
      // BooleanState has four subscribers with mixed modes: DeviceUtils and SoundPlayer on the
      // main thread, PollingTask and ComppaiApplication on the posting thread.
      putIndex(new SimpleSubscriberInfo(DeviceUtils.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onApplicationVisibilityChanged", BooleanState.class, ThreadMode.MAIN)}));
      // FlagHolder is also handled by CameraSettingsGeofenceLocationPickerActivity under the same
      // method name.
      putIndex(new SimpleSubscriberInfo(CameraSettingsGeofenceFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onWhenAtHomeChecked", EnabledDevice.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLocationSettingsChangeResult", FlagHolder.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(CameraDetailsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPieDevicesChanged", PieDeviceStorage.Sentinel.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(SoundPlayer.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onApplicationVisibilityChangedEvent", BooleanState.class, ThreadMode.MAIN)}));
      // No thread mode is given, so both handlers run on the thread that posted, which may not be
      // the main thread.
      putIndex(new SimpleSubscriberInfo(VideoClipPollingManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onUserLoggedIn", ArgsHolder.class), new SubscriberMethodInfo("onNetworkStateChanged", NetworkStateChangeEvent.class)}));
      putIndex(new SimpleSubscriberInfo(ComppaiApplication.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onApplicationVisibilityChanged", BooleanState.class)}));
      putIndex(new SimpleSubscriberInfo(CameraAlexaNotificationsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onShowNotificationFrequencySubMenu", ViewHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSubscriptionDetailsChanged", SubscriptionTier.class, ThreadMode.MAIN)}));
      // onMapRegisterEvent takes ArgsHolder, the same type the two polling managers receive as
      // onUserLoggedIn, so one ArgsHolder post drives all three.
      putIndex(new SimpleSubscriberInfo(PieDeviceSyncManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMapRegisterEvent", ArgsHolder.class), new SubscriberMethodInfo("onOOBECompleted", OobeCompletedEvent.class), new SubscriberMethodInfo("onCloseSubscriptionScreen", SubscriptionModel.class)}));
      putIndex(new SimpleSubscriberInfo(GeofenceManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPieDeviceSync", StatusMessage.class)}));
      putIndex(new SimpleSubscriberInfo(OTAActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onOTAResponse", OtaHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onOTAError", OtaErrorEvent.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(PieDeviceListProvider.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPieDevicesChanged", PieDeviceStorage.Sentinel.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(SplashFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onShowLoadingDots", LabeledFlag.class, ThreadMode.MAIN)}));
      // DeviceWrapper and CodedLabel are listed only under this class.
      putIndex(new SimpleSubscriberInfo(CameraSettingsGeofenceLocationPickerActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLocationSettingsChangeResult", FlagHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onCameraAddressLookupSuccessEvent", DeviceWrapper.class, ThreadMode.MAIN), new SubscriberMethodInfo("onCameraAddressLookupFailedEvent", CodedLabel.class, ThreadMode.MAIN)}));
      putIndex(new SimpleSubscriberInfo(HelpActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNetworkStateChange", NetworkStateChangeEvent.class, ThreadMode.MAIN)}));
      // Six handlers. Each Wi-Fi setup step has its own event class, so every step's result
      // reaches exactly one method here.
      putIndex(new SimpleSubscriberInfo(WifiSetupFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onWiFiSelectedEvent", WifiSelectedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onWifiLockerNetworksEvent", WifiConfigurationsEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onVisibleNetworkDiscoveryEvent", WifiScanEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSaveWifiNetworkCompleteEvent", SaveWifiNetworkCompleteEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onGenerateLinkCodeCompleteEvent", GenerateLinkCodeCompleteEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onRegisterWithLinkCodeCompleteEvent", RegisterWithLinkCodeCompleteEvent.class, ThreadMode.MAIN)}));
      // HideErrorEvent is also handled by OobeBaseActivity.
      putIndex(new SimpleSubscriberInfo(SignInActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onNetworkStateChange", NetworkStateChangeEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onSignOut", Toggle.class, ThreadMode.MAIN), new SubscriberMethodInfo("onHideError", HideErrorEvent.class, ThreadMode.MAIN)}));
   }

   /**
    * The key is the info's own subscriber class, so putting a class twice would replace the
    * earlier entry. Each class appears once in the block above.
    */
   private static void putIndex(SubscriberInfo info) {
      SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
   }

   /**
    * EventBus calls this for a subscriber's class and, as it walks up the hierarchy, for its
    * superclasses. A non-null result makes EventBus use exactly the listed methods for that class.
    * Null makes it fall back to scanning that class by reflection.
    */
   @Override
   public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
      // Any class not put in the static block gives null here.
      SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
      if (info != null) {
         return info;
      } else {
         return null;
      }
   }
}
