/*
 * Fills the target fragment's rootLayout field with the settings_layout_root view, cast to
 * ViewGroup, and clears that field again in unbind, so the field holds a view only between the two
 * calls.
 */
package com.amazon.comppai.ui.settings.views.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.amazon.comppai.R;

// Bindings for CameraSettingsAlexaNotificationsFragment
public class CameraSettingsAlexaNotificationsFragment$$ViewBinder<T extends CameraSettingsAlexaNotificationsFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, R.id.settings_layout_root, "field 'rootLayout'");
        target.rootLayout = (ViewGroup) finder.castView(view, R.id.settings_layout_root, "field 'rootLayout'");
    }

    @Override public void unbind(T target) {
        // Dropping the reference keeps the fragment from holding the old view hierarchy after
        // unbind.
        target.rootLayout = null;
    }
}
