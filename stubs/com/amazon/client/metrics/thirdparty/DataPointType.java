// Stand-in for the metrics client library's DataPointType (not served by any registry):
// counter, timer or discrete (string) value.
package com.amazon.client.metrics.thirdparty;

public enum DataPointType {
    CT, TI, DV
}
