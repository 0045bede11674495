/*
 * Binds recyclerView by id and attaches a debouncing click listener to the next button, which
 * calls onNextButtonClicked with the clicked view. unbind clears only recyclerView because the
 * button is never kept in a field.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.view.View;

import com.amazon.comppai.R;

public class OOBENameCameraFragment$$ViewBinder<T extends OOBENameCameraFragment>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView((View) finder.a(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        View view;
        view = finder.a(source, R.id.next_button, "method 'onNextButtonClicked'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextButtonClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
