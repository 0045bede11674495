/*
 * Binds the fragment's layoutRoot field to the view with id settings_layout_root found in source
 * and casts it to the field's type; unbind sets the field back to null.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

public class CameraSettingsNotificationsFragment$$ViewBinder<T extends CameraSettingsNotificationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.settings_layout_root, "field 'layoutRoot'");
    target.layoutRoot = finder.castView(view, R.id.settings_layout_root, "field 'layoutRoot'");
  }

  @Override public void unbind(T target) {
    target.layoutRoot = null;
  }
}
