/*
 * Builds the objects the live-stream SDK needs, and most of its methods create a new object on
 * each call. The client configuration sits at the centre. The credential, log and timing adapters
 * built here feed into provideClientConfig, and its result feeds the audio focus manager and the
 * client factory. The generated LiveStreamModule factories call these methods with provider values
 * and turn a null result into a NullPointerException.
 */
package com.amazon.comppai.livestream.di;

import android.content.Context;
import android.media.AudioManager;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.networking.AccessTokenProvider;
import com.amazon.comppai.ui.settings.DebugSettings;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.livestream.audio.AudioFocusManager;
import com.amazon.livestream.client.ClientConfig;
import com.amazon.livestream.client.ConnectionOptions;
import com.amazon.livestream.client.LiveStreamClientFactory;
import com.amazon.livestream.credentials.CredentialProvider;
import com.amazon.livestream.logging.LogRedactor;
import com.amazon.livestream.metrics.TimingReporter;
import com.amazon.livestream.sdp.CodecFilter;
import com.amazon.livestream.sdp.peer.PeerSession.IceServerConfig;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class LiveStreamModule {

    public AudioManager provideAudioManager(Context context) {
        // The matching factory rejects a null result, so a missing audio service surfaces there
        // rather than in this cast.
        return (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioFocusManager provideAudioFocusManager(ClientConfig clientConfig) {
        return AudioFocusManager.Companion.create(clientConfig);
    }

    public CredentialProvider provideCredentialProvider(AccessTokenProvider accessTokenProvider) {
        return AccessTokenCredentialProvider.create(accessTokenProvider);
    }

    public LogRedactor provideLogRedactor() {
        return new LogRedactor() {

            @Override
            public void log(LogLevel level, String tag, String s, Throwable throwable) {
                // Maps each SDK level to the matching LogUtils call. The throwable argument is not
                // passed on, and a level outside these five logs nothing.
                switch (level) {
                    case VERBOSE:
                        LogUtils.logTrace(tag, s);
                        break;
                    case DEBUG:
                        LogUtils.logDebug(tag, s);
                        break;
                    case INFO:
                        LogUtils.logInfo(tag, s);
                        break;
                    case WARNING:
                        LogUtils.logWarn(tag, s);
                        break;
                    case ERROR:
                        LogUtils.logError(tag, s);
                        break;
                }
            }

            @Override
            public boolean isEnabled() {
                // Reads the static flag on each call, so a change to LogUtils.scrubLogMessages
                // also affects redactors that were already created.
                return LogUtils.scrubLogMessages;
            }

        };
    }

    public TimingReporter provideTimingReporter(LiveStreamMetrics liveStreamMetrics) {
        return new TimingReporter() {
            @Override
            public void recordCount(String metricName, int count) {
                // Counts go to the int metric and durations, in milliseconds, to the long metric,
                // under the metric name the SDK supplies.
                liveStreamMetrics.recordIntMetric(metricName, count);
            }

            @Override
            public void recordDuration(String metricName, long timeInMillisec) {
                liveStreamMetrics.recordLongMetric(metricName, timeInMillisec);
            }
        };
    }

    public ClientConfig provideClientConfig(
            Context context,
            DebugSettings debugSettings,
            CredentialProvider credentialProvider,
            LogRedactor logRedactor,
            TimingReporter timingReporter) {
        // The context must be the ComppaiApplication instance, or this cast throws
        // ClassCastException. An activity context would fail here.
        final String appVersion = ((ComppaiApplication)context).getVersionName();
        // The two durations are 5 and 30 seconds, converted to 5000 and 30000 milliseconds.
        final ConnectionOptions connectionOptions = new ConnectionOptions(
                true,
                TimeUnit.SECONDS.toMillis(5),
                TimeUnit.SECONDS.toMillis(30)
        );
        // No ICE servers are supplied. Collections.emptyList is immutable, so no entries can be
        // added through this list.
        final List<IceServerConfig> iceServers = Collections.emptyList();
        // Video negotiation goes through the H.264 filter and audio through the Opus filter.
        final CodecFilter videoCodecFilter = CodecFilter.CodecFilters.getH264Filter();
        final CodecFilter audioCodecFilter = CodecFilter.CodecFilters.getOpusFilter();
        // Arguments are positional. The endpoint URL is read from DebugSettings when this config
        // is built, so a later change to that setting only reaches configs built afterwards.
        return new ClientConfig(
                context /* android context */,
                "ComppaiAndroid",
                appVersion,
                debugSettings.getPiefsEndpointUrl(),
                credentialProvider,
                5,
                logRedactor,
                timingReporter,
                iceServers,
                connectionOptions,
                videoCodecFilter,
                audioCodecFilter);
    }


    public LiveStreamClientFactory provideLiveStreamClientFactory(ClientConfig clientConfig, OkHttpClient okHttpClient) {
        // Both the config and the OkHttp client are passed through unchanged to a new factory.
        return new LiveStreamClientFactory(clientConfig, okHttpClient);
    }
}
