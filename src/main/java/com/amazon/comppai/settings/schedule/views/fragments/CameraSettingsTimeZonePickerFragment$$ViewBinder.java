/*
 * Binds the fragment's recyclerView field from R.id.recycler_view, passing a description of the
 * field to both lookups. unbind only sets that field back to null.
 */
package com.amazon.comppai.settings.schedule.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

// Generated code from Butter Knife. Do not modify!
public class CameraSettingsTimeZonePickerFragment$$ViewBinder<T extends CameraSettingsTimeZonePickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same id and description string are passed to the inner and the outer call.
    target.recyclerView = (RecyclerView) finder.a((View) finder.a(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
