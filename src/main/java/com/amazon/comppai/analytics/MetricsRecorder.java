package com.amazon.comppai.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.comppai.R;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.subscription.SubscriptionManager;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.AndroidDeviceName;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.NetworkUtils;

import dagger.Lazy;

import java.util.Map;

/*
 * MetricsHelper for building and recording metric events
 */

public class MetricsRecorder {

  /**
   * Builds metric events and sends them to the business or consumer program.
   */
  private final Context context;
  private final Lazy<MetricsFactory> metricsFactory;
  private final AuthManager authenticator;
  private final SubscriptionManager subscriptionManager;
  private final String appVersion;
  private String businessProgram;
  private String consumerProgram;

  public MetricsRecorder(final Context applicationContext, final Lazy<MetricsFactory> metricsFactory, final AuthManager authenticator,
      final DebugSettings debugSettings, final SubscriptionManager subscriptionManager) {
    this.context = applicationContext;
    this.metricsFactory = metricsFactory;
    this.authenticator = authenticator;
    this.subscriptionManager = subscriptionManager;
    // The app version is read once here and attached to every event.
    this.appVersion = AndroidDeviceName.getAppVersion(applicationContext);

    setEnvironment(debugSettings.getMetricsEnv());
  }

  /**
   * Program names come from the environment. With "prod" as production: business
   * "ComppaiAndroidBI_prod", consumer "ComppaiAndroid". With "beta": "ComppaiAndroidBI_beta" and
   * "ComppaiAndroid_beta". The business name always carries the suffix.
   */
  public void setEnvironment(final String environment) {
    final String productionEnvironment = context.getString(R.string.metric_env_production);
    businessProgram = "ComppaiAndroidBI_" + environment;
    consumerProgram = "ComppaiAndroid" +
        (productionEnvironment.equals(environment) ? "" : ("_" + environment));
  }

  /**
   * Records metric of type counter without any attributes.
   *
   * @param source  Used as nameSpace while recording metrics
   * @param counter Name of the counter
   */
  public void recordCounter(final String source, final String counter) {
    recordCounter(source, counter, 1, false);
  }

  /**
   * Records metric of type counter without any attributes.
   *
   * @param source        Used as nameSpace while recording metrics
   * @param counter       Name of the counter
   * @param counterAmount Value to be used while incrementing the counter. For Example : "1" or "0"
   */
  public void recordCounter(final String source, final String counter, final int counterAmount, final boolean isPrivileged) {
    recordCounter(source, counter, counterAmount, isPrivileged, null, null);
  }

  /**
   * Records metric of type counter with a map, attribute can be sent of String type
   *
   * @param source            nameSpace while recording metric
   * @param counter           name for metric/counter
   * @param counterAmount     value to be used for incrementing the counter
   * @param isBusinessEvent   metrics to be sent as business one or consumer one. true for business
   * @param attributeMap      Optional, map of String attributes added to the event; ignored for business events.
   * @param crashlyticsAttrib Optional, map of String attributes appended to the debug log message.
   */
  public void recordCounter(final String source, final String counter, final int counterAmount,
      final boolean isBusinessEvent, final Map<String, String> attributeMap,
      final Map<String, String> crashlyticsAttrib) {

    final MetricEvent event = createEvent(source, isBusinessEvent);

    event.addCounter(counter, counterAmount);

    // Attributes are added only to consumer events; business events carry just the counter and
    // common attributes.
    if (attributeMap != null && !isBusinessEvent) {
      for (final Map.Entry<String, String> entry : attributeMap.entrySet()) {
        event.addString(entry.getKey(), entry.getValue());
      }
    }

    send(event, isBusinessEvent, crashlyticsAttrib);
  }

  /**
   * Public method to record string type metric
   *
   * @param source            nameSpace while recording metrics
   * @param attributeName     attribute name to be sent in metric
   * @param attributeValue    value to be sent as attribute value in attribute
   * @param isBusinessEvent A flag to determine the metric program(business or consumer)
   */
  public void recordString(final String source, final String attributeName,
      final String attributeValue, final boolean isBusinessEvent) {
    recordString(source, attributeName, attributeValue, isBusinessEvent, null, null);
  }

