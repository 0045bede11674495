// Stand-in for the metrics client library's OAuthHelper (not served by any registry): what the
// metrics service would ask for the signed-in customer's access token.
package com.amazon.client.metrics.thirdparty.transport;

public interface OAuthHelper {
    String getAccessToken() throws Exception;
}
