/*
 * Lists the error screens the app can show, each carrying a code, display texts, an image resource
 * and optional screen and metric names. The constructors chain from fewer to more arguments, using
 * -1 for an absent resource and null for absent names. The last constructor turns resource ids
 * into strings once, when the enum is initialised. createFragment and createErrorAction map a
 * constant to an event object for callers.
 */
package com.amazon.comppai.ui.error;

import com.amazon.comppai.R;
import com.amazon.comppai.events.FirstEvent;
import com.amazon.comppai.events.ScreenHolder;
import com.amazon.comppai.utils.ResourceUtils;

/**
 * Constant values are computed during class initialisation, so ResourceUtils must already be able
 * to read resources the first time ErrorType is used.
 */
public enum ErrorType {
    CAMERA_BLUETOOTH_CONNECTION_ERROR("CAMERA_CONNECTION_LOST_BLUETOOTH", R.string.error_camera_not_found_title, R.string.error_camera_not_found_message, R.drawable.ic_warning_light, R.string.error_camera_not_found_button, R.string.error_button_send_feedback, "OOBE", "OOBETryAgainButton", null),
    CAMERA_NOT_FOUND_ERROR("CAMERA_NOT_FOUND", R.string.error_camera_not_found_title, R.string.error_camera_not_found_message, R.drawable.ic_warning_light, R.string.error_camera_not_found_button, R.string.error_button_send_feedback, "OOBE", "OOBETryAgainButton", null),
    CAMERA_SETUP_ERROR("CAMERA_SETUP_ERROR", R.string.error_camera_setup_title, R.string.error_camera_setup_message, R.drawable.ic_warning_light, R.string.error_camera_setup_button, R.string.error_button_send_feedback, "OOBE", "OOBEStartOverButton", null),
    CAMERA_WIFI_CONNECTION_ERROR("CAMERA_CONNECTION_LOST_WIFI", R.string.error_camera_wifi_connection_title, R.string.error_camera_wifi_connection_message, R.drawable.ic_warning_light, R.string.error_camera_wifi_connection_button, R.string.error_button_send_feedback, "OOBE", "OOBETryAgainButton", null),
    /**
     * The -1 image is stored unchanged in imageResId, so callers see -1 when there is no image.
     */
    DENIED_LOCATION_PERMISSION("DENIED_LOCATION_PERMISSION", R.string.error_title_denied_location_permission, R.string.error_message_denied_location_permission,
            -1/*no image*/, R.string.error_button_denied_location_permission),
    INTERNET_CONNECTION_ERROR("NO_INTERNET", R.string.error_no_internet_title, R.string.error_no_internet_message, R.drawable.ic_wifi_error_4),
    USER_NOT_WHITELISTED("NOT_WHITELISTED", R.string.error_not_whitelisted_title, R.string.error_not_whitelisted_message, -1/*no image*/, R.string.error_not_whitelisted_button),
    PROVISIONING_UNSUPPORTED("BLUETOOTH_NOT_SUPPORTED", R.string.error_bluetooth_not_supported_title, R.string.error_bluetooth_not_supported_message, R.drawable.ic_bluetooth_on_light),
    /**
     * Passes an already formatted message string, which selects the String-message constructor
     * instead of the resource-id one; the full product name is inserted into the message at
     * initialisation.
     */
    SERVICE_ERROR("SERVICE_ERROR", R.string.error_service_error_title, ResourceUtils.getFormattedString(R.string.error_service_error_message, ResourceUtils.getString(R.string.pie_product_name_full)), R.drawable.ic_warning_light, R.string.error_service_error_button,
            -1 /*no secondary button*/,
            "SignInScreen", "SignInServiceErrorTryAgain", null);

    private final String code;
    private final String title;
    private final String message;
    /**
     * Null when the button resource is -1, or when it is the send-feedback button and feedback is
     * turned off.
     */
    private String primaryButtonText;
    private String secondaryButtonText;

    /**
     * A screen name to log when this error is shown.
     */
    private final String screenName;

    // Metric names associated with each user action.
    private final String primaryMetricName;
    private final String secondaryMetricName;

