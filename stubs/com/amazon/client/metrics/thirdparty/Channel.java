// Stand-in for the metrics client library's Channel (not served by any registry): whether an
// event is sent with or without the customer id.
package com.amazon.client.metrics.thirdparty;

public enum Channel {
    ANONYMOUS, NON_ANONYMOUS
}
