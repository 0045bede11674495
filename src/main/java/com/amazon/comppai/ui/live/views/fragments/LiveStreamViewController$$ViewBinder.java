/*
 * Connects the controller's annotated view fields to the views of an inflated layout. bind looks
 * up each view by id in the source, casts it to the field's type and stores it, then puts a
 * debounced click listener on the status overlay that calls the controller's onOverlayClick.
 * unbind clears the stored view fields again.
 */
package com.amazon.comppai.ui.live.views.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amazon.comppai.R;

public class LiveStreamViewController$$ViewBinder<T extends LiveStreamViewController> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is a required one, so every id here must exist in the inflated layout; the
    // quoted text names the field when a lookup fails.
    view = finder.findRequiredView(source, R.id.live_camera_controls, "field 'liveStreamControlsView'");
    target.liveStreamControlsView = finder.castView(view, R.id.live_camera_controls, "field 'liveStreamControlsView'");
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerViewLayout'");
    target.playerViewLayout = finder.castView(view, R.id.player_view, "field 'playerViewLayout'");
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnailImageView'");
    target.thumbnailImageView = finder.castView(view, R.id.thumbnail, "field 'thumbnailImageView'");
    view = finder.findRequiredView(source, R.id.status_overlay_text, "field 'overlayText'");
    target.overlayText = finder.castView(view, R.id.status_overlay_text, "field 'overlayText'");
    view = finder.findRequiredView(source, R.id.status_overlay_button, "field 'overlayButton'");
    target.overlayButton = finder.castView(view, R.id.status_overlay_button, "field 'overlayButton'");
    view = finder.findRequiredView(source, R.id.status_overlay, "method 'onOverlayClick'");
    // ButterKnife's debouncing listener ignores a click that arrives while a previous one is still
    // being handled, so a burst of taps on the overlay gives a single onOverlayClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOverlayClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the five view fields drops the controller's references to views of a layout that is
    // going away.
    target.liveStreamControlsView = null;
    target.playerViewLayout = null;
    target.thumbnailImageView = null;
    target.overlayText = null;
    target.overlayButton = null;
  }
}
