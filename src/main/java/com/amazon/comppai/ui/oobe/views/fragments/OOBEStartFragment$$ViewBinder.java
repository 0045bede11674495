/*
 * Binds OOBEStartFragment's startImageView through the Finder and attaches
 * DebouncingOnClickListener handlers that forward the need-help and start-button clicks to the
 * target. unbind clears only startImageView, since the two clickable views have no fields.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amazon.comppai.R;

/**
 * @see ButterKnife.ViewBinder
 */
@SuppressWarnings("unchecked")
public class OOBEStartFragment$$ViewBinder<T extends com.amazon.comppai.ui.oobe.views.fragments.OOBEStartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.oobe_start_image, "field 'startImageView'");
    // The same double finder.a call is used for this typed field, with oobe_start_image in both
    // calls.
    target.startImageView = finder.a(view, R.id.oobe_start_image, "field 'startImageView'");
    view = finder.a(source, R.id.need_help_message, "method 'onNeedHelpClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void a(View clickedView) {
        target.onNeedHelpClicked();
      }
    });
    view = finder.a(source, R.id.oobe_start_screen_button, "method 'onStartButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void a(View clickedView) {
        target.onStartButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.startImageView = null;
  }
}
