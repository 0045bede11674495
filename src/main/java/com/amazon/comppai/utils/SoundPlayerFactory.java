/*
 * Builds a SoundPlayer from a context provider and an event bus provider. Every get or
 * createSoundPlayer call makes a new instance, and each new instance registers itself with the
 * event bus in its constructor.
 */
package com.amazon.comppai.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Factory class for SoundPlayer
 */
public final class SoundPlayerFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<EventBus> eventBusProvider;

    public SoundPlayerFactory(final Provider<Context> contextProvider,
                              final Provider<EventBus> eventBusProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public Object get() {
      // Delegates to createSoundPlayer, so both entry points build the object the same way;
      // through the raw Factory interface the result is typed only as Object.
      return createSoundPlayer();
    }

    public SoundPlayer createSoundPlayer() {
        return new SoundPlayer(contextProvider.get(), eventBusProvider.get());
    }

    public static Factory<SoundPlayer> create(Provider<Context> contextProvider,
                                              Provider<EventBus> eventBusProvider) {
        return new SoundPlayerFactory(contextProvider, eventBusProvider);
    }
}
