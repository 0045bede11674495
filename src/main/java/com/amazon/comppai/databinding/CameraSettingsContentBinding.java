/*
 * Binds a layout that has only a root and a content frame, reusing the toolbar base type but
 * filling only its content field. The public constructor maps the views and delegates to the
 * private one, which needs the mapped array before it calls super. With no bound expressions, each
 * pass only clears the dirty flags.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amazon.comppai.R;

public class CameraSettingsContentBinding extends BaseToolbarBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.camera_settings_content_fragment, 1);
    }

    public CameraSettingsContentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside the this(...) call because Java requires the constructor call
        // first, and the array must already exist to supply the base constructor's arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CameraSettingsContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Divider, toolbar, help icon and title are passed as null, so those inherited fields are
        // always null for this binding.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], null, null, null, null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no bound expressions, so the flags are only cleared, which lets hasPendingBindings() report
        // false after the first pass.
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