    /**
     * A drawable resource id, or -1 for no image; it is kept as an id and not resolved here.
     */
    private final int imageResId;

    /**
     * Four-argument form with no buttons and no names. For example, INTERNET_CONNECTION_ERROR ends
     * up with both button texts and all three names null.
     */
    ErrorType(final String code, final int titleResId, final int messageResId, final int imageResId) {
        this(code, titleResId, messageResId, imageResId, -1/*no primary button*/);
    }

    ErrorType(final String code, final int titleResId, final int messageResId, final int imageResId, final int primaryButtonResId) {
        this(code, titleResId, messageResId, imageResId, primaryButtonResId, -1 /*no secondary button*/);
    }

    /**
     * Adds buttons but passes null for the screen name and both metric names.
     */
    ErrorType(final String code, final int titleResId, final int messageResId, final int imageResId, final int primaryButtonResId, final int secondaryButtonResId) {
        this(code, titleResId, messageResId, imageResId, primaryButtonResId, secondaryButtonResId, null, null, null);
    };

    /**
     * Resolves the message resource to text and hands off to the String-message constructor, where
     * every chain ends.
     */
    ErrorType(final String code, final int titleResId, final int messageResId, final int imageResId, final int primaryButtonResId, final int secondaryButtonResId, final String screenName, final String primaryMetricName, final String secondaryMetricName) {
        this(code, titleResId, ResourceUtils.getString(messageResId), imageResId, primaryButtonResId, secondaryButtonResId, screenName, primaryMetricName, secondaryMetricName);
    }

    ErrorType(final String code, final int titleResId, final String message, final int imageResId, final int primaryButtonResId, final int secondaryButtonResId, final String screenName, final String primaryMetricName, final String secondaryMetricName) {
        this.code = code;
        // The title is null only when -1 is passed, which no constant here does.
        this.title = titleResId != -1 ? ResourceUtils.getString(titleResId) : null;

        this.message = message;

        // If not showing feedback options, exclude only the button which takes the user to feedback.
        final boolean shouldShowFeedback = ResourceUtils.getBoolean(R.bool.show_feedback_option);
        // Feedback removal applies to either button slot. For example, with show_feedback_option
        // false, CAMERA_NOT_FOUND_ERROR keeps its primary text but gets a null secondary, because
        // its secondary is error_button_send_feedback.
        if ( ! shouldShowFeedback && primaryButtonResId == R.string.error_button_send_feedback) {
            primaryButtonText = null;
        } else {
            primaryButtonText = primaryButtonResId != -1 ? ResourceUtils.getString(primaryButtonResId) : null;
        }
        if ( ! shouldShowFeedback && secondaryButtonResId == R.string.error_button_send_feedback) {
            secondaryButtonText = null;
        } else {
            secondaryButtonText = secondaryButtonResId != -1 ? ResourceUtils.getString(secondaryButtonResId) : null;
        }

        this.screenName = screenName;
        this.primaryMetricName = primaryMetricName;
        this.secondaryMetricName = secondaryMetricName;

        this.imageResId = imageResId;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPrimaryButtonText() {
        return primaryButtonText;
    }

    /**
     * Every constant reaches the default branch, so each call returns a new ScreenHolder wrapping
     * this constant.
     */
    public Object createErrorAction() {
        switch (this) {
            default:
                return new ScreenHolder(this);
        }
    }

    public String getSecondaryButtonText() {
        return secondaryButtonText;
    }

    /**
     * Only the four camera errors give a new FirstEvent; every other constant returns null, which
     * callers must handle.
     */
    public Object createFragment() {
        switch (this) {
            case CAMERA_BLUETOOTH_CONNECTION_ERROR:
            case CAMERA_WIFI_CONNECTION_ERROR:
            case CAMERA_NOT_FOUND_ERROR:
            case CAMERA_SETUP_ERROR:
                return new FirstEvent();
            default:
                return null;
        }
    }

    public String getScreenName() {
        return screenName;
    }

    public String getPrimaryMetricName() {
        return primaryMetricName;
    }

    public String getSecondaryMetricName() {
        return secondaryMetricName;
    }

    public int getImageResId() {
        return imageResId;
    }
}
