/*
 * Binds the subscription web layout with no variables or observed fields. The constructor maps six
 * slots, keeps the toolbar, its title, the close button, the loading view and the web view
 * container, and schedules one pass. executeBindings only calls BindingUtils.setupToolbar with
 * false and null, and only when invalidateAll has set bit 0x1.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;

public class FragmentSubscriptionWebBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The four views found by id take slots 2 to 5; the root and toolbar take slots 0 and 1 from
     * binding tags, so six slots in all.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView closeButton;
    public final LoadingView loadingProgress;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final FrameLayout webViewContainer;
    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.close_web_view, 3);
        sViewsWithIds.put(R.id.web_view_container, 4);
        sViewsWithIds.put(R.id.loading_progress, 5);
    }

    public FragmentSubscriptionWebBinding(DataBindingComponent bindingComponent, View view) {
        // Zero observed slots, so onFieldChange has nothing to dispatch.
        super(bindingComponent, view, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.closeButton = (ImageView) bindings[3];
        this.loadingProgress = (LoadingView) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[2];
        this.webViewContainer = (FrameLayout) bindings[4];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, shrinking the initial -1L to the single bit executeBindings
            // tests.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId,
                                    Object object,
                                    int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copy and clear under the lock keep a change that arrives mid-pass for the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

            BindingUtils.setupToolbar(this.toolbar,
                    false,
                    null);
        }
    }

    public static FragmentSubscriptionWebBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's marker and reports the tag it found.
        if (!"layout/fragment_subscription_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSubscriptionWebBinding(bindingComponent, view);
    }

}
