/*
 * Builds the provisioning objects the factory classes request: an endpoint resolver, a credential
 * locker client and setup-attempt metrics. Each is new per call and tied to the given context; the
 * last two also use the account id AuthManager reports at that moment. The module has no fields,
 * so calls do not affect one another.
 */
package com.amazon.comppai.di;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.authentication.AuthManager;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.whisperjoin.credentiallocker.CredentialLockerClient;
import com.amazon.whisperjoin.provisioning.EndpointResolver;
import com.amazon.whisperjoin.provisioning.metrics.client.WhisperJoinSetupAttemptMetrics;

public class WhisperJoinModule {

  public EndpointResolver provideEndpointResolver(Context context) {
    return new EndpointResolver(context);
  }

  public CredentialLockerClient provideCredentialLockerClient(Context context, AuthManager authManager) {
    // An OAuth authenticator bound to the current account id. A null id is passed on as it is
    // here, unlike in provideWhisperJoinMetrics.
    com.amazon.identity.auth.device.api.Authenticator credentialLockerDataSourceConfiguration =
        new com.amazon.identity.auth.device.api.AuthenticatorFactory(context, authManager.getAccountId())
            .createAuthenticator(com.amazon.identity.auth.device.api.AuthenticatorType.OAuth);

    // Stays null if the constructor throws NameNotFoundException. The error is logged with its
    // stack trace and null is returned, which CredentialLockerClientFactory turns into a
    // NullPointerException.
    CredentialLockerClient credentialLockerClient = null;
    try {
      credentialLockerClient = new CredentialLockerClient(context,
          credentialLockerDataSourceConfiguration);
    } catch (PackageManager.NameNotFoundException e) {
      LogUtils.logError("WhisperJoinModule", "Package not found for ComppaiAndroid while setting" +
          " up CredentialLockerClient. What is going on here?");
      e.printStackTrace();
    }
    return credentialLockerClient;
  }

  public WhisperJoinSetupAttemptMetrics provideWhisperJoinMetrics(Context context,
      AuthManager authManager) {
    // WhisperJoin app metrics
    final WhisperJoinSetupAttemptMetrics.Builder builder =
        new WhisperJoinSetupAttemptMetrics.Builder();
    builder.setSourceName("ComppaiAndroid");
    builder.setContext(context);
    String accountId = authManager.getAccountId();
    // A null account id is replaced by an empty string and logged as an error, so setDirectedId
    // never receives null and this method does not throw for a missing account.
    if (accountId == null) {
      LogUtils.logError("WhisperJoinModule", "CurrentMapAccount is null, providing an empty " +
          "string to prevent a crash. " +
          "WhisperJoinSetupAttemptMetrics will not work properly.");
      accountId = "";
    }
    builder.setDirectedId(accountId);
    // The version comes from the ComppaiApplication singleton, so that instance must exist before
    // this runs.
    builder.setAppVersion(ComppaiApplication.getInstance().getVersionName());
    builder.setMetricsFactory(AndroidMetricsFactoryImpl.getInstance(context));

    return builder.build();
  }
}
