/*
 * Supplies clip details to the feedback page. After the first page load it uploads camera and app
 * logs and gathers clip fields and the two log tags into name/value pairs. It then defines a
 * JavaScript object, WebViewJSHandler, whose getFeedbackDetails returns those pairs as a JSON
 * string. The logger and device storage are injected in the constructor, and the clip is read only
 * when the script is injected.
 */
package com.amazon.comppai.authentication;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.piedevices.model.PieDevice;
import com.amazon.comppai.piedevices.persistence.PieDeviceStorage;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.videoclips.model.VideoClip;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView client for the feedback page.
 */

public class FeedbackWebViewClient extends LoadingWebViewClient {

    LogUtils logger;

    PieDeviceStorage pieDeviceStorage;

    /**
     * Makes the log uploads and script definition happen only on the first onPageFinished. Later
     * page loads in the same client skip them.
     */
    private boolean scriptInjected = false;
    private VideoClip clip;
    private final boolean scrubLogMessages;

    public FeedbackWebViewClient(Context context, View view, VideoClip clip) {
        super(context, view);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
        this.clip = clip;
        // True when the scrub_log_messages resource is false; the property dump below runs only
        // then.
        scrubLogMessages = !context.getResources().getBoolean(R.bool.scrub_log_messages);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!scriptInjected) {
            injectFeedbackScript(view);
            scriptInjected = true;
        }
    }

    private void injectFeedbackScript(WebView view) {
        PieDevice pieDevice = pieDeviceStorage.getDeviceById(clip.getDeviceIdentifier());
        // Both uploads start on the first page finish, and their returned tags are sent with the
        // feedback.
        String cameraLogsTag = logger.uploadDeviceLogs(clip.getDeviceIdentifier());
        String appLogsTag =  logger.uploadLogs();

        // key value pairs for resource names and their values
        Map<String, String> keyValuePairs = new HashMap<>();
        keyValuePairs.put("FILENAME", clip.getFileName());
        keyValuePairs.put("EVENT_ID", clip.getEventId());
        keyValuePairs.put("DETECTION_TYPE", clip.getDetectionTypes().describe());
        // Passing true includes milliseconds in the ISO 8601 text.
        keyValuePairs.put("NOTIFICATION_TIMESTAMP", ISO8601Utils.format(clip.getCreatedDate(), true));
        keyValuePairs.put("APPLICATION_LOGS_TAG", appLogsTag);
        keyValuePairs.put("CAMERA_LOGS_TAG", cameraLogsTag);
        keyValuePairs.put("CAMERA", clip.getCameraDsn());
        // A clip whose device is not in storage gets the literal " no device " as its build.
        keyValuePairs.put("CAMERA_BUILD", pieDevice != null ? pieDevice.getFirmwareRevision() : " no device ");
        keyValuePairs.put("SESSION_UUID", clip.getSessionToken());

        // build feedback json array
        JsonArray feedback = new JsonArray();
        // HashMap iteration order is not defined, so the array order is arbitrary. Each entry
        // becomes an object with "name" set to the key and "value" set to the value.
        for (Map.Entry<String, String> pair : keyValuePairs.entrySet()) {
            JsonObject keyValueObject = new JsonObject();
            keyValueObject.addProperty("name", pair.getKey());
            keyValueObject.addProperty("value", pair.getValue());
            feedback.add(keyValueObject);
        }

        // only log the properties when log scrubbing is turned off
        if (scrubLogMessages) {
            StringBuilder logCommand = new StringBuilder("Clip CV Feedback properties: ");
            for (Map.Entry<String, String> pair : keyValuePairs.entrySet()) {
                logCommand.append(pair.getKey()).append("='")
                        .append(pair.getValue()).append("', ");
            }
            LogUtils.logDebug("CantileverCVWebViewClient", logCommand.toString());
        }

        // The Gson array is embedded as a JavaScript literal and passed through JSON.stringify.
        // The page therefore receives a string such as [{"name":"CAMERA","value":"..."}].
        view.evaluateJavascript("WebViewJSHandler = {" +
                "getFeedbackDetails: function() {" +
                "return JSON.stringify(" + feedback.toString() + ");" +
                "}" + "};", null);
    }

}
