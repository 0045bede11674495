/*
 * A selectable row for one timezone entry: bind writes the entry's title and subtitle into a radio
 * button, checks it when the entry equals the listener's selected timezone, and reports taps back
 * through the listener with the holder and the entry.
 */
package com.amazon.comppai.settings.schedule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.amazon.comppai.R;
import com.amazon.comppai.databinding.BindingUtils;
import com.amazon.comppai.settings.schedule.listener.ScheduleSelectionListener;
import com.amazon.comppai.settings.schedule.model.TimeZoneEntry;

/**
 * Corresponds to the RecyclerView item for a single timezone within the Timezones list
 */
public class RadioItem extends ListItem<RadioItem.RadioViewHolder> {

    private final TimeZoneEntry timezone;

    public RadioItem(TimeZoneEntry timezone) {
        this.timezone = timezone;
    }

    public static RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.timezone_picker_radiobutton_item, parent, false);
        return new RadioViewHolder(itemView);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_RADIO_BUTTON;
    }

    @Override
    public void bind(RadioViewHolder holder, ScheduleSelectionListener listener) {
        BindingUtils.setTitleAndBody(holder.radioButton, timezone.getTitle(), timezone.getSubtitle());
        // Checked state is set on every bind, true or false, because a recycled holder would
        // otherwise keep the check from an earlier row; a null selection leaves every row
        // unchecked.
        holder.radioButton.setChecked(timezone.equals(listener.getSelectedTimeZone()));
        holder.radioButton.setOnClickListener(v -> listener.onTimezoneSelected(holder, timezone));
    }

    public TimeZoneEntry getTimezone() {
        return timezone;
    }

    public static class RadioViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;

        public RadioViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain a RadioButton with id radio_button for bind to
            // work.
            this.radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
        }
    }
}
