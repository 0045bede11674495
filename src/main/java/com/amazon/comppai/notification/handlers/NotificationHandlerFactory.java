package com.amazon.comppai.notification.handlers;

import android.content.Context;
import android.os.Bundle;

import com.amazon.comppai.utils.LogUtils;

import java.util.Locale;

/**
 * Maps the payload "type" string to a handler and gives each one its own notification channel.
 */
public class NotificationHandlerFactory {
    private final String defaultChannel;
    private final String deviceDownChannel;
    private final String motionChannel;
    private final String humanChannel;
    private final String petChannel;
    private final String batchChannel;
    private final String faceChannel;
    private final String audioChannel;
    private final String babyCryChannel;
    private final String dogBarkChannel;
    private final String smokeAlarmChannel;
    private final String glassBreakChannel;

    /**
     * Constructor for NotificationHandlerFactory.  The channels are dagger injected.
     *
     * @param defaultChannel Default channel for Comppai to use
     * @param deviceDownChannel Device down channel for Comppai to use
     * @param motionChannelExt Motion channel for Comppai to use
     * @param humanChannelExt Human detection channel for Comppai to use
     * @param petChannelExt Pet detection channel for Comppai to use
     * @param batchChannelExt Batch detection channel (human/motion) for Comppai to use
     * @param faceChannelExt Face detection channel for Comppai to use
     * @param audioChannelExt Audio detection channel for Comppai to use
     * @param babyCryChannelExt Baby cry detection channel for Comppai to use
     * @param dogBarkExt Dog bark detection channel for Comppai to use
     * @param smokeAlarmExt Smoke alarm detection channel for Comppai to use
     * @param glassBreakChannelExt Glass break detection channel for Comppai to use
     */
    public NotificationHandlerFactory(
            final String defaultChannel,
            final String deviceDownChannel,
            final String motionChannelExt,
            final String humanChannelExt,
            final String petChannelExt,
            final String batchChannelExt,
            final String faceChannelExt,
            final String audioChannelExt,
            final String babyCryChannelExt,
            final String dogBarkExt,
            final String smokeAlarmExt,
            final String glassBreakChannelExt) {
        // Only defaultChannel and deviceDownChannel keep their argument names; each other field
        // takes the matching *Ext argument.
        this.defaultChannel = defaultChannel;
        this.motionChannel = motionChannelExt;
        this.humanChannel = humanChannelExt;
        this.petChannel = petChannelExt;
        this.deviceDownChannel = deviceDownChannel;
        this.batchChannel = batchChannelExt;
        this.faceChannel = faceChannelExt;
        this.audioChannel = audioChannelExt;
        this.babyCryChannel = babyCryChannelExt;
        this.dogBarkChannel = dogBarkExt;
        this.smokeAlarmChannel = smokeAlarmExt;
        this.glassBreakChannel = glassBreakChannelExt;
    }

    /**
     * Factory method for creating a NotificationHandler based on the service payload.
     *
     * @param context The application context
     * @param payload The bundle of data from the service push.
     *
     * @return A NotificationHandler handler object to deal with the payload.
     */
    public NotificationHandler createHandler(final Context context, final Bundle payload) {
        NotificationHandler result;
        // A missing type reads as empty and falls to the default case.
        switch (parseType(payload.getString("type", ""))) {
            case 1:
                result = new DeviceDownNotification(context, payload, deviceDownChannel);
                break;
            case 2:
                result = new MotionNotification(context, payload, motionChannel);
                break;
            case 3:
                result = new HumanNotification(context, payload, humanChannel);
                break;
            case 4:
                result = new BatchedDetectionNotification(context, payload, batchChannel);
                break;
            case 5:
                // Silent handler, so it gets no channel.
                result = new VideoClipSyncNotification(context, payload);
                break;
            case 6:
                // Pet and maybe-pet share one channel.
                result = new PetNotification(context, payload, petChannel);
                break;
            case 7:
                result = new MaybePetNotification(context, payload, petChannel);
                break;
            case 8:
                result = new FaceNotification(context, payload, faceChannel);
                break;
            case 9:
                result = new AudioAnomalyNotification(context, payload, audioChannel);
                break;
            case 10:
                result = new BabyCryNotification(context, payload, babyCryChannel);
                break;
            case 11:
                result = new DogBarkNotification(context, payload, dogBarkChannel);
                break;
            case 12:
                result = new SmokeAlarmNotification(context, payload, smokeAlarmChannel);
                break;
            case 13:
                result = new GlassBreakNotification(context, payload, glassBreakChannel);
                break;
            default:
                // Logs the raw payload title and body, which may be null.
                LogUtils.logWarn("NotificationHandlerFactory",
                        String.format(
                                Locale.US,
                                "Unknown notification type, creating unknown notification with title (%s) and message (%s) from bundle",
                                payload.getString("title"),
                                payload.getString("body")));
                result = new UnknownNotification(context, payload, defaultChannel);
        }
        return result;
    }

    private int parseType(final String typeString) {
        // Matching ignores case; Locale.ROOT keeps the lowercasing independent of the device
        // language.
        switch (typeString.toLowerCase(Locale.ROOT)) {
            case "motion":
                return 2;
            case "human":
                return 3;
            case "pet":
                return 6;
            case "maybe_pet":
                return 7;
            case "device_down":
                return 1;
            case "batch":
                return 4;
            case "clip_created":
                return 5;
            case "face":
                return 8;
            case "audio_anomaly":
                return 9;
            case "baby_cry":
                return 10;
            case "dog_bark":
                return 11;
            case "smoke_alarm":
                return 12;
            case "glass_break":
                return 13;
            default:
                // 0 matches no case in createHandler, so any unlisted string becomes an
                // UnknownNotification.
                return 0;
        }
    }
}
