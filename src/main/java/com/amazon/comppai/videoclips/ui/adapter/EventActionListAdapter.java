/*
 * Lists event actions as rows that cannot be dragged or swiped away. A click posts the action's
 * payload on the event bus and records its metrics name, and each step is skipped when its value
 * is null. The bus and recorder are injected in the constructor, so both are set before any click.
 */
package com.amazon.comppai.videoclips.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.analytics.MetricsRecorder;
import com.amazon.comppai.ui.common.views.adapter.BaseListAdapter;

import java.util.List;
import org.greenrobot.eventbus.EventBus;


public class EventActionListAdapter extends BaseListAdapter<EventAction> {

    EventBus eventBus;

    MetricsRecorder metrics;

    public EventActionListAdapter(List<EventAction> actions) {
        super(actions);
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.event_action_list_item, parent, false);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Rows are not swiped away.
     */
    @Override
    public void onItemDismissed(EventAction item, int direction) {
    }

    @Override
    public void onItemClicked(EventAction eventAction) {
        // A null payload only skips the post; the metric below may still be recorded.
        if (eventAction.payload != null) {
            eventBus.post(eventAction.payload);
        }

        // Every action is recorded under the same screen name.
        if (eventAction.analyticsName != null) {
            metrics.recordAndLogInfo("EventDetailsScreen", eventAction.analyticsName);
        }
    }
}