  /**
   * Public method to record string type metric. Business events record the pair as a single
   * "name=value" string; consumer events record it along with the consumer attributes.
   *
   * @param source            nameSpace while recording metric
   * @param attributeName     attribute name to be sent in metric
   * @param attributeValue    value to be sent as attribute value in attribute
   */
  public void recordString(final String source, final String attributeName,
                           final String attributeValue, final boolean isBusinessEvent,
                           final Map<String, String> consumerAttributes,
                           final Map<String, String> crashlyticsAttributes) {

    final MetricEvent event = createEvent(source, isBusinessEvent);
    // Example: name "DeviceId", value "A1" gives "DeviceId=A1", added under the fixed key
    // "String".
    final String combinedString = attributeName + "=" + attributeValue;

    if (isBusinessEvent) {
      event.addString("String", combinedString);
    } else {
      event.addString(attributeName, attributeValue);
      if(consumerAttributes != null) {
        for(final Map.Entry<String, String> entry : consumerAttributes.entrySet()) {
          event.addString(entry.getKey(), entry.getValue());
        }
      }
    }

    send(event, isBusinessEvent, crashlyticsAttributes);
  }

  /**
   * Public method to record flags(ON/OFF) as business metrics.
   *
   * A counter & a string is published for each update item
   *
   * @param category  category to categorize the metric
   * @param setting   A distinct value for each metric
   * @param isEnabled value to be recorded
   */
  public void recordFlag(final String category, final String setting, final boolean isEnabled) {
    // Sends two business events: a string ("On" or "Off") followed by a counter (1 or 0).
    recordString(category, setting, isEnabled ? "On" : "Off" , true);
    recordCounter(category, setting, isEnabled ? 1 : 0, true);
  }


  /**
   * Records a time based metric.
   *
   * @param source          Used as nameSpace while recording metrics.
   * @param name            Name of the timer.
   * @param timetoConvert   Time value to be recorded.
   * @param isBusinessEvent Chosen channel/tag/program.
   * @param attributeMap    Optional, map of String attributes added to the event; ignored for business events.
   */
  public void recordTimer(final String source, final String name, final double timetoConvert,
                          final boolean isBusinessEvent, final Map<String, String> attributeMap, final Map<String, String> crashlyticsAttrib) {

    final MetricEvent event = createEvent(source, isBusinessEvent);
    event.addTimer(name, timetoConvert);

    if (attributeMap != null && !isBusinessEvent) {
      for (final Map.Entry<String, String> entry : attributeMap.entrySet()) {
        event.addString(entry.getKey(), entry.getValue());
      }
    }

    send(event, isBusinessEvent, crashlyticsAttrib);
  }

  /**
   * Records a time based metric.
   *
   * @param source          Used as nameSpace while recording metrics.
   * @param name            Name of the timer.
   * @param timetoConvert   Time(In ms) value to be recorded.
   * @param isBusinessEvent Chosen channel/tag/program.
   */
  public void recordTimer(final String source, final String name, final double timetoConvert, final boolean isBusinessEvent) {
    recordTimer(source, name, timetoConvert, isBusinessEvent, null, null);
  }

  /**
   * Records an event and logs it.
   *
   * @param source   Used as nameSpace while recording metrics.
   * @param metricName
   */
  public void recordAndLogInfo(final String source, final String metricName) {
    recordEvent(source, metricName);

    LogUtils.logUserClick(source, metricName);
  }


  /**
   * Records an event and logs it.
   *
   * @param source   Used as nameSpace while recording metrics.
   * @param metricName
   */
  public void recordAndLogWarning(final String source, final String metricName) {
    recordEvent(source, metricName);

    LogUtils.logUserSwipe(source, metricName);
  }

  /**
   * Records an event and logs it.
   *
   * @param source   Used as nameSpace while recording metrics.
   * @param metricName
   */
  public void recordAndLogError(final String source, final String metricName) {
    recordEvent(source, metricName);

    LogUtils.logUserSlide(source, metricName);
  }

