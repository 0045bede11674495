/*
 * Represents a list row that shows only a fixed header layout. ScheduleAdapter calls create for
 * the header view type, and bind has nothing to fill in, so the row carries no data and no click
 * handling.
 */
package com.amazon.comppai.settings.schedule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.listener.ScheduleSelectionListener;

/**
 * Created for displaying static item that simply holds a header in the Recycler View
 */
public class HeaderItem extends ListItem<HeaderItem.HeaderViewHolder> {

    public static RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent is still used to resolve layout parameters.
        View itemView = inflater.inflate(R.layout.timezone_picker_header_item, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_HEADER;
    }

    @Override
    public void bind(HeaderViewHolder holder, ScheduleSelectionListener listener) {
        // Not necessary
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
