package com.amazon.comppai.di;

import android.content.Context;

import com.amazon.comppai.authentication.AuthManager;
import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;

/**
 * Supplies the credential locker client from WhisperJoinModule, reading the account id on each
 * call.
 */
public final class CredentialLockerClientFactory implements a.a.c<CredentialLockerClient> {
  private final WhisperJoinModule module;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<AuthManager> authenticationProvider;

  public CredentialLockerClientFactory(
      WhisperJoinModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<AuthManager> authenticationProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  @Override
  public CredentialLockerClient c() {
    // When the client constructor hits a missing package, the module returns null and this call
    // throws instead of handing out null.
    return a.a.g.a(
        module.provideCredentialLockerClient(contextProvider.c(), authenticationProvider.c()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.c<CredentialLockerClient> create(
      WhisperJoinModule module,
      javax.a.a_2<Context> contextProvider,
      javax.a.a_2<AuthManager> authenticationProvider) {
    return new CredentialLockerClientFactory(module, contextProvider, authenticationProvider);
  }
}
