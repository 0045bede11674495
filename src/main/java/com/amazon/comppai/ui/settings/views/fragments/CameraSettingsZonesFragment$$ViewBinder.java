/*
 * Connects CameraSettingsZonesFragment's four view fields to views looked up in source by id.
 * Thumbnail, zones_layout and zones_view go through finder.a; zones_delete goes through finder.b.
 * unbind sets all four fields to null, so the fragment keeps no references to those views.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

public class CameraSettingsZonesFragment$$ViewBinder<T extends CameraSettingsZonesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.thumbnail, "field 'thumbnailImageView'");
    target.thumbnailImageView = finder.castView(view, R.id.thumbnail, "field 'thumbnailImageView'");
    view = finder.a(source, R.id.zones_layout, "field 'zonesLayout'");
    target.zonesLayout = finder.castView(view, R.id.zones_layout, "field 'zonesLayout'");
    view = finder.a(source, R.id.zones_view, "field 'zonesView'");
    target.zonesView = finder.castView(view, R.id.zones_view, "field 'zonesView'");
    // zones_delete is looked up through finder.b with no description, and the click listener is
    // attached only when that lookup returns a non-null view; DebouncingOnClickListener drops
    // rapid repeat clicks before calling onDeleteClick.
    view = finder.b(source, R.id.zones_delete, null);
    target.zoneDelete = finder.castView(view, R.id.zones_delete, "field 'zoneDelete'");
    if (view != null) {
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDeleteClick();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.thumbnailImageView = null;
    target.zonesLayout = null;
    target.zonesView = null;
    target.zoneDelete = null;
  }
}
