/*
 * Binds HelpMainFragment's four help rows: the feedback row is stored so the fragment can hide it,
 * and every row gets a click listener that calls its handler. unbind nulls the feedback field.
 */
package com.amazon.comppai.ui.help.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

public class HelpMainFragment$$ViewBinder<T extends HelpMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.feedback_item, "field 'feedBackItem' and method 'onFeedbackClicked'");
    // The feedback row is kept as a plain View, since the fragment only changes its visibility.
    target.feedBackItem = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClicked();
      }
    });
    // The user guide, customer support and legal rows are never stored; they only need click
    // listeners.
    view = finder.a(source, R.id.user_guide_item, "method 'onUserGuideClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserGuideClicked();
      }
    });
    view = finder.a(source, R.id.customer_support_item, "method 'onCustomerSupportClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerSupportClicked();
      }
    });
    view = finder.a(source, R.id.legal_item, "method 'onLegalClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegalClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // feedBackItem is the only stored field, so it is the only one to clear.
    target.feedBackItem = null;
  }
}
