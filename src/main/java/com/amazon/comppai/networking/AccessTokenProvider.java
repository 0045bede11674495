/*
 * Supplies an access token on demand; implementations may throw any exception while fetching it.
 */
package com.amazon.comppai.networking;

public interface AccessTokenProvider {
    String getAccessToken() throws Exception;
}
