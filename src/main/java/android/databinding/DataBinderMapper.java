package android.databinding;

import android.util.SparseArray;
import android.view.View;

import com.amazon.comppai.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the binding class for a layout inflated through DataBindingUtil: the layout id picks the
 * class, the root view's tag the layout variant. Bindings are named, not linked, so a screen's
 * binding works as soon as its own class is in the build.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    private static final String PACKAGE = "com.amazon.comppai.databinding.";
    /** Per layout id: pairs of root tag (null for a merge layout) and binding class name. */
    private static final SparseArray<List<String[]>> BINDINGS = new SparseArray<>();

    static {
        add(R.layout.activity_camera_settings, "layout/activity_camera_settings_0", "CameraSettingsActivityBinding");
        add(R.layout.activity_camera_settings_geofence_location_picker, "layout/activity_camera_settings_geofence_location_picker_0", "ActivityCameraSettingsGeofenceLocationPickerBinding");
        add(R.layout.activity_camera_settings_schedule_details, "layout/activity_camera_settings_schedule_details_0", "CameraSettingsScheduleDetailsBinding");
        add(R.layout.activity_camera_settings_scheduling, "layout/activity_camera_settings_scheduling_0", "ActivityCameraSettingsSchedulingBinding");
        add(R.layout.activity_contact_cs, "layout/activity_contact_cs_0", "ContactCsBinding");
        add(R.layout.activity_contact_cs_cv_feedback, "layout/activity_contact_cs_cv_feedback_0", "ContactCsCvFeedbackBinding");
        add(R.layout.activity_events_and_notifications_toggles, "layout/activity_events_and_notifications_toggles_0", "EventsAndNotificationsTogglesBinding");
        add(R.layout.activity_feedback, "layout/activity_feedback_0", "FeedbackBinding");
        add(R.layout.activity_help, "layout/activity_help_0", "HelpBinding");
        add(R.layout.activity_intro, "layout/activity_intro_0", "IntroBinding");
        add(R.layout.activity_main, "layout/activity_main_0", "MainActivityBinding");
        add(R.layout.activity_oobe, "layout/activity_oobe_0", "OobeActivityBinding");
        add(R.layout.activity_ota, "layout/activity_ota_0", "OtaActivityBinding");
        add(R.layout.activity_video_clip_details, "layout/activity_video_clip_details_0", "VideoClipDetailsBinding");
        add(R.layout.activity_welcome, "layout/activity_welcome_0", "WelcomeActivityBinding");
        add(R.layout.event_action_list_item, "layout/event_action_list_item_0", "EventActionListItemBinding");
        add(R.layout.fragment_camera_settings_alexa_notifications, "layout/fragment_camera_settings_alexa_notifications_0", "FragmentCameraSettingsAlexaNotificationsBinding");
        add(R.layout.fragment_camera_settings_details, "layout/fragment_camera_settings_details_0", "FragmentCameraSettingsDetailsBinding");
        add(R.layout.fragment_camera_settings_geofence, "layout/fragment_camera_settings_geofence_0", "FragmentCameraSettingsGeofenceBinding");
        add(R.layout.fragment_camera_settings_main, "layout/fragment_camera_settings_main_0", "CameraSettingsMainBinding");
        add(R.layout.fragment_camera_settings_night_vision_lights, "layout/fragment_camera_settings_night_vision_lights_0", "CameraNightVisionLightsBinding");
        add(R.layout.fragment_camera_settings_notifications, "layout/fragment_camera_settings_notifications_0", "CameraSettingsNotificationsBinding");
        add(R.layout.fragment_camera_settings_notifications_old, "layout/fragment_camera_settings_notifications_old_0", "FragmentCameraSettingsNotificationsBinding");
        add(R.layout.fragment_camera_settings_schedule_list, "layout/fragment_camera_settings_schedule_list_0", "FragmentCameraSettingsScheduleListBinding");
        add(R.layout.fragment_camera_settings_sensitivity, "layout/fragment_camera_settings_sensitivity_0", "FragmentCameraSettingsSensitivityBinding");
        add(R.layout.fragment_camera_settings_timezone_picker, "layout/fragment_camera_settings_timezone_picker_0", "CameraSettingsTimezonePickerBinding");
        add(R.layout.fragment_camera_settings_zones, "layout-land/fragment_camera_settings_zones_0", "ZonesCompactBinding");
        add(R.layout.fragment_camera_settings_zones, "layout/fragment_camera_settings_zones_0", "ZonesFragmentBinding");
        add(R.layout.fragment_empty_content, "layout/fragment_empty_content_0", "EmptyContentBinding");
        add(R.layout.fragment_error, "layout/fragment_error_0", "ErrorBinding");
        add(R.layout.fragment_feedback_multi, "layout/fragment_feedback_multi_0", "FragmentFeedbackMultiBinding");
        add(R.layout.fragment_feedback_multi_item, "layout/fragment_feedback_multi_item_0", "FragmentFeedbackMultiItemBinding");
        add(R.layout.fragment_help_legal, "layout/fragment_help_legal_0", "FragmentHelpLegalBinding");
        add(R.layout.fragment_help_legal_cloud_cam, "layout/fragment_help_legal_cloud_cam_0", "FragmentHelpLegalCloudCamBinding");
        add(R.layout.fragment_help_legal_notices, "layout/fragment_help_legal_notices_0", "FragmentHelpLegalNoticesBinding");
        add(R.layout.fragment_help_main, "layout/fragment_help_main_0", "FragmentHelpMainBinding");
        add(R.layout.fragment_live_stream, "layout/fragment_live_stream_0", "FragmentLiveStreamBinding");
        add(R.layout.fragment_oobe_add_cosmos_camera_item, "layout/fragment_oobe_add_cosmos_camera_item_0", "FragmentOobeAddCosmosCameraItemBinding");
        add(R.layout.fragment_oobe_camera_multi_item, "layout/fragment_oobe_camera_multi_item_0", "FragmentOobeCameraMultiItemBinding");
        add(R.layout.fragment_oobe_device_discovery, "layout/fragment_oobe_device_discovery_0", "FragmentOobeDeviceDiscoveryBinding");
        add(R.layout.fragment_oobe_edit_wifi, "layout/fragment_oobe_edit_wifi_0", "FragmentOobeEditWifiBinding");
        add(R.layout.fragment_oobe_name_camera, "layout/fragment_oobe_name_camera_0", "OobeNameCameraBinding");
        add(R.layout.fragment_oobe_wifi_select_item, "layout/fragment_oobe_wifi_select_item_0", "OobeWifiSelectItemBinding");
        add(R.layout.fragment_oobe_wifi_setup, "layout/fragment_oobe_wifi_setup_0", "FragmentOobeWifiSetupBinding");
        add(R.layout.fragment_pie_ota, "layout/fragment_pie_ota_0", "FragmentPieOtaBinding");
        add(R.layout.fragment_subscription_details, "layout/fragment_subscription_details_0", "FragmentSubscriptionDetailsBinding");
        add(R.layout.fragment_subscription_web, "layout/fragment_subscription_web_0", "FragmentSubscriptionWebBinding");
        add(R.layout.fragment_video_clip_details, "layout/fragment_video_clip_details_0", "FragmentVideoClipDetailsBinding");
        add(R.layout.item_add, "layout/item_add_0", "AddItemBinding");
        add(R.layout.item_radiobutton_text_select, "layout/item_radiobutton_text_select_0", "RadioButtonTextSelectBinding");
        add(R.layout.item_subtitle, "layout/item_subtitle_0", "SubtitleItemBinding");
        add(R.layout.item_title, "layout/item_title_0", "TitleItemBinding");
        add(R.layout.list_item_section_header, "layout/list_item_section_header_0", "SectionHeaderItemBinding");
        add(R.layout.live_stream_controls, "layout/live_stream_controls_0", "LiveStreamControlsBinding");
        add(R.layout.navigation_list_header, "layout/navigation_list_header_0", "NavigationListHeaderBinding");
        add(R.layout.navigation_list_item, "layout/navigation_list_item_0", "NavigationListItemBinding");
        add(R.layout.subscription_header, "layout/subscription_header_0", "SubscriptionHeaderBinding");
        add(R.layout.subscription_list_item, "layout/subscription_list_item_0", "SubscriptionListItemBinding");
        add(R.layout.video_clip_empty_view, "layout/video_clip_empty_view_0", "VideoClipEmptyViewBinding");
        add(R.layout.video_clip_list_item, "layout/video_clip_list_item_0", "VideoClipListItemBinding");
        add(R.layout.video_clip_subscription_banner, "layout/video_clip_subscription_banner_0", "VideoClipSubscriptionBannerBinding");
        add(R.layout.view_clickable_list_item, null, "ClickableListItemBinding");
    }

    private static void add(int layoutId, String tag, String bindingClass) {
        List<String[]> variants = BINDINGS.get(layoutId);
        if (variants == null) {
            variants = new ArrayList<>();
            BINDINGS.put(layoutId, variants);
        }
        variants.add(new String[] {tag, bindingClass});
    }

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        final List<String[]> variants = BINDINGS.get(layoutId);
        if (variants == null) {
            return null;
        }
        final Object tag = view.getTag();
        for (String[] variant : variants) {
            if (variant[0] != null && variant[0].equals(tag)) {
                return create(variant[1], View.class, bindingComponent, view);
            }
        }
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        final List<String[]> variants = BINDINGS.get(layoutId);
        if (variants == null) {
            return null;
        }
        for (String[] variant : variants) {
            if (variant[0] == null) {
                return create(variant[1], View[].class, bindingComponent, views);
            }
        }
        return null;
    }

    private static ViewDataBinding create(String bindingClass, Class<?> rootType,
            DataBindingComponent bindingComponent, Object root) {
        try {
            return (ViewDataBinding) Class.forName(PACKAGE + bindingClass)
                    .getConstructor(DataBindingComponent.class, rootType)
                    .newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(bindingClass, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + bindingClass, e);
        }
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        for (int i = 0; i < BINDINGS.size(); i++) {
            for (String[] variant : BINDINGS.valueAt(i)) {
                if (tag.equals(variant[0])) {
                    return BINDINGS.keyAt(i);
                }
            }
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
