/*
 * Binds the setup activity layout, which has no binding variables: it resolves the layout's views
 * once, and its only binding work installs the toolbar as the activity's action bar with the back
 * arrow on and the oobe_quit string as the title.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;

public class OobeActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found by id occupy indexes 2 to 5; the root and the toolbar at 0 and 1 come from
        // binding tags.
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.toolbar_help_icon, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.oobe_layout_root, 5);
    }

    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout oobeLayoutRoot;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView helpIcon;
    @NonNull
    public final TextView toolbarTitle;
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;

    public OobeActivityBinding(@android.support.annotation.NonNull DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Zero observed local fields, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.oobeLayoutRoot = (FrameLayout) bindings[5];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.helpIcon = (ImageView) bindings[3];
        this.toolbarTitle = (TextView) bindings[2];
        setRootTag(root);
        // Sets bit 0x1 and schedules the toolbar setup.
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Only invalidateAll sets this bit, so toolbar setup runs on the first pass and again
        // after each later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

                com.amazon.comppai.databinding.BindingUtils.setupToolbar(this.toolbar, true, this.toolbar.getResources().getString(R.string.oobe_quit));
        }

    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables here; every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @NonNull
    public static OobeActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the activity_oobe binding tag, otherwise a RuntimeException is
        // thrown.
        if (!"layout/activity_oobe_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OobeActivityBinding(bindingComponent, view);
    }
}
