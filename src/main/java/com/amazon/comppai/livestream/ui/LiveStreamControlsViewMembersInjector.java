/*
 * Fills the injectable fields of a LiveStreamControlsView as a Dagger members injector. The
 * constructor or the static create factory stores five providers. Each injectMembers call then
 * asks every provider for one object and assigns it to the matching field of the given view.
 * Whether views share an object or get a fresh one depends on how each provider is scoped.
 */
package com.amazon.comppai.livestream.ui;

import android.os.Vibrator;

import com.amazon.comppai.livestream.metrics.LiveStreamMetrics;
import com.amazon.comppai.storage.PieDeviceFlags;
import com.amazon.comppai.utils.SoundPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LiveStreamControlsViewMembersInjector implements MembersInjector<LiveStreamControlsView> {
  private final Provider<EventBus> eventBus;

  private final Provider<LiveStreamMetrics> liveStreamMetricsProvider;

  private final Provider<Vibrator> vibrator;

  private final Provider<PieDeviceFlags> pieDeviceFlags;

  private final Provider<SoundPlayer> soundPlayer;

  public LiveStreamControlsViewMembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<LiveStreamMetrics> liveStreamMetricsProvider,
      Provider<Vibrator> vibratorProvider,
      Provider<PieDeviceFlags> pieDeviceFlagsProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    // These checks run only when the JVM has assertions enabled. Without them a null provider is
    // stored silently and fails later, with a NullPointerException inside injectMembers.
    assert eventBusProvider != null;
    this.eventBus = eventBusProvider;
    assert liveStreamMetricsProvider != null;
    this.liveStreamMetricsProvider = liveStreamMetricsProvider;
    assert vibratorProvider != null;
    this.vibrator = vibratorProvider;
    assert pieDeviceFlagsProvider != null;
    this.pieDeviceFlags = pieDeviceFlagsProvider;
    assert soundPlayerProvider != null;
    this.soundPlayer = soundPlayerProvider;
  }

  public static MembersInjector<LiveStreamControlsView> create(
      Provider<EventBus> eventBusProvider,
      Provider<LiveStreamMetrics> liveStreamMetricsProvider,
      Provider<Vibrator> vibratorProvider,
      Provider<PieDeviceFlags> pieDeviceFlagsProvider,
      Provider<SoundPlayer> soundPlayerProvider) {
    return new LiveStreamControlsViewMembersInjector(
            eventBusProvider,
            liveStreamMetricsProvider,
            vibratorProvider,
            pieDeviceFlagsProvider,
            soundPlayerProvider);
  }

  @Override
  public void injectMembers(LiveStreamControlsView instance) {
    // A null view is rejected before any provider is queried, so no provider's get runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBus.get();
    instance.metrics = liveStreamMetricsProvider.get();
    instance.vibrator = vibrator.get();
    // The PieDeviceFlags object is assigned to the view field named storage.
    instance.storage = pieDeviceFlags.get();
    instance.soundPlayer = soundPlayer.get();
  }
}
