// Stand-in for the metrics client library's AndroidMetricsFactoryImpl (not served by any
// registry). No metrics service is reached: each recorded event is written to the log with its
// data points and the device settings given here.
package com.amazon.client.metrics.thirdparty;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.transport.OAuthHelper;

public class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static final String TAG = "MetricsFactory";
    private static AndroidMetricsFactoryImpl instance;

    private OAuthHelper oAuthHelper;
    private String deviceType;
    private String deviceId;
    private String preferredMarketplace;

    public static synchronized MetricsFactory getInstance(Context context) {
        return factory();
    }

    private static synchronized AndroidMetricsFactoryImpl factory() {
        if (instance == null) {
            instance = new AndroidMetricsFactoryImpl();
        }
        return instance;
    }

    public static void setOAuthHelper(Context context, OAuthHelper helper) {
        factory().oAuthHelper = helper;
    }

    public static void setDeviceType(Context context, String deviceType) {
        factory().deviceType = deviceType;
    }

    public static void setDeviceId(Context context, String deviceId) {
        factory().deviceId = deviceId;
    }

    public static void setPreferredMarketplace(Context context, String marketplaceId) {
        factory().preferredMarketplace = marketplaceId;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source) {
        return new MetricEvent(program, source);
    }

    @Override
    public void record(MetricEvent event) {
        record(event, Priority.NORMAL, Channel.ANONYMOUS);
    }

    @Override
    public void record(MetricEvent event, Priority priority, Channel channel) {
        StringBuilder line = new StringBuilder(event.getProgram()).append('/').append(event.getSource())
                .append(' ').append(channel).append(" device ").append(deviceType).append('/').append(deviceId)
                .append(" marketplace ").append(preferredMarketplace);
        for (DataPoint point : event.getAsDataPoints()) {
            line.append(' ').append(point.getName()).append('=').append(point.getValue());
        }
        Log.d(TAG, line.toString());
    }
}
