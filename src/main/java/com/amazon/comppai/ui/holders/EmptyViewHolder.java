/*
 * Wraps a data-binding root view as a RecyclerView row; bind sets a single variable by its binding
 * id and applies it at once rather than on the next frame.
 */
package com.amazon.comppai.ui.holders;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

/**
 * Holds a list's empty-state row; its binding gets one variable (id, value) on each bind.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;

    public EmptyViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(Pair<Integer, ?> variable) {
        binding.setVariable(variable.first, variable.second);
        binding.executePendingBindings();
    }
}
