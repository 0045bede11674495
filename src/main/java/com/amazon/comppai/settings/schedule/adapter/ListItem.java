/*
 * Base for each row in the timezone picker list: getViewType picks which holder ScheduleAdapter
 * creates, and bind fills that holder through the listener.
 */
package com.amazon.comppai.settings.schedule.adapter;

import android.support.v7.widget.RecyclerView;

import com.amazon.comppai.settings.schedule.listener.ScheduleSelectionListener;

public abstract class ListItem<VH extends RecyclerView.ViewHolder> {

    /**
     * ScheduleAdapter.onCreateViewHolder switches on these values, so each must stay distinct.
     */
    public static final int VIEW_TYPE_HEADER = 2;
    public static final int VIEW_TYPE_TIMEZONE_SELECTION = 1;
    public static final int VIEW_TYPE_RADIO_BUTTON = 3;

    public abstract int getViewType();

    public abstract void bind(VH holder, ScheduleSelectionListener listener);
}
