/*
 * A row holder that leaves to its subclasses how one value of type T is shown, through bind.
 */
package com.amazon.comppai.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row that shows one value.
 */
public abstract class SingleValueViewHolder<T> extends RecyclerView.ViewHolder {

    public SingleValueViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T value);
}
