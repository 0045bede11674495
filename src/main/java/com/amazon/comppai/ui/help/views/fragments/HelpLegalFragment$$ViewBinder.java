/*
 * Connects HelpLegalFragment to its inflated layout: bind finds five rows by id, stores the
 * product-info row and the FAQ row into fields, and gives every row a click listener that forwards
 * to the matching handler. unbind nulls those two fields only.
 */
package com.amazon.comppai.ui.help.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

public class HelpLegalFragment$$ViewBinder<T extends HelpLegalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These two rows need fields because the fragment sets their titles after binding; rows it
    // never changes, such as privacy, safety and notices, get only listeners.
    view = finder.a(source, R.id.cloud_cam_item, "field 'cloudCamItem' and method 'onCloudCamClicked'");
    target.cloudCamItem = finder.a(view, R.id.cloud_cam_item, "field 'cloudCamItem'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudCamClicked();
      }
    });
    view = finder.a(source, R.id.faqs_item, "field 'faqsItem' and method 'onFAQsClicked'");
    target.faqsItem = finder.a(view, R.id.faqs_item, "field 'faqsItem'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFAQsClicked();
      }
    });
    view = finder.a(source, R.id.privacy_item, "method 'onPrivacyClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
    view = finder.a(source, R.id.safety_item, "method 'onSafetyClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSafetyClicked();
      }
    });
    // The legal-notices row leads to another screen through the fragment's handler rather than to
    // a URL; the binder only forwards the tap.
    view = finder.a(source, R.id.legal_notices, "method 'onLegalNoticeClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLegalNoticeClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the fragment's references to the old view tree; they stay null
    // until bind runs again.
    target.cloudCamItem = null;
    target.faqsItem = null;
  }
}
