/*
 * Drives the timezone picker list: setItems replaces the rows, each row's view type selects which
 * holder is created, and binding hands the adapter itself to the row as its listener. The adapter
 * forwards taps and the selected-timezone query to the outer listener given at construction. After
 * a timezone is chosen it rebinds every row, so the radio checks follow the new selection.
 */
package com.amazon.comppai.settings.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amazon.comppai.settings.schedule.listener.ScheduleSelectionListener;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ScheduleSelectionListener {

    private LayoutInflater inflater;
    private ScheduleSelectionListener listener;
    private List<ListItem> items = new ArrayList<>();

    public ScheduleAdapter(Context context, ScheduleSelectionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setItems(List<ListItem> items) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case ListItem.VIEW_TYPE_HEADER:
                viewHolder = HeaderItem.create(inflater, parent);
                break;
            case ListItem.VIEW_TYPE_TIMEZONE_SELECTION:
                viewHolder = SelectionItem.create(inflater, parent);
                break;
            case ListItem.VIEW_TYPE_RADIO_BUTTON:
                viewHolder = RadioItem.create(inflater, parent);
                break;
            default:
                // Any view type without a case here throws, so a new ListItem type needs its own
                // branch.
                throw new IllegalStateException("Unknown view type, make sure all are implemented");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw ListItem accepts the holder without a cast; the types match because the holder
        // was created from this same position's view type.
        items.get(position).bind(holder, this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //START Schedule Timezone Item Interaction Methods

    @Override
    public void onTimezoneSelected(RadioItem.RadioViewHolder holder, TimeZoneEntry timezone) {
        listener.onTimezoneSelected(holder, timezone);
        // Rebinding all rows lets each RadioItem re-check its state against the new selection,
        // which unchecks the previously chosen row.
        notifyDataSetChanged();
    }

    @Override
    public void onSelectionClicked(SelectionItem.SelectionViewHolder holder) {
        listener.onSelectionClicked(holder);
    }

    @Override
    public TimeZoneEntry getSelectedTimeZone() {
        return listener.getSelectedTimeZone();
    }

    //END Schedule Timezone Item Interaction Methods

    public int findSelectedPosition() {
        // Returns the index of the first RadioItem whose entry equals the selected timezone, or 0
        // when nothing is selected or no row matches; for rows [header, radio A, radio B] with B
        // selected, the result is 2.
        if (getSelectedTimeZone() == null) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item instanceof RadioItem) {
                RadioItem radioItem = (RadioItem) item;
                if (getSelectedTimeZone().equals(radioItem.getTimezone())) {
                    return i;
                }
            }
        }

        return 0;
    }

}
