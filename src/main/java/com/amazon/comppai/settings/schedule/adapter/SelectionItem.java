/*
 * A tappable row that shows the name of a timezone group and, when tapped, passes its holder to
 * the listener's onSelectionClicked; the group may be null, in which case no title is written.
 */
package com.amazon.comppai.settings.schedule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.comppai.R;
import com.amazon.comppai.settings.schedule.listener.ScheduleSelectionListener;
import com.amazon.comppai.settings.schedule.model.Timezone;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

/**
 * Corresponds to the RecyclerView item for tapping to select a single timezone from a list
 */
public class SelectionItem extends ListItem<SelectionItem.SelectionViewHolder> {

    private Timezone selection;

    public SelectionItem(Timezone selection) {
        this.selection = selection;
    }

    public static RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.timezone_picker_selection_item, parent, false);
        return new SelectionViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_TIMEZONE_SELECTION;
    }

    @Override
    public void bind(SelectionViewHolder holder, ScheduleSelectionListener listener) {
        // With a null group the title is left as the layout, or a recycled holder, last had it.
        if (selection != null) {
            holder.listItemView.setTitle(selection.getName());
        }
        holder.listItemView.setOnClickListener(v -> listener.onSelectionClicked(holder));
    }

    public static class SelectionViewHolder extends RecyclerView.ViewHolder {
        ClickableListItemView listItemView;

        public SelectionViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root view must itself be a ClickableListItemView, since the
            // whole item view is cast to it.
            this.listItemView = (ClickableListItemView) itemView;
        }
    }
}
