/*
 * Connects HelpLegalCloudCamFragment to its inflated layout: bind looks up five list rows by id,
 * stores the terms row into the fragment's field, and gives each row a click listener that calls
 * the matching fragment handler. unbind clears the one stored field, and the listeners stay on the
 * views themselves.
 */
package com.amazon.comppai.ui.help.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.ClickableListItemView;

public class HelpLegalCloudCamFragment$$ViewBinder<T extends HelpLegalCloudCamFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The terms row is both kept as a field and given a click handler, so its lookup text names
    // both; the other four ids only get handlers and are never stored.
    view = finder.a(source, R.id.cloud_cam_terms_item, "field 'cloudCamTermsItem' and method 'onCloudCamTermsClicked'");
    target.cloudCamTermsItem = finder.a(view, R.id.cloud_cam_terms_item, "field 'cloudCamTermsItem'");
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on
    // a row does not open its link twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudCamTermsClicked();
      }
    });
    view = finder.a(source, R.id.amazon_device_terms_item, "method 'onAmazonDeviceTermsClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAmazonDeviceTermsClicked();
      }
    });
    view = finder.a(source, R.id.cloud_drive_terms_item, "method 'onCloudDriveTermsClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudDriveTermsClicked();
      }
    });
    view = finder.a(source, R.id.amazon_conditions_item, "method 'onAmazonConditionsClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAmazonConditionsClicked();
      }
    });
    view = finder.a(source, R.id.privacy_item, "method 'onPrivacyClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this the field is null, so fragment code that runs once the view is gone must not use
    // it.
    target.cloudCamTermsItem = null;
  }
}
