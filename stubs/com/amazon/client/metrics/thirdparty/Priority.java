// Stand-in for the metrics client library's Priority (not served by any registry).
package com.amazon.client.metrics.thirdparty;

public enum Priority {
    NORMAL, HIGH
}
