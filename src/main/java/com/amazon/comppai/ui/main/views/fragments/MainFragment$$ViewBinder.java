/*
 * Connects MainFragment's recyclerView field to the view with id recycler_view in the inflated
 * layout, and clears the field on unbind.
 */
package com.amazon.comppai.ui.main.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

/**
 * Generated ButterKnife view mapper.
 */
public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.recycler_view, "field 'recyclerView'");
    // castView turns the result of finder.a into the field's MainRecyclerView type.
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
