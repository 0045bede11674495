/*
 * Shows one formatted date as the header row of a clip list.
 */
package com.amazon.comppai.videoclips.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.utils.DateUtils;
import com.amazon.comppai.utils.SingleValueViewHolder;

import java.util.Date;

public class DateHeaderViewHolder extends SingleValueViewHolder<Date> {
    private final TextView dateHeader;

    public DateHeaderViewHolder(View header) {
        super(header);
        // The view passed in must contain this id, or the text field is null and bind fails.
        this.dateHeader = (TextView) header.findViewById(R.id.video_clip_date_header);
    }

    public void bind(Date date) {
        this.dateHeader.setText(DateUtils.formatDate(itemView.getContext(), date));
    }
}
