/*
 * Connects, for each layout listed here, its resource id, the tag string on its root view and the
 * binding class that wraps it. getDataBinder with a single view switches on the layout id and then
 * checks the view's tag. It builds the binding when the tag matches and throws when it does not.
 * The View[] overload covers a layout whose bound content is an array of views. getLayoutId goes
 * from a tag back to a layout id, so a caller holding only a tagged view can find the id to pass
 * to getDataBinder. The class keeps no state, so the tag lists in the two switches must stay in
 * step.
 */
package android.databinding;

import android.view.View;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.*;

/**
 * Finds the binding class for a layout inflated through DataBindingUtil: the layout id picks the
 * class, the root view's tag the layout variant.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    /**
     * Sets up nothing, so every instance behaves the same as any other.
     */
    public DataBinderMapper() {
    }

    /**
     * Gets its result in two steps: the layout id chooses a case, then the root view's tag must
     * equal that case's expected string exactly. For example, layoutId R.layout.activity_main with
     * tag "layout/activity_main_0" yields a new MainActivityBinding. The same id with tag
     * "layout/activity_help_0", or with no tag at all, throws IllegalArgumentException. An id
     * missing from the switch is not an error and yields null. A null view fails at getTag with a
     * NullPointerException before any case runs.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The tag is read once, so every comparison below sees the same value. It may be any
        // Object, and the error messages join it with string concatenation, so a null tag shows as
        // "null".
        final Object tag = view.getTag();
        // Every case ends in either a return or a throw, so control never falls through into the
        // next layout's case.
        switch (layoutId) {
            // Binding class names do not always follow the layout name: activity_camera_settings
            // is wrapped by CameraSettingsActivityBinding. Renaming either side means changing
            // this pair together, along with the matching tag in getLayoutId.
            case R.layout.activity_camera_settings:
                // Calling equals on the string literal rather than on the tag keeps a null tag
                // from throwing NullPointerException. A null tag simply fails the match and
                // reaches the throw below.
                if ("layout/activity_camera_settings_0".equals(tag)) {
                    return new CameraSettingsActivityBinding(bindingComponent, view);
                }
                // The message carries the received tag, so a view inflated from a different
                // layout, or one whose tag was overwritten, shows what it held instead.
                throw new IllegalArgumentException("The tag for activity_camera_settings is invalid. Received: " + tag);
            case R.layout.activity_camera_settings_geofence_location_picker:
                if ("layout/activity_camera_settings_geofence_location_picker_0".equals(tag)) {
                    return new ActivityCameraSettingsGeofenceLocationPickerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_camera_settings_geofence_location_picker is invalid. Received: " + tag);
            case R.layout.activity_camera_settings_schedule_details:
                if ("layout/activity_camera_settings_schedule_details_0".equals(tag)) {
                    return new CameraSettingsScheduleDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_camera_settings_schedule_details is invalid. Received: " + tag);
            case R.layout.activity_camera_settings_scheduling:
                if ("layout/activity_camera_settings_scheduling_0".equals(tag)) {
                    return new ActivityCameraSettingsSchedulingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_camera_settings_scheduling is invalid. Received: " + tag);
            // activity_contact_cs maps to ContactCsBinding, and the next case,
            // activity_contact_cs_cv_feedback, maps to ContactCsCvFeedbackBinding. One tag is a
            // prefix of the other, but equals compares whole strings, so neither can match the
            // other's case.
            case R.layout.activity_contact_cs:
                if ("layout/activity_contact_cs_0".equals(tag)) {
                    return new ContactCsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_contact_cs is invalid. Received: " + tag);
            case R.layout.activity_contact_cs_cv_feedback:
                if ("layout/activity_contact_cs_cv_feedback_0".equals(tag)) {
                    return new ContactCsCvFeedbackBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_contact_cs_cv_feedback is invalid. Received: " + tag);
            case R.layout.activity_events_and_notifications_toggles:
                if ("layout/activity_events_and_notifications_toggles_0".equals(tag)) {
                    return new EventsAndNotificationsTogglesBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_events_and_notifications_toggles is invalid. Received: " + tag);
            case R.layout.activity_feedback:
                if ("layout/activity_feedback_0".equals(tag)) {
                    return new FeedbackBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
            case R.layout.activity_help:
                if ("layout/activity_help_0".equals(tag)) {
                    return new HelpBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
            case R.layout.activity_intro:
                if ("layout/activity_intro_0".equals(tag)) {
                    return new IntroBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
            // Only the single string below is accepted for this layout. A tag of
            // "layout/activity_main_1" or "layout-land/activity_main_0" would not match and would
            // throw.
            case R.layout.activity_main:
                if ("layout/activity_main_0".equals(tag)) {
                    return new MainActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            case R.layout.activity_oobe:
                if ("layout/activity_oobe_0".equals(tag)) {
                    return new OobeActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_oobe is invalid. Received: " + tag);
            case R.layout.activity_ota:
                if ("layout/activity_ota_0".equals(tag)) {
                    return new OtaActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_ota is invalid. Received: " + tag);
            case R.layout.activity_video_clip_details:
                if ("layout/activity_video_clip_details_0".equals(tag)) {
                    return new VideoClipDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_video_clip_details is invalid. Received: " + tag);
            case R.layout.activity_welcome:
                if ("layout/activity_welcome_0".equals(tag)) {
                    return new WelcomeActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
            case R.layout.event_action_list_item:
                if ("layout/event_action_list_item_0".equals(tag)) {
                    return new EventActionListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for event_action_list_item is invalid. Received: " + tag);
            case R.layout.fragment_camera_settings_alexa_notifications:
                if ("layout/fragment_camera_settings_alexa_notifications_0".equals(tag)) {
                    return new FragmentCameraSettingsAlexaNotificationsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_alexa_notifications is invalid. Received: " + tag);
            case R.layout.fragment_camera_settings_details:
                if ("layout/fragment_camera_settings_details_0".equals(tag)) {
                    return new FragmentCameraSettingsDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_details is invalid. Received: " + tag);
            case R.layout.fragment_camera_settings_geofence:
                if ("layout/fragment_camera_settings_geofence_0".equals(tag)) {
                    return new FragmentCameraSettingsGeofenceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_geofence is invalid. Received: " + tag);
            // For fragment_camera_settings_main, and for the night_vision_lights, notifications
            // and timezone_picker layouts below, the binding class drops the Fragment prefix.
            // Others, such as fragment_camera_settings_details, keep it. Go by the class named in
            // each case, not by the layout name.
            case R.layout.fragment_camera_settings_main:
                if ("layout/fragment_camera_settings_main_0".equals(tag)) {
                    return new CameraSettingsMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_main is invalid. Received: " + tag);
            case R.layout.fragment_camera_settings_night_vision_lights:
                if ("layout/fragment_camera_settings_night_vision_lights_0".equals(tag)) {
                    return new CameraNightVisionLightsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_night_vision_lights is invalid. Received: " + tag);
            case R.layout.fragment_camera_settings_notifications:
                if ("layout/fragment_camera_settings_notifications_0".equals(tag)) {
                    return new CameraSettingsNotificationsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_notifications is invalid. Received: " + tag);
            // The two notifications layouts are wrapped by different classes.
            // fragment_camera_settings_notifications uses CameraSettingsNotificationsBinding,
            // while this _old layout uses FragmentCameraSettingsNotificationsBinding, the class
            // whose name follows the layout name.
            case R.layout.fragment_camera_settings_notifications_old:
                if ("layout/fragment_camera_settings_notifications_old_0".equals(tag)) {
                    return new FragmentCameraSettingsNotificationsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_notifications_old is invalid. Received: " + tag);
            case R.layout.fragment_camera_settings_schedule_list:
                if ("layout/fragment_camera_settings_schedule_list_0".equals(tag)) {
                    return new FragmentCameraSettingsScheduleListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_schedule_list is invalid. Received: " + tag);
            case R.layout.fragment_camera_settings_sensitivity:
                if ("layout/fragment_camera_settings_sensitivity_0".equals(tag)) {
                    return new FragmentCameraSettingsSensitivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_sensitivity is invalid. Received: " + tag);
            case R.layout.fragment_camera_settings_timezone_picker:
                if ("layout/fragment_camera_settings_timezone_picker_0".equals(tag)) {
                    return new CameraSettingsTimezonePickerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_timezone_picker is invalid. Received: " + tag);
            // The only layout with two accepted tags: one for its copy in the landscape folder and
            // one for the default folder, each bound by a different class. Both checks run before
            // the throw, and because the two strings differ, their order does not change the
            // result. A root view tagged "layout-land/fragment_camera_settings_zones_0" gets a
            // ZonesCompactBinding, one tagged "layout/fragment_camera_settings_zones_0" gets a
            // ZonesFragmentBinding, and anything else throws.
            case R.layout.fragment_camera_settings_zones:
                if ("layout-land/fragment_camera_settings_zones_0".equals(tag)) {
                    return new ZonesCompactBinding(bindingComponent, view);
                }
                if ("layout/fragment_camera_settings_zones_0".equals(tag)) {
                    return new ZonesFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_settings_zones is invalid. Received: " + tag);
            // fragment_empty_content and fragment_error, below, bind to short class names,
            // EmptyContentBinding and ErrorBinding, with no Fragment prefix.
            case R.layout.fragment_empty_content:
                if ("layout/fragment_empty_content_0".equals(tag)) {
                    return new EmptyContentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_empty_content is invalid. Received: " + tag);
            case R.layout.fragment_error:
                if ("layout/fragment_error_0".equals(tag)) {
                    return new ErrorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_error is invalid. Received: " + tag);
            case R.layout.fragment_feedback_multi:
                if ("layout/fragment_feedback_multi_0".equals(tag)) {
                    return new FragmentFeedbackMultiBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_feedback_multi is invalid. Received: " + tag);
            case R.layout.fragment_feedback_multi_item:
                if ("layout/fragment_feedback_multi_item_0".equals(tag)) {
                    return new FragmentFeedbackMultiItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_feedback_multi_item is invalid. Received: " + tag);
            case R.layout.fragment_help_legal:
                if ("layout/fragment_help_legal_0".equals(tag)) {
                    return new FragmentHelpLegalBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_help_legal is invalid. Received: " + tag);
            case R.layout.fragment_help_legal_cloud_cam:
                if ("layout/fragment_help_legal_cloud_cam_0".equals(tag)) {
                    return new FragmentHelpLegalCloudCamBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_help_legal_cloud_cam is invalid. Received: " + tag);
            case R.layout.fragment_help_legal_notices:
                if ("layout/fragment_help_legal_notices_0".equals(tag)) {
                    return new FragmentHelpLegalNoticesBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_help_legal_notices is invalid. Received: " + tag);
            case R.layout.fragment_help_main:
                if ("layout/fragment_help_main_0".equals(tag)) {
                    return new FragmentHelpMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_help_main is invalid. Received: " + tag);
            case R.layout.fragment_live_stream:
                if ("layout/fragment_live_stream_0".equals(tag)) {
                    return new FragmentLiveStreamBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_live_stream is invalid. Received: " + tag);
            case R.layout.fragment_oobe_add_cosmos_camera_item:
                if ("layout/fragment_oobe_add_cosmos_camera_item_0".equals(tag)) {
                    return new FragmentOobeAddCosmosCameraItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_oobe_add_cosmos_camera_item is invalid. Received: " + tag);
            case R.layout.fragment_oobe_camera_multi_item:
                if ("layout/fragment_oobe_camera_multi_item_0".equals(tag)) {
                    return new FragmentOobeCameraMultiItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_oobe_camera_multi_item is invalid. Received: " + tag);
            case R.layout.fragment_oobe_device_discovery:
                if ("layout/fragment_oobe_device_discovery_0".equals(tag)) {
                    return new FragmentOobeDeviceDiscoveryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_oobe_device_discovery is invalid. Received: " + tag);
            case R.layout.fragment_oobe_edit_wifi:
                if ("layout/fragment_oobe_edit_wifi_0".equals(tag)) {
                    return new FragmentOobeEditWifiBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_oobe_edit_wifi is invalid. Received: " + tag);
            // The name-camera layout and the wifi-select-item layout below bind to classes without
            // the Fragment prefix (OobeNameCameraBinding and OobeWifiSelectItemBinding), unlike
            // the oobe layouts around them.
            case R.layout.fragment_oobe_name_camera:
                if ("layout/fragment_oobe_name_camera_0".equals(tag)) {
                    return new OobeNameCameraBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_oobe_name_camera is invalid. Received: " + tag);
            case R.layout.fragment_oobe_wifi_select_item:
                if ("layout/fragment_oobe_wifi_select_item_0".equals(tag)) {
                    return new OobeWifiSelectItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_oobe_wifi_select_item is invalid. Received: " + tag);
            case R.layout.fragment_oobe_wifi_setup:
                if ("layout/fragment_oobe_wifi_setup_0".equals(tag)) {
                    return new FragmentOobeWifiSetupBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_oobe_wifi_setup is invalid. Received: " + tag);
            case R.layout.fragment_pie_ota:
                if ("layout/fragment_pie_ota_0".equals(tag)) {
                    return new FragmentPieOtaBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_pie_ota is invalid. Received: " + tag);
            case R.layout.fragment_subscription_details:
                if ("layout/fragment_subscription_details_0".equals(tag)) {
                    return new FragmentSubscriptionDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_subscription_details is invalid. Received: " + tag);
            case R.layout.fragment_subscription_web:
                if ("layout/fragment_subscription_web_0".equals(tag)) {
                    return new FragmentSubscriptionWebBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_subscription_web is invalid. Received: " + tag);
            case R.layout.fragment_video_clip_details:
                if ("layout/fragment_video_clip_details_0".equals(tag)) {
                    return new FragmentVideoClipDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_video_clip_details is invalid. Received: " + tag);
            // The item_* layouts do not put the role in a fixed place: item_add binds
            // AddItemBinding and item_title binds TitleItemBinding, while
            // item_radiobutton_text_select binds RadioButtonTextSelectBinding.
            case R.layout.item_add:
                if ("layout/item_add_0".equals(tag)) {
                    return new AddItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_add is invalid. Received: " + tag);
            case R.layout.item_radiobutton_text_select:
                if ("layout/item_radiobutton_text_select_0".equals(tag)) {
                    return new RadioButtonTextSelectBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_radiobutton_text_select is invalid. Received: " + tag);
            case R.layout.item_subtitle:
                if ("layout/item_subtitle_0".equals(tag)) {
                    return new SubtitleItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_subtitle is invalid. Received: " + tag);
            case R.layout.item_title:
                if ("layout/item_title_0".equals(tag)) {
                    return new TitleItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + tag);
            // list_item_section_header binds SectionHeaderItemBinding, with the word order changed
            // from the layout name.
            case R.layout.list_item_section_header:
                if ("layout/list_item_section_header_0".equals(tag)) {
                    return new SectionHeaderItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for list_item_section_header is invalid. Received: " + tag);
            case R.layout.live_stream_controls:
                if ("layout/live_stream_controls_0".equals(tag)) {
                    return new LiveStreamControlsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for live_stream_controls is invalid. Received: " + tag);
            case R.layout.navigation_list_header:
                if ("layout/navigation_list_header_0".equals(tag)) {
                    return new NavigationListHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for navigation_list_header is invalid. Received: " + tag);
            case R.layout.navigation_list_item:
                if ("layout/navigation_list_item_0".equals(tag)) {
                    return new NavigationListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for navigation_list_item is invalid. Received: " + tag);
            case R.layout.subscription_header:
                if ("layout/subscription_header_0".equals(tag)) {
                    return new SubscriptionHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for subscription_header is invalid. Received: " + tag);
            case R.layout.subscription_list_item:
                if ("layout/subscription_list_item_0".equals(tag)) {
                    return new SubscriptionListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for subscription_list_item is invalid. Received: " + tag);
            case R.layout.video_clip_empty_view:
                if ("layout/video_clip_empty_view_0".equals(tag)) {
                    return new VideoClipEmptyViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for video_clip_empty_view is invalid. Received: " + tag);
            case R.layout.video_clip_list_item:
                if ("layout/video_clip_list_item_0".equals(tag)) {
                    return new VideoClipListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for video_clip_list_item is invalid. Received: " + tag);
            // The last layout handled here. A new layout needs a case in this switch with its tag
            // and binding class, plus the same tag in getLayoutId. Without the case, getDataBinder
            // returns null for views inflated from it.
            case R.layout.video_clip_subscription_banner:
                if ("layout/video_clip_subscription_banner_0".equals(tag)) {
                    return new VideoClipSubscriptionBannerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for video_clip_subscription_banner is invalid. Received: " + tag);
        }
        // Reached only for a layout id with no case above, including
        // R.layout.view_clickable_list_item, which only the View[] overload builds. Callers get
        // null rather than an exception, so they must check for it.
        return null;
    }

    /**
     * Handles a layout whose bound content is an array of views rather than one root. No tag is
     * checked: the layout id alone picks the class, and view_clickable_list_item is the only id
     * handled. Every other id, including all the single-root ones above, yields null. The array
     * reference goes to the binding as received, so its contents and order are whatever the caller
     * supplied.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        switch (layoutId) {
            case R.layout.view_clickable_list_item:
                return new ClickableListItemBinding(bindingComponent, views);
        }
        return null;
    }

    /**
     * Looks up a layout id from a root view's tag, the reverse of getDataBinder. Both null and
     * unknown tags give 0, which is not a valid Android resource id, so 0 means no layout. For
     * example, "layout/item_add_0" gives R.layout.item_add and "layout/item_add_1" gives 0.
     */
    int getLayoutId(String tag) {
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (tag == null) {
            return 0;
        }
        // A String switch matches by equals, so the tag must match exactly, including case and the
        // folder prefix before the slash.
        switch (tag) {
            case "layout/activity_camera_settings_0":
                return R.layout.activity_camera_settings;
            case "layout/activity_camera_settings_geofence_location_picker_0":
                return R.layout.activity_camera_settings_geofence_location_picker;
            case "layout/activity_camera_settings_schedule_details_0":
                return R.layout.activity_camera_settings_schedule_details;
            case "layout/activity_camera_settings_scheduling_0":
                return R.layout.activity_camera_settings_scheduling;
            case "layout/activity_contact_cs_0":
                return R.layout.activity_contact_cs;
            case "layout/activity_contact_cs_cv_feedback_0":
                return R.layout.activity_contact_cs_cv_feedback;
            case "layout/activity_events_and_notifications_toggles_0":
                return R.layout.activity_events_and_notifications_toggles;
            case "layout/activity_feedback_0":
                return R.layout.activity_feedback;
            case "layout/activity_help_0":
                return R.layout.activity_help;
            case "layout/activity_intro_0":
                return R.layout.activity_intro;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_oobe_0":
                return R.layout.activity_oobe;
            case "layout/activity_ota_0":
                return R.layout.activity_ota;
            case "layout/activity_video_clip_details_0":
                return R.layout.activity_video_clip_details;
            case "layout/activity_welcome_0":
                return R.layout.activity_welcome;
            case "layout/event_action_list_item_0":
                return R.layout.event_action_list_item;
            case "layout/fragment_camera_settings_alexa_notifications_0":
                return R.layout.fragment_camera_settings_alexa_notifications;
            case "layout/fragment_camera_settings_details_0":
                return R.layout.fragment_camera_settings_details;
            case "layout/fragment_camera_settings_geofence_0":
                return R.layout.fragment_camera_settings_geofence;
            case "layout/fragment_camera_settings_main_0":
                return R.layout.fragment_camera_settings_main;
            case "layout/fragment_camera_settings_night_vision_lights_0":
                return R.layout.fragment_camera_settings_night_vision_lights;
            case "layout/fragment_camera_settings_notifications_0":
                return R.layout.fragment_camera_settings_notifications;
            case "layout/fragment_camera_settings_notifications_old_0":
                return R.layout.fragment_camera_settings_notifications_old;
            case "layout/fragment_camera_settings_schedule_list_0":
                return R.layout.fragment_camera_settings_schedule_list;
            case "layout/fragment_camera_settings_sensitivity_0":
                return R.layout.fragment_camera_settings_sensitivity;
            case "layout/fragment_camera_settings_timezone_picker_0":
                return R.layout.fragment_camera_settings_timezone_picker;
            // Both zones tags, landscape and default, give the same layout id. The variant is told
            // apart only later, when getDataBinder compares the tag again, so passing this id with
            // the same view yields the class that fits that tag.
            case "layout-land/fragment_camera_settings_zones_0":
                return R.layout.fragment_camera_settings_zones;
            case "layout/fragment_camera_settings_zones_0":
                return R.layout.fragment_camera_settings_zones;
            case "layout/fragment_empty_content_0":
                return R.layout.fragment_empty_content;
            case "layout/fragment_error_0":
                return R.layout.fragment_error;
            case "layout/fragment_feedback_multi_0":
                return R.layout.fragment_feedback_multi;
            case "layout/fragment_feedback_multi_item_0":
                return R.layout.fragment_feedback_multi_item;
            case "layout/fragment_help_legal_0":
                return R.layout.fragment_help_legal;
            case "layout/fragment_help_legal_cloud_cam_0":
                return R.layout.fragment_help_legal_cloud_cam;
            case "layout/fragment_help_legal_notices_0":
                return R.layout.fragment_help_legal_notices;
            case "layout/fragment_help_main_0":
                return R.layout.fragment_help_main;
            case "layout/fragment_live_stream_0":
                return R.layout.fragment_live_stream;
            case "layout/fragment_oobe_add_cosmos_camera_item_0":
                return R.layout.fragment_oobe_add_cosmos_camera_item;
            case "layout/fragment_oobe_camera_multi_item_0":
                return R.layout.fragment_oobe_camera_multi_item;
            case "layout/fragment_oobe_device_discovery_0":
                return R.layout.fragment_oobe_device_discovery;
            case "layout/fragment_oobe_edit_wifi_0":
                return R.layout.fragment_oobe_edit_wifi;
            case "layout/fragment_oobe_name_camera_0":
                return R.layout.fragment_oobe_name_camera;
            case "layout/fragment_oobe_wifi_select_item_0":
                return R.layout.fragment_oobe_wifi_select_item;
            case "layout/fragment_oobe_wifi_setup_0":
                return R.layout.fragment_oobe_wifi_setup;
            case "layout/fragment_pie_ota_0":
                return R.layout.fragment_pie_ota;
            case "layout/fragment_subscription_details_0":
                return R.layout.fragment_subscription_details;
            case "layout/fragment_subscription_web_0":
                return R.layout.fragment_subscription_web;
            case "layout/fragment_video_clip_details_0":
                return R.layout.fragment_video_clip_details;
            case "layout/item_add_0":
                return R.layout.item_add;
            case "layout/item_radiobutton_text_select_0":
                return R.layout.item_radiobutton_text_select;
            case "layout/item_subtitle_0":
                return R.layout.item_subtitle;
            case "layout/item_title_0":
                return R.layout.item_title;
            case "layout/list_item_section_header_0":
                return R.layout.list_item_section_header;
            case "layout/live_stream_controls_0":
                return R.layout.live_stream_controls;
            case "layout/navigation_list_header_0":
                return R.layout.navigation_list_header;
            case "layout/navigation_list_item_0":
                return R.layout.navigation_list_item;
            case "layout/subscription_header_0":
                return R.layout.subscription_header;
            case "layout/subscription_list_item_0":
                return R.layout.subscription_list_item;
            case "layout/video_clip_empty_view_0":
                return R.layout.video_clip_empty_view;
            case "layout/video_clip_list_item_0":
                return R.layout.video_clip_list_item;
            case "layout/video_clip_subscription_banner_0":
                return R.layout.video_clip_subscription_banner;
        }
        // Same sentinel as the null case above. Every tag that getDataBinder accepts must also
        // appear in this list, or a view carrying it maps to 0.
        return 0;
    }

    /**
     * Maps a binding-variable id to its name, but only id 0 has one, named "_all". Every other id,
     * for example 5, returns null.
     */
    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
