// Stand-in for the identity SDK's EventMetricsScope (not served by any registry): a named metrics
// scope of one event.
package com.amazon.identity.auth.device;

import com.amazon.client.metrics.thirdparty.MetricEvent;

public class EventMetricsScope extends MetricTimer.NamedScope {

    public EventMetricsScope(MetricEvent event, String name) {
        super(name);
    }
}
