package com.amazon.comppai.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.networking.AuthenticationException;
import com.amazon.comppai.networking.NetworkCallException;
import com.amazon.identity.auth.device.api.AuthenticatedURLConnection;
import com.amazon.identity.auth.request.NoCredentialsException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Computes various information about the Device's current Network Connection state
 * or the current Application's network call state.
 */
public class NetworkUtils {

  private static final EndpointFilter<Throwable> socketErrorMatcher =
      new EndpointFilter<Throwable>() {
        @Override
        public boolean matches(Throwable data) {
          // Matches by type or by message text, since some network failures come as plain
          // exceptions whose message is the only sign.
          return data instanceof SocketTimeoutException
              || data instanceof SocketException
              || data instanceof UnknownHostException
              || (data.getMessage() != null
              && (data.getMessage().contains("failed to open authenticated https connection")
              || data.getMessage().contains("Network is unreachable")
              || data.getMessage().contains("reset by peer")));
        }
      };

  private static final EndpointFilter<Throwable> authErrorMatcher =
      new EndpointFilter<Throwable>() {
        @Override
        public boolean matches(Throwable data) {
          return data instanceof NoCredentialsException
              || data instanceof AuthenticatedURLConnection.NoCredentialsException
              || data instanceof AuthenticationException;
        }
      };

  private static final EndpointFilter<Throwable> serverErrorMatcher =
      new EndpointFilter<Throwable>() {
        @Override
        public boolean matches(Throwable data) {
          // Only 5xx statuses count as server errors; 4xx and other statuses do not match.
          return data instanceof NetworkCallException
              && ((NetworkCallException) data).getStatusCode() >= 500;
        }
      };

  /**
   * Describes the possible types of network connection that Pie can be under.
   */
  public static enum NetworkType {
    WIFI("Wifi Enabled"), MOBILE("Mobile Data Enabled"), NONE("Not Connected to the Internet");

    public final String description;

    private NetworkType(String description) {
      this.description = description;
    }
  }

  /**
   * Determine whether the current Application's network connection is active.
   *
   * @return a boolean representing whether the current network connection is available.
   */
  public static boolean isNetworkAvailable() {
    final ConnectivityManager cm =
        (ConnectivityManager) ComppaiApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    // Counts a connecting network as available, so a request may still fail while it is being set
    // up.
    return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
  }

  /**
   * Obtains the Network Type the Device is currently connected to.
   *
   * @param context The relevant Context that can be used to obtain Network information.
   * @return The corresponding enum, defaulting to NONE.
   */
  public static NetworkType getNetworkType(Context context) {
    final ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    if (activeNetwork != null) {
      if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
        return NetworkType.WIFI;
      } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
        return NetworkType.MOBILE;
      }
    }
    return NetworkType.NONE;
  }

  /**
   * Gets the type of network in a human readable string.
   *
   * @param context The relevant Context that can be used to obtain Network information.
   * @return the network type name or NONE.
   */
  public static String getNetworkTypeName(Context context) {
    final ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    // getTypeName gives the platform name such as "WIFI" or "MOBILE", not the NetworkType
    // description.
    return activeNetwork == null ? "NONE" : activeNetwork.getTypeName();
  }

  /**
   * Helper method for getting the Wifi Ssid current device is connected to.
   *
   * @return Wifi Ssid as String.
   */
  public static String getWifiSsid() {
    final WifiManager wifiManager =
        (WifiManager) ComppaiApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    // The platform wraps SSIDs in double quotes; they are removed, so "\"Home\"" becomes "Home".
    return wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
  }

  /**
   * Obtains a text description of the current Network connection.
   *
   * @param context The relevant Context that can be used to obtain Network information.
   * @return The network description as a String.
   */
  public static String getNetworkDescription(Context context) {
    return getNetworkType(context).description;
  }

  /**
   * Determine if the active network is metered.
   *
   * @return true if current network is metered.
   */
  public static boolean isMetered() {
    return ((ConnectivityManager)
        ComppaiApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).isActiveNetworkMetered();
  }

  /**
   * Iterates over chain of exception causes, testing against specified matcher.
   *
   * @param e The error to test against.
   * @param matcher The matcher to use for testing the error.
   * @return True if within (5) causes, throwable matches a filter, false otherwise.
   */
  public static boolean matchesError(Throwable e, EndpointFilter<Throwable> matcher) {
    // Examines the error itself and at most 4 causes, 5 throwables in all, which also stops on a
    // looping cause chain.
    int depth = 0;

    // follow at most 5 causes
    while (e != null && depth < 5) {
      if (matcher.matches(e)) {
        return true;
      }
      e = e.getCause();
      depth++;
    }

    return false;
  }
}
