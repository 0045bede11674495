/*
 * Finds the toolbar and toolbar_title views in the source, casts them and stores them in the
 * activity's fields; unbind sets both fields back to null.
 */
package com.amazon.comppai.ui.oobe.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

public class AbstractOOBEActivity$$ViewBinder<T extends AbstractOOBEActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.b(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.b(source, R.id.toolbar_title, null);
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
