/*
 * Binds OOBESplashFragment's loadingDots field to the loading_progress view through the Finder,
 * assigning the returned View as is, and clears the field in unbind.
 */
package com.amazon.comppai.ui.oobe.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

/**
 * @see ButterKnife.ViewBinder
 */
@SuppressWarnings("unchecked")
public class OOBESplashFragment$$ViewBinder<T extends com.amazon.comppai.ui.oobe.views.fragments.OOBESplashFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.loading_progress, "field 'loadingDots'");
    target.loadingDots = view;
  }

  @Override public void unbind(T target) {
    target.loadingDots = null;
  }
}