  /**
   * Records an event.
   *
   * @param source   Used as namespace while recording metrics.
   * @param metricName
   */
  public void recordEvent(final String source, final String metricName) {
    // Plain events are business events with a count of 1, sent non-anonymously when an account id
    // exists.
    recordCounter(source, metricName, 1, true);
  }

  private MetricEvent createEvent(final String source, final boolean isBusinessEvent) {
    // The factory is resolved lazily on first use, not in the constructor.
    return metricsFactory.get().createMetricEvent((isBusinessEvent ? businessProgram : consumerProgram), source);
  }

  /**
   * Records the elapsed time of a timer.
   *
   * @param timer             Timer providing source, name, business flag and elapsed time.
   * @param attributeMap      Optional, map of String attributes added to the event; ignored for business events.
   * @param crashlyticsAttrib Optional, map of String attributes appended to the debug log message.
   */
  public void recordTimer(final MetricTimer timer, final Map<String, String> attributeMap, final Map<String, String> crashlyticsAttrib) {
    // A running timer reports its elapsed time so far; the timer is not stopped.
    recordTimer(timer.getSource(), timer.getTimerName(), timer.getElapsedMillis(), timer.getBusinessEvent(),
                attributeMap, crashlyticsAttrib);
  }

  public void recordTimer(final MetricTimer timer) {
    recordTimer(timer, null, null);
  }

  private void send(final MetricEvent event, final boolean isBusinessEvent, final Map<String, String> crashlyticsAttrib) {

    // Business events with no account id fall back to the anonymous channel.
    Channel metricChannel = Channel.ANONYMOUS;

    // Set customerID to event if its a business event
    if (isBusinessEvent) {
      final String accountId = authenticator.getAccountId();
      if (!TextUtils.isEmpty(accountId)) {
        event.setNonAnonymousCustomerId(accountId);
        metricChannel = Channel.NON_ANONYMOUS;
      }
    }

    // Added after the customer id but before logging, so the debug log shows every data point.
    addCommonAttributes(event);

    // Logging data to logcat
    final String message = buildLogMessage(event, crashlyticsAttrib);
    LogUtils.logDebug("MetricsHelper", message);

    metricsFactory.get().record(event, Priority.NORMAL, metricChannel);
  }

  private void addCommonAttributes(final MetricEvent event) {

    // Common attributes for both business and consumer data
    event.addString("AppVersion", appVersion);
    event.addString("Connectivity", NetworkUtils.getNetworkTypeName(context));
    event.addString("AppDeviceOSVersion", android.os.Build.VERSION.RELEASE);
    event.addString("AppDeviceModelId", AndroidDeviceName.DEVICE_MODEL_ID);

    // Add Entitlement for devices which have subscriptions
    if ((authenticator.isCurrentUserSignedIn()) && (subscriptionManager.hasSubscription())) {
      event.addString("SubscriptionTier", subscriptionManager.getPlanShortName());
    }
  }

  private String buildLogMessage(final MetricEvent event, final Map<String, String> crashlyticsAttrib) {
    final StringBuilder message = new StringBuilder(event.getSource()).append(",  ");

    //parse message
    message.append("isBusinessEvent=").append("'").append(businessProgram.equals(event.getProgram())).append("', ");

    //Building Log message
    for (final DataPoint dataPoint : event.getAsDataPoints()) {
      message.append(dataPoint.getName()).append("=").append("'").append(dataPoint.getValue());
      // Timer values get a " ms" suffix in the log only.
      if (dataPoint.getType().equals(DataPointType.TI)) {
        message.append(" ms");
      }
      message.append("', ");
    }

    // Append any crashlytic attributes
    if (crashlyticsAttrib != null) {
      // These attributes appear only in the log message and are never added to the event.
      for (final Map.Entry<String, String> entry : crashlyticsAttrib.entrySet()) {
        message.append("Debug-").append(entry.getKey()).append('=').append("'").append(entry.getValue()).append("', ");
      }
    }

    return message.toString();
  }

}
