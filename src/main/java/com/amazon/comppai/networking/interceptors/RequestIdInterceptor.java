/*
 * Tags every request with a fresh random UUID and a UTC timestamp header. It logs the ID with the
 * scrubbed URL before sending and again once a response arrives, so the two log lines can be
 * matched.
 */
package com.amazon.comppai.networking.interceptors;

import com.amazon.comppai.utils.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Injects "x-amzn-requestid" header with random uuid and "X-Amz-Date" with UTC time for all HTTP
 * requests.
 */
public class RequestIdInterceptor implements Interceptor {
    private static final String TAG = "RequestIdInterceptor";

    private static final String REQUEST_ID_HEADER = "x-amzn-requestid";
    private static final String DATE_HEADER = "X-Amz-Date";
    /**
     * The format is not thread-safe, so calls to it are synchronized on the format itself.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);

    public RequestIdInterceptor() {
        // Without this the formatter uses the device's default zone; with it the z pattern prints
        // UTC, and Locale.US keeps weekday and month abbreviations in English whatever the device
        // language.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        final String requestId = UUID.randomUUID().toString();
        final Request origRequest = chain.request();

        final String date;
        synchronized (dateFormat) {
            date = dateFormat.format(new Date());
        }
        final Request newRequest = origRequest
                .newBuilder().addHeader(REQUEST_ID_HEADER, requestId).addHeader(DATE_HEADER, date).build();

        LogUtils.logDebug(TAG, String.format(Locale.US, "Executing request %s (%s)", requestId,
                sanitizeUrl(newRequest)));

        // If proceed throws, the exception propagates and the second log line is never written, so
        // a request ID that appears only once in the logs belongs to a call that failed.
        final Response response = chain.proceed(newRequest);

        LogUtils.logDebug(TAG, String.format(Locale.US, "request got response %s (%s) ",
                requestId, sanitizeUrl(newRequest)));

        return response;
    }

    private String sanitizeUrl(final Request request) {
        return LogUtils.scrubDsn(request.url().toString());
    }

}
