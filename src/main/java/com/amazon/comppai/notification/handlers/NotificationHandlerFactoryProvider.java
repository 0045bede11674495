/*
 * Supplies NotificationHandlerFactory instances for dagger. It holds one String provider per
 * channel, and on each get or newInstance call it asks every provider for its value and passes the
 * twelve strings to the factory constructor. No factory is cached, so each call builds a fresh one
 * with freshly read channel ids. The static create method wraps the twelve providers in a new
 * instance.
 */
package com.amazon.comppai.notification.handlers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationHandlerFactoryProvider implements Factory {
    /**
     * One provider per channel, kept in the same order as the factory constructor's parameters.
     */
    private final Provider<String> defaultChannel;
    private final Provider<String> deviceDownChannel;
    private final Provider<String> motionChannel;
    private final Provider<String> humanChannel;
    private final Provider<String> petChannel;
    private final Provider<String> batchChannel;
    private final Provider<String> faceChannel;
    private final Provider<String> audioChannel;
    private final Provider<String> babyCryChannel;
    private final Provider<String> dogBarkChannel;
    private final Provider<String> smokeAlarmChannel;
    private final Provider<String> glassBreakChannel;

    public NotificationHandlerFactoryProvider(Provider<String> defaultChannel, Provider<String> deviceDownChannel, Provider<String> motionChannel, Provider<String> humanChannel, Provider<String> petChannel, Provider<String> batchChannel, Provider<String> faceChannel, Provider<String> audioChannel, Provider<String> babyCryChannel, Provider<String> dogBarkExt, Provider<String> smokeAlarmExt, Provider<String> glassBreakChannel) {
        // These asserts run only when the JVM enables assertions; otherwise a null provider is
        // stored and fails later at newInstance with a NullPointerException.
        assert defaultChannel != null;
        this.defaultChannel = defaultChannel;
        assert deviceDownChannel != null;
        this.deviceDownChannel = deviceDownChannel;
        assert motionChannel != null;
        this.motionChannel = motionChannel;
        assert humanChannel != null;
        this.humanChannel = humanChannel;
        assert petChannel != null;
        this.petChannel = petChannel;
        assert batchChannel != null;
        this.batchChannel = batchChannel;
        assert faceChannel != null;
        this.faceChannel = faceChannel;
        assert audioChannel != null;
        this.audioChannel = audioChannel;
        assert babyCryChannel != null;
        this.babyCryChannel = babyCryChannel;
        assert dogBarkExt != null;
        // The dogBarkExt and smokeAlarmExt parameters fill the dogBarkChannel and
        // smokeAlarmChannel fields.
        this.dogBarkChannel = dogBarkExt;
        assert smokeAlarmExt != null;
        this.smokeAlarmChannel = smokeAlarmExt;
        assert glassBreakChannel != null;
        this.glassBreakChannel = glassBreakChannel;
    }

    /**
     * The raw Factory interface returns Object here; newInstance gives the typed result.
     */
    @Override
    public Object get() {
        return newInstance();
    }

    public NotificationHandlerFactory newInstance() {
        // The arguments are positional strings, so swapping two of them would quietly send a type
        // to another channel. The order must follow the factory constructor: default, device down,
        // motion, human, pet, batch, face, audio, baby cry, dog bark, smoke alarm, glass break.
        return new NotificationHandlerFactory(defaultChannel.get(), deviceDownChannel.get(), motionChannel.get(), humanChannel.get(), petChannel.get(), batchChannel.get(), faceChannel.get(), audioChannel.get(), babyCryChannel.get(), dogBarkChannel.get(), smokeAlarmChannel.get(), glassBreakChannel.get());
    }

    public static Factory<NotificationHandlerFactory> create(Provider<String> defaultChannel, Provider<String> deviceDownChannel, Provider<String> motionChannel, Provider<String> humanChannel, Provider<String> petChannel, Provider<String> batchChannel, Provider<String> faceChannel, Provider<String> audioChannel, Provider<String> babyCryChannel, Provider<String> dogBarkExt, Provider<String> smokeAlarmExt, Provider<String> glassBreakChannel) {
        return new NotificationHandlerFactoryProvider(defaultChannel, deviceDownChannel, motionChannel, humanChannel, petChannel, batchChannel, faceChannel, audioChannel, babyCryChannel, dogBarkExt, smokeAlarmExt, glassBreakChannel);
    }
}
