/*
 * Gives toolbar screens one shared set of view fields, which each subclass fills from its own
 * mapped views through the constructor. A subclass may pass null for a view its layout lacks, so a
 * caller must know which subclass it holds before using these fields.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseToolbarBinding extends ViewDataBinding {
    public final FrameLayout contentFragment;
    public final View divider;
    public final ImageView helpIcon;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    /**
     * localFieldCount goes straight to ViewDataBinding. Both subclasses pass 0, so neither
     * observes any field.
     */
    protected BaseToolbarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 FrameLayout contentFragment, View divider, Toolbar toolbar, ImageView helpIcon, TextView toolbarTitle) {
        super(bindingComponent, root, localFieldCount);
        this.contentFragment = contentFragment;
        this.divider = divider;
        this.helpIcon = helpIcon;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }
}
