/*
 * Connects two views of the camera geofence settings screen to the target fragment, so that a tap
 * on the learn-more message or on the edit-location view calls the matching fragment method.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amazon.comppai.R;

public class CameraSettingsGeofenceFragment$$ViewBinder<T extends CameraSettingsGeofenceFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, R.id.learn_more_message, "method 'onLearnMoreClicked'");
        // ButterKnife's debouncing listener ignores rapid repeat taps, so a double tap runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLearnMoreClicked();
            }
        });
        view = (View) finder.a(source, R.id.edit_camera_location, "method 'onEditCameraLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onEditCameraLocation();
            }
        });
    }

    /**
     * Empty because bind sets no fields on the target and only attaches listeners to views.
     */
    @Override
    public void unbind(T target) {
    }
}
