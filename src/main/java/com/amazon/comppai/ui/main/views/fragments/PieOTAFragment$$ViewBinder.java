/*
 * Binds the view with id error_message so that a debounced click calls the fragment's
 * onContactSupportClicked; no field of the fragment is set, so unbind has nothing to clear.
 */
package com.amazon.comppai.ui.main.views.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amazon.comppai.R;

public class PieOTAFragment$$ViewBinder<T extends PieOTAFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.a(source, R.id.error_message, "method 'onContactSupportClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View p0) {
        target.onContactSupportClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
