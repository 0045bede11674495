/*
 * Binds the video clip details layout, which has no variables or observed fields; on the first
 * pass it installs the toolbar as the activity's action bar with the back arrow shown and no
 * explicit title, so setupToolbar falls back to the go_back string. Callers reach the pager and
 * loading view through the public fields.
 */
package com.amazon.comppai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.amazon.comppai.R;
import com.amazon.comppai.ui.common.views.widgets.LoadingView;
import com.amazon.comppai.ui.common.views.widgets.MainViewPager;

public class VideoClipDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The root (0) and toolbar (1) come from binding tags; the views at 2 to 4 are found by
        // id.
        sViewsWithIds.put(R.id.toolbar_title, 2);
        sViewsWithIds.put(R.id.video_clip_view_pager, 3);
        sViewsWithIds.put(R.id.loading_view, 4);
    }

    @NonNull
    public final MainViewPager videoClipViewPager;
    private long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView toolbarTitle;

    public VideoClipDetailsBinding(@android.support.annotation.NonNull DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // No observed local fields.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (LoadingView) bindings[4];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.toolbarTitle = (TextView) bindings[2];
        this.videoClipViewPager = (MainViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Bit 0x1 comes only from invalidateAll, so toolbar setup repeats each time invalidateAll
        // is called.
        if ((dirtyFlags & 0x1L) != 0) {

                // The toolbar's context must be an AppCompatActivity for this call.
                com.amazon.comppai.databinding.BindingUtils.setupToolbar(this.toolbar, true, null);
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
        // Every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never marks the binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @NonNull
    public static VideoClipDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Needs the activity_video_clip_details binding tag on the root, otherwise throws.
        if (!"layout/activity_video_clip_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoClipDetailsBinding(bindingComponent, view);
    }
}
