/*
 * Connects the microphone and play-audio button fields of a LiveStreamControlsView to views in its
 * inflated layout by resource id, and clears both fields again on unbind.
 */
package com.amazon.comppai.ui.live.views.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

/**
 * Generated ButterKnife view mapper.
 */
public class LiveStreamControlsView$$ViewBinder<T extends LiveStreamControlsView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is filled in two steps: finder.a gets the source, the id and a description naming
    // the field, and its result goes through castView to the field's type.
    view = finder.a(source, R.id.audio_button, "field 'microphoneButton'");
    target.microphoneButton = finder.castView(view, R.id.audio_button, "field 'microphoneButton'");
    view = finder.a(source, R.id.play_audio_button, "field 'playAudioButton'");
    target.playAudioButton = finder.castView(view, R.id.play_audio_button, "field 'playAudioButton'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields lets the views be released.
    target.microphoneButton = null;
    target.playAudioButton = null;
  }
}
