/*
 * Uploads log text through LogUploadService. Each upload builds a body that starts with a text
 * preamble, then sends it with device type, version and serial number taken from the application.
 * uploadLog runs the call asynchronously, retries it and reports the result on the EventBus.
 * uploadLogSync blocks and returns only whether the call succeeded.
 */
package com.amazon.comppai.networking.logupload;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.utils.LogUtils;

import java.io.IOException;
import java.util.Locale;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogUploader {

    private final LogUploadService service;
    private final EventBus eventBus;

    public LogUploader(LogUploadService service, EventBus eventBus) {
        this.service = service;
        this.eventBus = eventBus;
    }

    /**
     * Asynchronously uploads a log file.
     *
     * @param logContent the content of the log file to be uploaded
     */
    public void uploadLog(String logContent, String logId, String uploadTag) {
        // The body is built once and sent again unchanged by every retry below.
        RequestBody requestBody = buildRequestBody(logContent);

        final ComppaiApplication application = ComppaiApplication.getInstance();
        Call<Void> call = service.uploadLog(application.getApplicationContext().getString(R.string.app_device_type),
                application.getVersionName(),
                application.getDeviceSerialNumber(),
                logId,
                uploadTag,
                requestBody);

        call.enqueue(new Callback<Void>() {
            // Retries come after the first attempt, so at most four attempts are made. The count
            // lives in this one callback object, which every cloned call shares.
            private final int maxRetries = 3;
            private int retryCount = 0;

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Success is reported as a KeyValuePair of the device serial number and the
                    // log id.
                    eventBus.post(new LogUtils.KeyValuePair(application.getDeviceSerialNumber(), logId));
                } else {
                    // A response other than 2xx is retried in the same way as a transport failure.
                    retry(call, response);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // No response exists here, so a final failure message reached this way has no
                // status code.
                retry(call, null);
            }

            private void retry(Call<Void> call, @Nullable Response<Void> response) {
                if (retryCount < maxRetries) {
                    retryCount += 1;
                    // A Retrofit Call can run only once, so a clone is queued, with this same
                    // callback, to keep the retry count.
                    call.clone().enqueue(this);
                } else {
                    // After three retries, a failure is posted together with the log id instead of
                    // trying again.
                    eventBus.post(new LogUtils.UploadFailedEvent(buildFailureMessage(response), logId));
                }
            }
        });
    }

    /**
     * Synchronously uploads a log file.
     *
     * @return true if the log is successfully uploaded. False otherwise.
     */
    public boolean uploadLogSync(String logContent, String logId, String uploadTag) throws IOException {
        RequestBody requestBody = buildRequestBody(logContent);

        final ComppaiApplication application = ComppaiApplication.getInstance();
        Call<Void> call = service.uploadLog(application.getApplicationContext().getString(R.string.app_device_type),
                application.getVersionName(),
                application.getDeviceSerialNumber(),
                logId,
                uploadTag,
                requestBody);

        // execute blocks the calling thread, so this must not run on Android's main thread. A
        // transport error throws IOException, a response other than 2xx returns false, and nothing
        // is retried.
        Response<Void> response = call.execute();

        return response.isSuccessful();
    }

    private RequestBody buildRequestBody(String logContent) {
        // Content-Length is the byte count in the default charset, not the character count. For
        // example, with UTF-8, "héllo" gives 6, not 5.
        String headers = String.format(
                Locale.US,
                "MFBS/1.0 1\nContent-Encoding: text\nContent-Type: %s\nContent-Length: %d\n[filecontent]\n",
                "Text/Plain", logContent.getBytes().length);

        return RequestBody.create(MediaType.parse("Text/Plain"), headers + logContent);
    }

    private String buildFailureMessage(@Nullable Response<Void> response) {
        String failureMessage = ComppaiApplication.getInstance().getApplicationContext().getString(R.string.log_upload_failed);
        // For example, a 500 response yields "<base message>. Response: 500 Internal Server
        // Error"; with a null response only the base message is returned.
        if (response != null) {
            failureMessage = String.format(Locale.US,
                    "%s. Response: %d %s",
                    failureMessage,
                    response.code(),
                    response.message());
        }
        return failureMessage;
    }

    /**
     * Upload tags group different logs in this service.
     */
    public static String generateUploadTag() {
        // The tag is the prefix plus the current time in milliseconds, so two calls in the same
        // millisecond get the same tag.
        return "Comppai-Android-" + System.currentTimeMillis();
    }
}
