/*
 * Supplies a CredentialLockerClient by passing a Context and the AuthManager to
 * WhisperJoinModule.provideCredentialLockerClient, which builds a new client per call. That method
 * returns null when client construction throws NameNotFoundException. Preconditions.checkNotNull
 * then turns that null into a NullPointerException carrying the given message, so callers of get()
 * see an exception rather than a null client.
 */
package com.amazon.comppai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;

public final class CredentialLockerClientFactory implements Factory<CredentialLockerClient> {
  private final WhisperJoinModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthManager> authenticationProvider;

  public CredentialLockerClientFactory(
      WhisperJoinModule module,
      Provider<Context> contextProvider,
      Provider<AuthManager> authenticationProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public CredentialLockerClient get() {
    // Both providers are read on every call, so the authenticator behind each new client uses the
    // account id AuthManager reports at that moment.
    return Preconditions.checkNotNull(
        module.provideCredentialLockerClient(contextProvider.get(), authenticationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CredentialLockerClient> create(
      WhisperJoinModule module,
      Provider<Context> contextProvider,
      Provider<AuthManager> authenticationProvider) {
    return new CredentialLockerClientFactory(module, contextProvider, authenticationProvider);
  }
}
