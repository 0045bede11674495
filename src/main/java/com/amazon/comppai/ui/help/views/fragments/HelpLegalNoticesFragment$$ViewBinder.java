/*
 * Binds the two rows of the legal-notices screen: each row is stored into its fragment field and
 * given a click listener that calls the fragment's handler, and unbind nulls both fields.
 */
package com.amazon.comppai.ui.help.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

public class HelpLegalNoticesFragment$$ViewBinder<T extends HelpLegalNoticesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both rows are stored because the fragment sets their titles; the debouncing listener keeps
    // quick repeated taps from posting several events.
    view = finder.a(source, R.id.cloud_cam_legal_item, "field 'cloudCamLegalItem' and method 'onCloudCamLegalClicked'");
    target.cloudCamLegalItem = finder.a(view, R.id.cloud_cam_legal_item, "field 'cloudCamLegalItem'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudCamLegalClicked();
      }
    });
    view = finder.a(source, R.id.app_legal_item, "field 'appLegalItem' and method 'onAppLegalClicked'");
    target.appLegalItem = finder.a(view, R.id.app_legal_item, "field 'appLegalItem'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppLegalClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this both fields are null until the next bind.
    target.cloudCamLegalItem = null;
    target.appLegalItem = null;
  }
}
