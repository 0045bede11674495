/*
 * Dagger members injector for DebugPieFsConfigFragment, which needs only DebugSettings.
 * injectMembers rejects a null fragment and then sets the settings field from the provider.
 */
package com.amazon.comppai.ui.debug;

import com.amazon.comppai.ui.settings.DebugSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DebugPieFsConfigFragment_MembersInjector implements MembersInjector<DebugPieFsConfigFragment> {
  private final Provider<DebugSettings> settingsProvider;

  public DebugPieFsConfigFragment_MembersInjector(Provider<DebugSettings> settingsProvider) {
    // Checked only when assertions are enabled.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<DebugPieFsConfigFragment> create(Provider<DebugSettings> settingsProvider) {
    return new DebugPieFsConfigFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(DebugPieFsConfigFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on each injection, and the fragment keeps whatever instance the provider returns.
    instance.settings = settingsProvider.get();
  }
}
