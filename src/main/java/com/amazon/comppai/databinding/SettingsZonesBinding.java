/*
 * Holds the view fields shared by the zones layouts and declares
 * setViewModel(IgnoreAreasViewModel), so callers can bind either ZonesCompactBinding or
 * ZonesFragmentBinding through this type. Subclass constructors hand in the views they have. A
 * layout without a given view passes null for it, as ZonesCompactBinding does for barrier, button
 * and subtitle.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.ui.common.views.widgets.ZonesView;
import com.amazon.comppai.ui.settings.camera.IgnoreAreasViewModel;

public abstract class SettingsZonesBinding extends ViewDataBinding {

    public final Barrier barrier;

    public final Button button;

    public final ConstraintLayout container;

    public final ImageView icon;

    public final TextView subtitle;

    public final TextView title;

    /**
     * Protected so subclasses store it in setViewModel() and read it in executeBindings().
     */
    protected IgnoreAreasViewModel viewModel;

    public final ZonesView zones;

    protected SettingsZonesBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Barrier barrier, TextView title, ImageView icon, Button button, TextView subtitle, ConstraintLayout container, ZonesView zones) {
        // Local field count is chosen by the subclass, one per observable it registers.
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.title = title;
        this.icon = icon;
        this.button = button;
        this.subtitle = subtitle;
        this.container = container;
        this.zones = zones;
    }

    public abstract void setViewModel(IgnoreAreasViewModel ignoreAreasViewModel);
}
