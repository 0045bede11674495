/*
 * Binds the contact screen's toolbar, title, divider, container frame and loading view. The
 * constructor finds each view once, stores the binding on the root and calls invalidateAll(). The
 * pass that this schedules hands the toolbar to BindingUtils.setupToolbar. Nothing is observed, so
 * only invalidateAll() starts another pass.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;

public class ContactCsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View divider;
    public final LoadingView loadingProgress;
    private final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final FrameLayout viewContainer;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.view_container, 4);
        sViewsWithIds.put(R.id.loading_progress, 5);
    }

    public ContactCsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root at 0 and the toolbar at 1 come from binding tags. The four ids above fill slots
        // 2 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[3];
        this.loadingProgress = (LoadingView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[2];
        this.viewContainer = (FrameLayout) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until a pass clears the flags, and again after each
            // invalidateAll().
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
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, and the view work runs outside it.
            // An invalidateAll() during the pass sets the bit again, so a further pass follows.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            BindingUtils.setupToolbar(this.toolbar, true, null);
        }
    }

    public static ContactCsBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag that is null or names another layout causes a RuntimeException. This stops the
        // constructor's casts from running against the wrong view tree.
        if (!"layout/activity_contact_cs_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactCsBinding(bindingComponent, view);
    }
}
