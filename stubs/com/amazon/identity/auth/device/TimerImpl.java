// Stand-in for the identity SDK's TimerImpl (not served by any registry): a named metrics scope of
// one event of the Fire OS metrics client.
package com.amazon.identity.auth.device;

import com.amazon.client.metrics.MetricEvent;

public class TimerImpl extends MetricTimer.NamedScope {

    public TimerImpl(MetricEvent event, String name) {
        super(name);
    }
}
