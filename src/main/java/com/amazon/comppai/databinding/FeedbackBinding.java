/*
 * Binds the feedback screen: a LinearLayout root holding a toolbar, its title and a content frame,
 * with no divider. The constructor looks up the four views, stores itself on the root and marks
 * the toolbar bit dirty. The first scheduled pass then calls BindingUtils.setupToolbar.
 */
package com.amazon.comppai.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.comppai.R;

public class FeedbackBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout feedbackContentFragment;
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.feedback_content_fragment, 3);
    }

    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots. The root at 0 and the toolbar at 1 are found by tag, and the title at 2 and
        // the content frame at 3 by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.feedbackContentFragment = (FrameLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        // The binding tag was only needed to locate the toolbar, so it is removed.
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[2];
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
            // Assigning rather than OR-ing is enough, because 0x1 is the only bit this binding
            // uses.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable is registered with the base class.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            BindingUtils.setupToolbar(this.toolbar, true, null);
        }
    }

    public static FeedbackBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or another layout's marker throws a RuntimeException before any cast runs.
        if (!"layout/activity_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedbackBinding(bindingComponent, view);
    }
}
