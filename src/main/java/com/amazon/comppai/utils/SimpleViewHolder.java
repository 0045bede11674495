/*
 * Bare RecyclerView view holder that only wraps the given item view.
 */
package com.amazon.comppai.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
